// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves. There is no ad server: every loadAd answers onAdFailedToLoad (no fill) to the listener on
// the main thread after loadAd has returned, and no ad is ever loaded.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int)

class VideoController

/** Error code 3 is the real SDK's "no fill". The listener is read when the answer runs. */
private fun answerNoFill(listener: () -> AdListener?) {
    Handler(Looper.getMainLooper()).post { listener()?.onAdFailedToLoad(3) }
}

open class BaseAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null
    var adUnitId: String? = null
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) = answerNoFill { adListener }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseAdView(context, attrs)

class NativeExpressAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseAdView(context, attrs)

class InterstitialAd(context: Context) {
    var adListener: AdListener? = null
    var adUnitId: String? = null
    val isLoaded: Boolean get() = false

    fun loadAd(request: AdRequest) = answerNoFill { adListener }

    fun show() {}
}
