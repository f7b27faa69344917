/*
 * Supplies the two tab pages: the content list first, then the favorites list.
 */
package com.velsara.soyluna3musicsong

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(index: Int): Fragment? {

        // Returns null for any index outside the two tabs.
        return when (index) {
            0 -> ListContentFragment()
            1 -> ListFavoriteFragment()
            else -> null
        }

    }

    override fun getCount(): Int {
        // get item count - equal to number of tabs
        return 2
    }

}
