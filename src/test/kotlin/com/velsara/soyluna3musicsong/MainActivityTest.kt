/*
 * Robolectric tests of the launch path and the main screen: the splash hand-over, the two tabs,
 * the taps on both pages, the menu's store links, the exit dialog and the bottom ad slot. The stub
 * ad SDK answers every load with no fill, posted to the main looper, so tests idle that looper to
 * see the screen after the ads fail. start returns the controller so that a test can drive more
 * lifecycle steps.
 */
package com.velsara.soyluna3musicsong

import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.velsara.soyluna3musicsong.entity.ContentEntity
import com.velsara.soyluna3musicsong.util.Constant
import it.neokree.materialtabs.MaterialTabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the ActivityController, not the activity, so that a test can pause and resume it.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun <T : View> MainActivity.view(id: Int) = findViewById<T>(id)

    /**
     * Assumes that the fragment list holds the categories page and then the favourites page, and
     * that each page's view is its RecyclerView.
     */
    private fun MainActivity.page(index: Int) = supportFragmentManager.fragments[index].view as RecyclerView

    private fun RecyclerView.click(position: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Pops the next started intent, so each call returns a newer one, or null when there is none.
     */
    private fun MainActivity.nextStarted() = shadowOf(this).nextStartedActivity

    @Test
    fun splashAddsShortcutThenOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // single fails if the splash sent no broadcast or more than one.
        val shortcut = shadowOf(app).broadcastIntents.single()
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.action)
        assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))
        var waited = 0
        // Polls up to 50 times, 100 ms apart, which is about five seconds, for the splash to start
        // its next activity.
        while (shadowOf(splash).peekNextStartedActivity() == null && waited++ < 50) Thread.sleep(100)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun tabTapShowsPageAndSwipeSelectsTab() {
        val main = start().get()
        assertEquals(app.getString(R.string.app_name), main.view<Toolbar>(R.id.toolbar).title)
        val tabs = main.view<MaterialTabHost>(R.id.tabHost)
        val pager = main.view<ViewPager>(R.id.pager)
        assertEquals(listOf("Songs", "Favourites"), (0..1).map { (tabs.getChildAt(it) as TextView).text.toString() })
        // Tapping the second tab moves the pager to page 1.
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        // Setting the pager directly must also move the tab strip's selection.
        pager.currentItem = 0
        assertTrue(tabs.getChildAt(0).isSelected)
        assertFalse(tabs.getChildAt(1).isSelected)
    }

    @Test
    fun categoryTapOpensCategoryThenAsksForInterstitial() {
        val main = start().get()
        assertEquals(View.VISIBLE, main.view<View>(R.id.adNative).visibility)
        assertEquals(View.GONE, main.view<View>(R.id.adView).visibility)
        val categories = main.page(0)
        // Two categories come from the eight items.
        assertEquals(2, categories.adapter!!.itemCount)
        categories.click(1)
        val next = main.nextStarted()
        assertEquals(SubListContentActivity::class.java.name, next.component!!.className)
        assertEquals("Second Album", next.getStringExtra(Constant.KEY_TITLE_CATEGORY))
        assertEquals(8, next.getParcelableArrayListExtra<ContentEntity>(Constant.KEY_LIST_ALLCONTENT)!!.size)
        // The category screen has already started; the StartAppAd showAd log appears only after
        // the posted ad answer runs, and it appears once.
        ShadowLooper.idleMainLooper()
        assertEquals("showAd", ShadowLog.getLogsForTag("StartAppAd").single().msg)
    }

    @Test
    fun favouritesTabShowsMarkedItemsWhenShownAgain() {
        val controller = start()
        val main = controller.get()
        val favorites = main.page(1)
        // Empty before any favourite is stored.
        assertEquals(0, favorites.adapter!!.itemCount)
        // commit writes synchronously, so the next resume sees the title.
        ContentEntity.favorites(app).edit().putStringSet(Constant.PREF_FAVORITE, setOf("Last Lap")).commit()
        // onResume rebuilds the adapter, so the new favourite shows only after a pause and resume.
        controller.pause().resume()
        assertEquals(1, favorites.adapter!!.itemCount)
        // Lets the new adapter lay out its row, so that click can find the view holder.
        ShadowLooper.idleMainLooper()
        favorites.click(0)
        val next = main.nextStarted()
        assertEquals(ViewContentActivity::class.java.name, next.component!!.className)
        assertEquals("Last Lap", next.getParcelableExtra<ContentEntity>(Constant.KEY_CONTENT_TITLE)!!.title)
    }

    @Test
    fun menuOpensStorePagesAndWebStoreWithoutMarket() {
        val main = start().get()
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_rateapp))
        // Rate opens the market details page for this package.
        assertEquals(Uri.parse("market://details?id=com.velsara.soyluna3musicsong"), main.nextStarted().data)
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_moreapp))
        assertEquals(Uri.parse(app.getString(R.string.more_app)), main.nextStarted().data)
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_overflow))
        // The overflow item is handled but starts nothing.
        assertEquals(null, main.nextStarted())
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.velsara.soyluna3musicsong"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, android.content.pm.ResolveInfo())
        // Only the web URL is registered and activity checks are on, so the market intent cannot
        // resolve and rate falls back to the web store.
        shadowOf(app).checkActivities(true)
        shadowOf(main).clickMenuItem(R.id.menu_rateapp)
        assertEquals(web.data, main.nextStarted().data)
    }

    @Test
    fun backOpensExitDialogThatWaitsForTheAd() {
        val main = start().get()
        // Back opens the dialog instead of finishing.
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        val rate = dialog.findViewById<View>(R.id.moreapp)
        val exit = dialog.findViewById<View>(R.id.feedback)
        // Until the ad answers, the dialog shows a progress bar and hides exit.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.GONE, exit.visibility)
        // After the no-fill answer, the progress bar hides, both buttons show and the ad area
        // stays hidden.
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.VISIBLE, rate.visibility)
        assertEquals(View.VISIBLE, exit.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.linearAds).visibility)
        // The view with id moreapp opens the rating page and leaves the dialog open.
        rate.performClick()
        assertEquals(Uri.parse("market://details?id=com.velsara.soyluna3musicsong"), main.nextStarted().data)
        assertTrue(dialog.isShowing)
        // The view with id feedback closes the dialog and finishes the activity.
        exit.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(main.isFinishing)
    }

    @Test
    fun failedBannerSwitchesSlotToStartApp() {
        Constant.ADS_TYPE = Constant.ADS_BANNER
        // ADS_TYPE is read while the activity starts, so it is restored right after start.
        val main = try { start().get() } finally { Constant.ADS_TYPE = Constant.ADS_NATIVE }
        assertEquals(View.VISIBLE, main.view<View>(R.id.adView).visibility)
        assertEquals(View.GONE, main.view<View>(R.id.adNative).visibility)
        // By the time start returns, the slot is expected to show the StartApp container instead
        // of the AdMob one.
        assertEquals(View.VISIBLE, main.view<View>(R.id.ad_linear_starapp).visibility)
        assertEquals(View.GONE, main.view<View>(R.id.ad_linear_admob).visibility)
        // hideAdsBottom and showAdsBottom toggle the whole bar, ad_linear.
        main.hideAdsBottom()
        assertEquals(View.GONE, main.view<View>(R.id.ad_linear).visibility)
        main.showAdsBottom()
        assertEquals(View.VISIBLE, main.view<View>(R.id.ad_linear).visibility)
    }
}
