package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import lc.b_2

/**
 * The overrides only forward to ArrayList and change no behaviour.
 */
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



    @Parcelize
    data class NewsListModelItem(
        @b_2("content")
        val content: String ="",
        @b_2("description")
        val description: String ="",
        @b_2("image_url")
        val imageUrl: String = "",
        @b_2("published_at_unix")
        val publishedAt: Long = 0L,
        @b_2("source")
        val source: String = "",
        @b_2("title")
        val title: String = "",
        @b_2("url")
        val url: String = ""
    ) : Parcelable
}
