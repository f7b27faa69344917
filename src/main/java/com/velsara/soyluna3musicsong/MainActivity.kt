/*
 * Hosts two tabs over a ViewPager and keeps the tab host and pager in step both ways: a swiped
 * page selects its tab, and a tapped tab moves the pager. Ads are shown around that content: a
 * bottom area that switches between an AdMob banner and a native ad, a StartApp container that
 * replaces the banner when it fails to load, and an interstitial that is requested after each item
 * action. onCreate must run first, because the other methods dereference with !! the views it
 * looks up. Pressing back opens a rating dialog instead of leaving, and only the dialog's "later"
 * button finishes the activity.
 */
package com.velsara.soyluna3musicsong

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.onesignal.OneSignal
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

import it.neokree.materialtabs.MaterialTab
import it.neokree.materialtabs.MaterialTabHost
import it.neokree.materialtabs.MaterialTabListener

class MainActivity : AppCompatActivity(), MaterialTabListener {

    /**
     * Set in onCreate before the page listener can fire, since that listener selects tabs through
     * it.
     */
    internal lateinit var tabHost: MaterialTabHost
    private var viewPager: ViewPager? = null
    private var mAdapter: TabsPagerAdapter? = null
    /**
     * Holds two titles filled from resources in onCreate, and its size sets how many tabs are
     * added.
     */
    private val tabs = Array(2) { "" }
    /**
     * A new instance replaces this on every actionItemClicked, and the listener reads the field
     * rather than the instance it was attached to.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var adBanner: AdView? = null
    private var adNative: NativeExpressAdView? = null
    private var mAdViewNative : NativeExpressAdView? = null
    private var menu : Menu? = null
    private var mVideoController: VideoController? = null
    private var linearAds: LinearLayout? = null
    private var linearAdsStartApp: LinearLayout? = null
    private var linearAdsBanner: LinearLayout? = null
    /**
     * Keeps the action most recently passed to actionItemClicked.
     */
    private var actionClickItem: ActionClickItem?= null

