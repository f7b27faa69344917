/*
 * Builds the first page as a bare RecyclerView with no layout file. It picks the bottom ad form,
 * loads the shipped content, reduces it to category names and lists them through
 * ListContentAdapter. A tap does not start the next screen itself: it wraps that start in an
 * ActionClickItem and hands it to MainActivity.actionItemClicked.
 */
package com.velsara.soyluna3musicsong

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velsara.soyluna3musicsong.adapter.ListContentAdapter
import com.velsara.soyluna3musicsong.entity.ContentEntity
import com.velsara.soyluna3musicsong.util.Constant

/**
 * Page 0: each category of the shipped content once. A tap opens SubListContentActivity for that
 * category through MainActivity.actionItemClicked. Also puts the bottom ad that Constant.ADS_TYPE
 * names in place.
 */
class ListContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws when the host is not MainActivity.
        val mainActivity = activity as MainActivity
        // Any other value, ADS_NATIVE included, takes the native branch.
        if (Constant.ADS_TYPE == Constant.ADS_BANNER) {
            mainActivity.showBannerOnBottom()
        } else {
            mainActivity.showNativeOnBottom()
        }

        val listAllContent = ContentEntity.loadAll(mainActivity)
        // distinct keeps first-seen order, so the eight test items give two rows: First Album,
        // then Second Album.
        val categories = listAllContent.map { it.category }.distinct()
        val recyclerView = RecyclerView(mainActivity)
        recyclerView.layoutManager = LinearLayoutManager(mainActivity)
        recyclerView.adapter = ListContentAdapter(categories) { position ->
            mainActivity.actionItemClicked(object : ActionClickItem {
                override fun runClick() {
                    val intent = Intent(mainActivity, SubListContentActivity::class.java)
                    // The whole list is passed on, not only this category's items.
                    intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, listAllContent)
                    // position indexes categories directly, since the adapter was built from this
                    // same list.
                    intent.putExtra(Constant.KEY_TITLE_CATEGORY, categories[position])
                    startActivity(intent)
                }
            })
        }
        return recyclerView
    }
}
