/*
 * Models the kinds of rows a search-assist list can hold as a sealed hierarchy: section headers, a
 * group of quick search types, past keywords, and connected channels. The base class is not
 * Parcelable itself, but each variant is, so any single item can be put in a Bundle. Because the
 * hierarchy is sealed, a `when` over an item can cover every variant without an else branch.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import kotlinx.parcelize.Parcelize

sealed class SearchAssistItem {

    @Parcelize
    data class SectionHeader(
        val name: String
    ) : SearchAssistItem(), Parcelable

    /**
     * Keeps the quick search types to offer, in the order given.
     */
    @Parcelize
    data class Quick(
        val types: List<QuickItem>
    ) : SearchAssistItem(), Parcelable {

        /**
         * Each title is looked up once, when the enum is first initialized, and is then kept as a
         * plain string.
         */
        @Parcelize
        enum class QuickItem(
            val title: String,
            @DrawableRes val iconId: Int
        ) : Parcelable {
            Listing(string(R.string.tds_search_result_listing), R.drawable.tds_vt_ic_ec_bag),
            Order(string(R.string.tds_search_result_order), R.drawable.tds_vt_ic_ec_order),
            Video(string(R.string.tds_search_result_video), R.drawable.tds_vt_ic_video),
            Image(string(R.string.tds_search_result_image), R.drawable.tds_vt_ic_picture),
            BizConnect(string(R.string.tds_search_result_biz_connect), R.drawable.tds_vt_ic_biz_connect)
        }
    }

    @Parcelize
    data class History(
        val keyword: String
    ) : SearchAssistItem(), Parcelable

    /**
     * Describes one connected channel. Badges may be null as well as empty, so readers must handle
     * both cases.
     */
    @Parcelize
    data class BizConnect(
        val title: String,
        val summary: String,
        val avatar: String,
        val channelId: String,
        val isFriend: Boolean,
        val entityId: String,
        val badges: List<String>?
    ) : SearchAssistItem(), Parcelable
}
