/*
 * Callback with a single action that MainActivity.actionItemClicked runs before requesting an
 * interstitial ad.
 */
package com.velsara.soyluna3musicsong

interface ActionClickItem {

    fun runClick()

}
