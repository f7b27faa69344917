// Stand-in for the StartApp ad SDK, which no registry here serves. There is no ad server: init does
// nothing and showAd only logs that an ad was asked for.
package com.startapp.android.publish.adsCommon

import android.content.Context
import android.util.Log

object StartAppSDK {
    fun init(context: Context, appId: String, returnAds: Boolean) {}
}

object StartAppAd {
    fun showAd(context: Context) {
        Log.i("StartAppAd", "showAd")
    }
}
