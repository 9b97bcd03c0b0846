/*
 * Defines the row models for the anime tab list and the numbers used as RecyclerView view types.
 * Each subtype's class maps to a fixed number in mapping, viewType reads that number from the
 * runtime class, and getClazzFromViewType reverses the lookup for the adapter.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter

import androidx.annotation.StringRes
import androidx.core.util.ObjectsCompat
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.model.SubChannel
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryAndVideo

sealed class AnimeTabAdapterData {
    data class SectionItem(@StringRes val titleResId: Int) : AnimeTabAdapterData()
    data class AnimeItem(val channel: SubChannel) : AnimeTabAdapterData()
    data class HistoryCarouselItem(val historyList: List<VodHistoryAndVideo>) :
        AnimeTabAdapterData()

    data class AdsItem(val ad: YahooNativeAdUnit) : AnimeTabAdapterData()
    /**
     * As a singleton, this row needs explicit equals and hashCode to satisfy the abstract
     * overrides below, while the data classes get theirs generated.
     */
    object LoadingItem : AnimeTabAdapterData() {
        override fun equals(other: Any?): Boolean {
            return other is LoadingItem
        }

        override fun hashCode(): Int {
            return ObjectsCompat.hash(LoadingItem::class.java)
        }
    }

    /**
     * Declared abstract so that each subtype defines its own equality, which the adapter's diff
     * callback compares.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    companion object {
        const val UNDEFINED = -1
        val mapping = mapOf(
            SectionItem::class.java to 10,
            AnimeItem::class.java to 11,
            HistoryCarouselItem::class.java to 12,
            AdsItem::class.java to 13,
            LoadingItem::class.java to 999
        )

        /**
         * Scans the entries in order and uses first, so a number missing from mapping throws
         * NoSuchElementException instead of returning null.
         */
        fun getClazzFromViewType(viewType: Int): Class<out AnimeTabAdapterData>? =
            mapping.entries.first { it.value == viewType }.key
    }

    /**
     * A HistoryCarouselItem gives 12, and a class that is absent from mapping gives UNDEFINED.
     */
    val viewType: Int get() = mapping[javaClass] ?: UNDEFINED
}
