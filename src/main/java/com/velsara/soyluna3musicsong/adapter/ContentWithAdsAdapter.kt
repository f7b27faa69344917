/*
 * Adds a second view type to ContentAdapter. getItemViewType tags the positions that hold a
 * NativeExpressAdView, onCreateViewHolder inflates item_ad for them, and onBindViewHolder moves
 * the ad view into the card. Every other position goes to ContentAdapter.
 */
package com.velsara.soyluna3musicsong.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.NativeExpressAdView
import com.velsara.soyluna3musicsong.R

/**
 * ContentAdapter's item rows, and the NativeExpressAdView items of the list, each in its own card.
 */
class ContentWithAdsAdapter(context: Context, items: List<Any>, listener: View.OnClickListener) :
        ContentAdapter(context, items, listener) {

    override fun getItemViewType(position: Int) = if (items[position] is NativeExpressAdView) AD_VIEW_TYPE else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != AD_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType)
        }
        // Ad rows get no click listener.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items that are not ads fall through to ContentAdapter's bind.
        val adView = items[position] as? NativeExpressAdView ?: return super.onBindViewHolder(holder, position)
        val cardView = holder.itemView as ViewGroup
        // Clears any ad that an earlier binding left in this recycled card.
        cardView.removeAllViews()
        (adView.parent as ViewGroup?)?.removeView(adView)
        cardView.addView(adView)
    }

    companion object {
        private const val AD_VIEW_TYPE = 1
    }
}
