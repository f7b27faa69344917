package com.velsara.soyluna3musicsong.util

/**
 * Intent extra keys, the ad settings and the list thresholds that the screens share.
 */
object Constant {

    const val KEY_LIST_ALLCONTENT = "list_allcontent"
    const val KEY_TITLE_CATEGORY = "title_category"
    const val KEY_CONTENT_TITLE = "content_title"

    const val ADS_BANNER = 1
    const val ADS_NATIVE = 2
    /** The bottom ad form in use, one of ADS_BANNER and ADS_NATIVE. */
    var ADS_TYPE = ADS_NATIVE

    /** A category with more items than this gets native ads between its rows. */
    const val MAX_ITEM_SHOW_LISTNATIVE = 4
    /** A native ad goes in at row 0 and every ITEMS_PER_AD rows after, the ads counted. */
    const val ITEMS_PER_AD = 4
    /** Height of the native ads in the list, in dp. */
    const val NATIVE_EXPRESS_AD_HEIGHT = 150

    /** SharedPreferences file, and the key in it, of the favourite titles. */
    const val PREF_FAVORITE = "favorite"
}
