// Small replacement for the tab strip of it.neokree:MaterialTabs, which no registry here serves,
// with only the members that MainActivity calls. Each tab shows its text; a tap selects and marks
// it and tells its listener.
package it.neokree.materialtabs

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

interface MaterialTabListener {
    fun onTabSelected(tab: MaterialTab)
    fun onTabReselected(tab: MaterialTab)
    fun onTabUnselected(tab: MaterialTab)
}

class MaterialTab(context: Context) {
    internal val view = TextView(context)
    internal var listener: MaterialTabListener? = null
    var position = 0
        internal set

    fun setText(text: CharSequence): MaterialTab {
        view.text = text
        return this
    }

    fun setTabListener(listener: MaterialTabListener): MaterialTab {
        this.listener = listener
        return this
    }
}

class MaterialTabHost(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tabs = ArrayList<MaterialTab>()
    private var selected: MaterialTab? = null

    fun newTab() = MaterialTab(context)

    /** The first tab added starts selected. */
    fun addTab(tab: MaterialTab) {
        tab.position = tabs.size
        tabs.add(tab)
        tab.view.gravity = Gravity.CENTER
        tab.view.setTextColor(Color.WHITE)
        tab.view.setOnClickListener {
            val old = selected
            setSelectedNavigationItem(tab.position)
            if (old === tab) {
                tab.listener?.onTabReselected(tab)
            } else {
                old?.listener?.onTabUnselected(old)
                tab.listener?.onTabSelected(tab)
            }
        }
        addView(tab.view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        setSelectedNavigationItem(selected?.position ?: 0)
    }

    /** Marks the tab at position, dark, and the others light, telling no listener. */
    fun setSelectedNavigationItem(position: Int) {
        selected = tabs[position]
        for (tab in tabs) {
            tab.view.isSelected = tab === selected
            tab.view.setBackgroundColor(if (tab.view.isSelected) 0xFF1A237E.toInt() else 0xFF7986CB.toInt())
        }
    }
}
