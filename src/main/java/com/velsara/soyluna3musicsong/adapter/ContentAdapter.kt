/*
 * Backs a content list in a RecyclerView. onCreateViewHolder inflates item_content and attaches
 * the one shared listener, and onBindViewHolder fills the icon and title from the ContentEntity at
 * that position. items is typed List<Any> and protected so that ContentWithAdsAdapter can mix ad
 * views into it.
 */
package com.velsara.soyluna3musicsong.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velsara.soyluna3musicsong.R
import com.velsara.soyluna3musicsong.entity.ContentEntity

/**
 * Rows of content items, each with its icon and title. Each row's view gets the listener, which
 * finds the item by the view's position.
 */
open class ContentAdapter(private val context: Context, protected val items: List<Any>,
                          private val listener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_content, parent, false)
        // The listener is attached once per view, not once per bind, so it receives no position
        // and must work out the row from the view.
        view.setOnClickListener(listener)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any item that is not a ContentEntity throws ClassCastException here, so subclasses must
        // handle other item types before calling this.
        val content = items[position] as ContentEntity
        (holder.itemView.findViewById(R.id.icon) as ImageView).setImageResource(content.resIcon)
        (holder.itemView.findViewById(R.id.title) as TextView).text = content.title
    }

    override fun getItemCount() = items.size
}
