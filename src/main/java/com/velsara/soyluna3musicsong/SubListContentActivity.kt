/*
 * Shows the entries of one category, taken from the full content list passed in the intent, in a
 * list that may carry ads. onCreate reads the extras and views, then setRecyclerViewContent
 * filters the entries, gives each an icon and sets up ads. Whether native ads are placed between
 * rows depends on the filtered count, and onCreate picks the adapter by the same test. A tap opens
 * ViewContentActivity with the chosen entry and the full list.
 */
package com.velsara.soyluna3musicsong

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import com.velsara.soyluna3musicsong.adapter.ContentAdapter
import com.velsara.soyluna3musicsong.adapter.ContentWithAdsAdapter
import com.velsara.soyluna3musicsong.adapter.ListContentAdapter
import com.velsara.soyluna3musicsong.entity.ContentEntity
import com.velsara.soyluna3musicsong.util.Constant
import com.velsara.soyluna3musicsong.util.FilterAction
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.NativeExpressAdView

class SubListContentActivity : AppCompatActivity(), FilterAction, View.OnClickListener {

    /**
     * Holds ContentEntity rows and, in the interleaved native mode, NativeExpressAdView entries,
     * so every index read from the view maps straight into this list.
     */
    private val mRecyclerViewItems = ArrayList<Any>()
    private val resContentIcon = intArrayOf(R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4)
    private var modeFilter: Int = 0
    private var mRecyclerView: RecyclerView? = null
    private var listAllContent: ArrayList<ContentEntity>? = null
    private var listContentAdapter: ListContentAdapter? = null
    private var selectedSubContent: ContentEntity? = null
    private var filteredSubContent: ArrayList<ContentEntity>? = null
    /**
     * Index into resContentIcon. It runs from 0 to 3 and keeps its value between calls to
     * setRecyclerViewContent.
     */
    private var resIdPosition: Int = 0
    private var titleCategory: String? = null
    private var linearAds: LinearLayout? = null
    private var adNative: NativeExpressAdView? = null
    private var adBanner: AdView? = null
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sublistcontent)

        listAllContent = intent.getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT)
        titleCategory = intent.getStringExtra(Constant.KEY_TITLE_CATEGORY)

        toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar!!.title = titleCategory
        setSupportActionBar(toolbar)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        mRecyclerView = findViewById(R.id.recycler_view) as RecyclerView
        mRecyclerView!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        mRecyclerView!!.layoutManager = layoutManager

        linearAds = findViewById(R.id.ad_linear) as LinearLayout
        adBanner = findViewById(R.id.adView) as AdView
        adNative = findViewById(R.id.adNative) as NativeExpressAdView

        // Must run before the check below, because filteredSubContent is only created there.
        setRecyclerViewContent()

        // Uses the same test as setRecyclerViewContent, so the ad-aware adapter is chosen only
        // when ads were inserted into the list.
        if (filteredSubContent!!.size > Constant.MAX_ITEM_SHOW_LISTNATIVE) {
            val adapter = ContentWithAdsAdapter(this, mRecyclerViewItems,this)
            mRecyclerView!!.adapter = adapter
        } else {
            val adapter = ContentAdapter(this, mRecyclerViewItems, this)
            mRecyclerView!!.adapter = adapter
        }
    }

    override fun onClick(view: View) {
        // The layout position counts ad rows too, which matches indices in mRecyclerViewItems.
        val itemPosition = mRecyclerView!!.getChildLayoutPosition(view)
        selectedSubContent = mRecyclerViewItems[itemPosition] as ContentEntity

        val intent = Intent(this, ViewContentActivity::class.java)
        intent.putExtra(Constant.KEY_CONTENT_TITLE, selectedSubContent)
        intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, listAllContent)
        startActivity(intent)
    }

    /**
     * Only stores the mode. Nothing else in this activity reads it.
     */
    override fun doFilter(modeFilter: Int) {
        this.modeFilter = modeFilter
    }

    override fun setCurrentListContent(currentListContent: ArrayList<ContentEntity>) {
    }

    fun setRecyclerViewContent() {
        filteredSubContent = ArrayList<ContentEntity>()
        // Keeps only entries whose category equals the title passed in the intent.
        for (listidx in listAllContent!!.indices) {
            val content = listAllContent!![listidx]

            if (content.category == titleCategory) {
                // Cycles the icons: five matching entries get arrow1, arrow2, arrow3, arrow4 and
                // then arrow1 again.
                if (resIdPosition > 3) {
                    resIdPosition = 0
                }

                content.resIcon = resContentIcon[resIdPosition]
                filteredSubContent!!.add(content)
                resIdPosition++

                mRecyclerViewItems.add(content)
            }
        }

        // Banner mode loads the top banner and hides the single native ad. Otherwise the banner is
        // hidden and native ads are used.
        if (Constant.ADS_TYPE == Constant.ADS_BANNER) {
            val adRequest = AdRequest.Builder()
                    .build()
            adBanner!!.loadAd(adRequest)

            adNative!!.visibility = View.GONE
        } else {
            adBanner!!.visibility = View.GONE

            if (filteredSubContent!!.size > Constant.MAX_ITEM_SHOW_LISTNATIVE) {
                var i = 0
                // Each insert shifts later rows, so ads land at 0, ITEMS_PER_AD, 2×ITEMS_PER_AD
                // and so on. Each ad is followed by ITEMS_PER_AD−1 content rows.
                while (i <= mRecyclerViewItems.size) {
                    val adView = NativeExpressAdView(this)
                    mRecyclerViewItems.add(i, adView)
                    i += Constant.ITEMS_PER_AD
                }

                setUpAndLoadNativeExpressAds()
                // The ads now live inside the list, so the separate ad container is hidden.
                linearAds!!.visibility = View.GONE
            } else {
                val adRequest = AdRequest.Builder()
                        .build()
                // For short lists, one native ad is shown outside the list.
                adNative!!.loadAd(adRequest)
            }
        }
    }

    private fun setUpAndLoadNativeExpressAds() {
        // Posted so it runs after layout, when the card view has a measured width.
        mRecyclerView!!.post(object : Runnable {
            override fun run() {
                val density = resources.displayMetrics
                        .density

                var i = 0
                while (i <= mRecyclerViewItems.size) {
                    val adView = mRecyclerViewItems[i] as NativeExpressAdView
                    val cardView = findViewById(R.id.ad_card_view) as CardView
                    val adWidth = cardView.width - cardView.paddingLeft - cardView.paddingRight
                    // AdSize takes dp, so the pixel width is divided by density. For example, 1080
                    // px minus 48 px padding at density 3.0 gives 344 dp.
                    val adSize = AdSize((adWidth / density).toInt(), Constant.NATIVE_EXPRESS_AD_HEIGHT)
                    adView.adSize = adSize
                    adView.adUnitId = getString(R.string.admob_native_mainmenu)
                    i += Constant.ITEMS_PER_AD
                }

                // Starts the chained loading at the first ad slot.
                loadNativeExpressAd(0)
            }
        })
    }

    private fun loadNativeExpressAd(index: Int) {

        // Ends the chain once the step passes the end of the list.
        if (index >= mRecyclerViewItems.size) {
            return
        }

        val item = mRecyclerViewItems[index]
        // Relies on ads sitting at every multiple of ITEMS_PER_AD. Any other item there stops
        // loading with an exception.
        if (item !is NativeExpressAdView) {
            throw ClassCastException("Expected item at index $index to be a Native Express ad.")
        }

        // Both callbacks move on to the next slot, so only one ad request runs at a time, and a
        // failure does not stop the chain.
        item.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + Constant.ITEMS_PER_AD)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.")
                loadNativeExpressAd(index + Constant.ITEMS_PER_AD)
            }
        }

        // Load the Native Express ad.
        item.loadAd(AdRequest.Builder().build())
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Handle item selection
        when (menuItem.itemId) {
            // The up arrow enabled in onCreate acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

}
