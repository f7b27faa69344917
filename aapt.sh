# Unpacks the support library AARs (classes into target/classes, androidx.test's into
# target/test-classes) and makes R.java and target/res.apk with Debian's aapt, as Robolectric reads them.
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res=
for f in aar/*.aar; do
  d=${f%.aar}; mkdir -p $d; (cd $d && jar xf ../$(basename $f))
  out=classes; case ${f#aar/} in androidx.test*) out=test-classes;; esac
  [ -f $d/classes.jar ] && (cd $out && jar xf ../$d/classes.jar)
  [ -d $d/res ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -A ../src/main/assets -J generated-sources/r -F res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat
