package com.velsara.soyluna3musicsong.entity

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import com.velsara.soyluna3musicsong.util.Constant
import org.json.JSONArray

/**
 * One song text of the shipped content, assets/content.json. resIcon is set by the list that shows it.
 */
class ContentEntity(val title: String, val category: String, val content: String) : Parcelable {

    var resIcon: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(category)
        dest.writeString(content)
        dest.writeInt(resIcon)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentEntity> {
            override fun createFromParcel(source: Parcel): ContentEntity {
                val entity = ContentEntity(source.readString()!!, source.readString()!!, source.readString()!!)
                entity.resIcon = source.readInt()
                return entity
            }

            override fun newArray(size: Int) = arrayOfNulls<ContentEntity>(size)
        }

        /** Every item of the shipped content, in the file's order. */
        fun loadAll(context: Context): ArrayList<ContentEntity> {
            val json = JSONArray(context.assets.open("content.json").bufferedReader().use { it.readText() })
            val listAllContent = ArrayList<ContentEntity>()
            for (i in 0 until json.length()) {
                val item = json.getJSONObject(i)
                listAllContent.add(ContentEntity(item.getString("title"), item.getString("category"), item.getString("content")))
            }
            return listAllContent
        }

        /** Keeps the favourite titles as one string set under Constant.PREF_FAVORITE. */
        fun favorites(context: Context): SharedPreferences =
                context.getSharedPreferences(Constant.PREF_FAVORITE, Context.MODE_PRIVATE)
    }
}
