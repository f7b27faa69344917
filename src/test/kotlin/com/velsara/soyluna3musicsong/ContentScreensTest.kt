/*
 * Robolectric tests of the category list screen and the text screen, run against the content
 * asset's eight items in two categories. category starts SubListContentActivity with the same
 * extras that ListContentFragment sends. rows reads back each adapter position as either its ad
 * view or a pair of title and icon. Tests that switch the global Constant.ADS_TYPE put it back in
 * finally, so later tests start in native mode.
 */
package com.velsara.soyluna3musicsong

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.NativeExpressAdView
import com.velsara.soyluna3musicsong.adapter.ContentAdapter
import com.velsara.soyluna3musicsong.adapter.ContentWithAdsAdapter
import com.velsara.soyluna3musicsong.entity.ContentEntity
import com.velsara.soyluna3musicsong.util.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Indexes used below, such as 5, depend on the order of the content file.
     */
    private val listAllContent = ContentEntity.loadAll(app)

    private fun category(title: String): SubListContentActivity {
        val intent = Intent(app, SubListContentActivity::class.java)
                .putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, listAllContent)
                .putExtra(Constant.KEY_TITLE_CATEGORY, title)
        // setup runs the lifecycle through resume and makes the activity visible, so the list is
        // laid out before rows reads it.
        return Robolectric.buildActivity(SubListContentActivity::class.java, intent).setup().get()
    }

    /** Each row: the ad view it holds, or the item's title and icon. */
    private fun rows(activity: SubListContentActivity): List<Any> {
        // Runs pending main-thread tasks, including the stub ads' posted no-fill answers, so the
        // rows reflect a settled screen.
        ShadowLooper.idleMainLooper()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until recycler.adapter!!.itemCount).map {
            val row = recycler.findViewHolderForAdapterPosition(it)!!.itemView
            // Only content rows have an icon; an ad row's card holds the ad view as its first
            // child.
            val icon = row.findViewById<ImageView>(R.id.icon) ?: return@map (row as android.view.ViewGroup).getChildAt(0)
            // createdFromResId names the drawable resource, so each pair checks which arrow icon
            // the row got.
            row.findViewById<TextView>(R.id.title).text.toString() to shadowOf(icon.drawable).createdFromResId
        }
    }

    @Test
    fun bigCategoryShowsItsItemsWithNativeAdsEveryFourRows() {
        val activity = category("First Album")
        assertEquals("First Album", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(recycler.adapter is ContentWithAdsAdapter)
        // A category that gets ads between its rows hides the bottom ad bar.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_linear).visibility)
        val rows = rows(activity)
        // Five items cycle through arrow1 to arrow4 and then back to arrow1, so the icon repeats
        // every four rows.
        assertEquals(listOf("Wheels at Dawn" to R.drawable.arrow1, "Paper Stars" to R.drawable.arrow2,
                "Rink Lights" to R.drawable.arrow3, "Open Road" to R.drawable.arrow4, "Summer Letter" to R.drawable.arrow1),
                rows.filterIsInstance<Pair<*, *>>())
        // With ITEMS_PER_AD 4 and the ads counted, the layout is ad, three items, ad, two items,
        // which puts the ads at 0 and 4.
        for (position in listOf(0, 4)) {
            val ad = rows[position] as NativeExpressAdView
            assertEquals(R.id.ad_card_view, (ad.parent as View).id)
            assertEquals(app.getString(R.string.admob_native_mainmenu), ad.adUnitId)
            assertEquals(Constant.NATIVE_EXPRESS_AD_HEIGHT, ad.adSize!!.height)
            assertTrue(ad.adListener != null)
        }
        // Five items plus two ads.
        assertEquals(7, rows.size)

        // Position 2 is the second item, Paper Stars, because position 0 is an ad.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ViewContentActivity::class.java.name, next.component!!.className)
        assertEquals("Paper Stars", next.getParcelableExtra<ContentEntity>(Constant.KEY_CONTENT_TITLE)!!.title)
        // The full list of eight is passed on, not only this category's items.
        assertEquals(8, next.getParcelableArrayListExtra<ContentEntity>(Constant.KEY_LIST_ALLCONTENT)!!.size)
        // The up arrow finishes the activity, as back would.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun smallCategoryHasNoAdRowsAndTheBottomNative() {
        val activity = category("Second Album")
        assertTrue(activity.findViewById<RecyclerView>(R.id.recycler_view).adapter is ContentAdapter)
        // Three items is not more than MAX_ITEM_SHOW_LISTNATIVE 4, so the plain ContentAdapter is
        // used and the rows hold no ads.
        assertEquals(listOf("Quiet Song" to R.drawable.arrow1, "Two Voices" to R.drawable.arrow2, "Last Lap" to R.drawable.arrow3), rows(activity))
        // Without ads in the list, the bottom slot shows the native form that ADS_TYPE names.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adNative).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun bannerModeKeepsBigCategoryFreeOfAdRows() {
        Constant.ADS_TYPE = Constant.ADS_BANNER
        // Reset in finally so that a failed start does not leave banner mode set for later tests.
        val activity = try { category("First Album") } finally { Constant.ADS_TYPE = Constant.ADS_NATIVE }
        // In banner mode the five items show without ad rows, even though they exceed the
        // threshold.
        assertEquals(5, rows(activity).size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adNative).visibility)
    }

    @Test
    fun textScreenMarksFavouriteAcrossStarts() {
        // Index 5 is Quiet Song, the first Second Album item in file order.
        val intent = Intent(app, ViewContentActivity::class.java).putExtra(Constant.KEY_CONTENT_TITLE, listAllContent[5])
        val first = Robolectric.buildActivity(ViewContentActivity::class.java, intent).setup().get()
        assertEquals("Quiet Song", first.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listAllContent[5].content, first.findViewById<TextView>(R.id.content).text.toString())
        val favorite = first.findViewById<CheckBox>(R.id.favorite)
        assertFalse(favorite.isChecked)
        // performClick toggles the box and fires its listener, which stores the title.
        favorite.performClick()
        // A new instance reads the stored set, so the check survives a fresh start.
        val again = Robolectric.buildActivity(ViewContentActivity::class.java, intent).setup().get()
        assertTrue(again.findViewById<CheckBox>(R.id.favorite).isChecked)
        again.findViewById<CheckBox>(R.id.favorite).performClick()
        // Unchecking removes the only title, which leaves an empty set stored rather than no key.
        assertEquals(emptySet<String>(), ContentEntity.favorites(app).getStringSet(Constant.PREF_FAVORITE, null))
        again.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(again.isFinishing)
    }
}
