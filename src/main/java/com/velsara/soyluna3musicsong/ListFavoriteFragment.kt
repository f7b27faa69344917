/*
 * Shows the favourite titles as the second page. onCreateView only makes an empty RecyclerView,
 * and each onResume builds a fresh adapter by matching the stored favourite titles against the
 * shipped content. A tap hands MainActivity.actionItemClicked a runClick that starts
 * ViewContentActivity with the chosen item.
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
 * Page 1: the items marked favourite, read again whenever the page resumes. A tap opens
 * ViewContentActivity through MainActivity.actionItemClicked.
 */
class ListFavoriteFragment : Fragment() {

    /**
     * Kept so that onResume can swap adapters; it is set in onCreateView, which the lifecycle runs
     * before onResume.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(activity!!)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        return recyclerView!!
    }

    override fun onResume() {
        super.onResume()
        val mainActivity = activity as MainActivity
        // A missing key yields the empty set, and the page then shows no rows.
        val favorites = ContentEntity.favorites(mainActivity).getStringSet(Constant.PREF_FAVORITE, emptySet())!!
        // Matching is by title, and the order follows the content file, not the order in which
        // items were marked.
        val listFavorite = ContentEntity.loadAll(mainActivity).filter { it.title in favorites }
        recyclerView!!.adapter = ListContentAdapter(listFavorite.map { it.title }) { position ->
            mainActivity.actionItemClicked(object : ActionClickItem {
                override fun runClick() {
                    val intent = Intent(mainActivity, ViewContentActivity::class.java)
                    // listFavorite is captured on each resume, so the index matches the list that
                    // this adapter was built from.
                    intent.putExtra(Constant.KEY_CONTENT_TITLE, listFavorite[position])
                    startActivity(intent)
                }
            })
        }
    }
}
