/*
 * Shows one song text on its own screen. onCreate reads the ContentEntity from the intent, puts
 * its title in the toolbar and its text in the body, and ties the check box to the favourite set
 * that ListFavoriteFragment reads on resume.
 */
package com.velsara.soyluna3musicsong

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.TextView
import com.velsara.soyluna3musicsong.entity.ContentEntity
import com.velsara.soyluna3musicsong.util.Constant

/**
 * Shows the text of the item passed under KEY_CONTENT_TITLE, with a check box that marks it as a
 * favourite or unmarks it.
 */
class ViewContentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewcontent)
        // The !! makes the screen crash when it is started without this extra.
        val content = intent.getParcelableExtra<ContentEntity>(Constant.KEY_CONTENT_TITLE)!!

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.title = content.title
        setSupportActionBar(toolbar)
        // Relies on setSupportActionBar above; without that call supportActionBar is null and this
        // line throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        (findViewById(R.id.content) as TextView).text = content.content

        val prefs = ContentEntity.favorites(this)
        val favorite = findViewById(R.id.favorite) as CheckBox
        // The box is checked before the listener is attached, so the initial state writes nothing
        // to preferences.
        favorite.isChecked = content.title in prefs.getStringSet(Constant.PREF_FAVORITE, emptySet())!!
        favorite.setOnCheckedChangeListener { _, isChecked ->
            val titles = HashSet(prefs.getStringSet(Constant.PREF_FAVORITE, emptySet())!!)
            if (isChecked) titles.add(content.title) else titles.remove(content.title)
            // apply saves in the background, but later reads in this process see the new set at
            // once.
            prefs.edit().putStringSet(Constant.PREF_FAVORITE, titles).apply()
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
