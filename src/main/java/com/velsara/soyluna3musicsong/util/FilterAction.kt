/*
 * Declares filtering by an integer mode and a setter for the list that is filtered.
 */
package com.velsara.soyluna3musicsong.util

import com.velsara.soyluna3musicsong.entity.ContentEntity

interface FilterAction {

    fun doFilter(modeFilter: Int)

    fun setCurrentListContent(currentListContent: ArrayList<ContentEntity>)

}
