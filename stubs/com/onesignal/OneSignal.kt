// Stand-in for the OneSignal push SDK 3.x, which no registry here serves. There is no push service:
// init does nothing.
package com.onesignal

import android.content.Context

object OneSignal {
    fun startInit(context: Context) = Builder()

    class Builder {
        fun init() {}
    }
}
