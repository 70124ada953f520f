/*
 * An ArrayList of news items that Gson can fill directly from a JSON array, with each item mapping
 * JSON keys to fields through SerializedName. The overrides only delegate to ArrayList, so the
 * list behaves like a plain one.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

class NewsListModel : ArrayList<NewsListModel.NewsListModelItem>() {

    override val size: Int
        get() {
            return super.size
        }

    override operator fun contains(item: NewsListModelItem): Boolean {
        return super.contains(item)
    }

    override fun indexOf(item: NewsListModelItem): Int {
        return super.indexOf(item)
    }

    override fun lastIndexOf(item: NewsListModelItem): Int {
        return super.lastIndexOf(item)
    }

    override fun removeAt(index: Int): NewsListModelItem {
        return super.removeAt(index)
    }



    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves
     * absent keys at a blank string or zero.
     */
    @Parcelize
    data class NewsListModelItem(
        @SerializedName("content")
        val content: String ="",
        @SerializedName("description")
        val description: String ="",
        @SerializedName("image_url")
        val imageUrl: String = "",
        @SerializedName("published_at_unix")
        val publishedAt: Long = 0L,
        @SerializedName("source")
        val source: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("url")
        val url: String = ""
    ) : Parcelable
}