    internal var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the OneSignal push SDK with its default settings before any layout is set.
        OneSignal.startInit(this).init()
        setContentView(R.layout.activity_main)
        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setIcon(R.drawable.ic_launcher)
        toolbar!!.title = getString(R.string.app_name)
        setSupportActionBar(toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        // linearAds wraps the whole bottom ad area, and the AdMob and StartApp containers inside
        // it are swapped by adserving when the banner fails.
        linearAds = findViewById(R.id.ad_linear) as LinearLayout
        linearAdsBanner = findViewById(R.id.ad_linear_admob) as LinearLayout
        linearAdsStartApp = findViewById(R.id.ad_linear_starapp) as LinearLayout

        adBanner = findViewById(R.id.adView) as AdView
        adNative = findViewById(R.id.adNative) as NativeExpressAdView
        tabHost = findViewById(R.id.tabHost) as MaterialTabHost
        viewPager = findViewById(R.id.pager) as ViewPager

        mAdapter = TabsPagerAdapter(supportFragmentManager)
        viewPager!!.adapter = mAdapter

        // Forwards page swipes to the tab host. onTabSelected does the reverse, so tab index i
        // always maps to pager page i.
        viewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabHost.setSelectedNavigationItem(position)
            }
        })

        // Initialises the StartApp SDK, which the banner and interstitial fallbacks call into.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false)
        tabs[0] = getString(R.string.tabs_title_1)
        tabs[1] = getString(R.string.tabs_title_2)

        for (tabName in tabs) {
            // Each tab gets this activity as its listener, and tabs are added in array order, so
            // tabs_title_1 is at position 0.
            tabHost.addTab(tabHost.newTab().setText(tabName).setTabListener(this))
        }
    }


    /**
     * Builds a fresh interstitial, attaches a listener that shows it as soon as it loads, then
     * starts the request. Each call is therefore one request that is shown immediately.
     */
    private fun generateInterstitialAd() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.adUnitId = getString(R.string.inters_ad_unit_id)
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Shows the ad only if the field still holds a loaded instance.
                if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Any load failure, whatever its error code, falls back to showing a StartApp ad
                // at once.
                StartAppAd.showAd(this@MainActivity)
                if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {

                }
            }
        }
        val adRequestIn = AdRequest.Builder().build()
        mInterstitialAd!!.loadAd(adRequestIn)
    }

    /**
     * Only attaches a listener: a failed banner hides the AdMob container and shows the StartApp
     * one, while a successful load leaves the layout unchanged.
     */
    fun adserving() {
        adBanner!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }
            override fun onAdFailedToLoad(errorCode: Int) {
                linearAdsStartApp!!.visibility = View.VISIBLE
                linearAdsBanner!!.visibility = View.GONE
            }
        }
    }

    /**
     * Swaps the bottom slot to the native ad and sends a new request on every call.
     */
    fun showNativeOnBottom() {
        adBanner!!.visibility = View.GONE
        adNative!!.visibility = View.VISIBLE
        adNative!!.loadAd(AdRequest.Builder().build())
    }

    /**
     * Swaps back to the banner, requests a new banner and attaches the StartApp fallback listener.
     */
    fun showBannerOnBottom() {
        adBanner!!.visibility = View.VISIBLE
        adBanner!!.loadAd(AdRequest.Builder().build())
        adNative!!.visibility = View.GONE
        adserving()
    }

    /**
     * These toggle the whole bottom area, and the banner-or-native choice inside it is kept.
     */
    fun showAdsBottom() {
        linearAds!!.visibility = View.VISIBLE
    }

    fun hideAdsBottom() {
        linearAds!!.visibility = View.GONE
    }

    /**
     * The action runs synchronously first, and only then is the interstitial requested, so the ad
     * appears over whatever runClick changed.
     */
    fun actionItemClicked(actionClickItem: ActionClickItem) {
        this.actionClickItem = actionClickItem
        actionClickItem.runClick()
        generateInterstitialAd();
    }

    override fun onTabSelected(tab: MaterialTab) {
        // Setting the pager item triggers onPageSelected, which selects the same tab again.
        viewPager!!.currentItem = tab.position
    }

    override fun onTabReselected(tab: MaterialTab) {}

    override fun onTabUnselected(tab: MaterialTab) {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_rateapp -> {
                val appName = packageName
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)))
                }
                true
            }

            R.id.menu_moreapp -> {
                // Opens whatever URI the more_app string resource holds.
                val store = getString(R.string.more_app)
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(store))
                startActivity(i)
                true
            }

            // Consumes the overflow item without doing anything.
            R.id.menu_overflow -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * super is never called, so back only opens the dialog, and the activity closes only through
     * its "later" button.
     */
    override fun onBackPressed() {
        showDialogAlert()
    }

    companion object {

        val LOG_TAG = "YourWebView"
    }

    private var doubleBackToExitPressedOnce: Boolean = false

    /**
     * Builds a new dialog on each call, wires its banner and buttons, and shows it.
     */
    fun showDialogAlert() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_rate)
        val later = dialog.findViewById(R.id.feedback) as Button
        val rateNow = dialog.findViewById(R.id.moreapp) as Button
        val loading = dialog.findViewById(R.id.progressBar) as ProgressBar
        val unitIdBannerLarge = getString(R.string.banner_ad_unit_id)
        val linearAds = dialog.findViewById(R.id.linearAds) as LinearLayout
        // An empty unit id sends no ad request, hides the ad area and shows the buttons at once.
        // Otherwise the buttons stay hidden until the ad loads or fails.
        if (unitIdBannerLarge.length != 0) {
            val adView = dialog.findViewById(R.id.adView_rate_app) as AdView
            adView.adListener = object : AdListener() {
                // On success the ad area and both buttons appear and the spinner hides.
                override fun onAdLoaded() {
                    rateNow.visibility = View.VISIBLE
                    later.visibility = View.VISIBLE
                    linearAds.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                    Log.e("Ads","onAdLoaded rate")
                }

                // On failure the buttons appear and the spinner hides, but the ad area's
                // visibility is left as the layout sets it.
                override fun onAdFailedToLoad(errorCode: Int) {
                    rateNow.visibility = View.VISIBLE
                    later.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                    Log.e("Ads","onAdFailedToLoad rate")
                }
            }
            adView.loadAd(AdRequest.Builder().build())
        } else {
            linearAds.visibility = View.GONE
            rateNow.visibility = View.VISIBLE
            later.visibility = View.VISIBLE
            loading.visibility = View.GONE
        }
        // Copies the dialog window's current attributes, then stretches it to full width at
        // content height, centred.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp
        // Opens the store the same way as the rate menu item, and the dialog stays open
        // afterwards.
        rateNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                val appName = packageName
                try {
                    this@MainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)))
                } catch (e: ActivityNotFoundException) {
                    this@MainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)))
                }

            }
        })
        later.setOnClickListener(object : View.OnClickListener {
            // Dismisses the dialog before finishing, so no dialog outlives the activity.
            override fun onClick(it: View) {
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }
}
