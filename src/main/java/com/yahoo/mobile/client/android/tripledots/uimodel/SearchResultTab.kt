/*
 * Models the tabs of a search result screen as a closed set of parcelable tab types. Each tab
 * carries a title from string resources, the message types its results cover and a tracking value.
 * The companion maps a title back to a new tab with default values, so titles and tab kinds are
 * linked through the same string resources.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import kotlinx.parcelize.Parcelize

/**
 * Each subclass overrides all three properties and passes them to this constructor, so the base
 * values match the overriding ones.
 */
sealed class SearchResultTab(
    open val title: String,
    open val msgTypes: List<TDSMessageType>,
    open val i13nType: String
) : Parcelable {

    /**
     * All is the only tab that spans several message types, four here; its tracking value comes
     * from TrackTargetType, not from a message type.
     */
    @Parcelize
    data class All(
        override val title: String = string(resId = R.string.tds_search_result_all),
        override val msgTypes: List<TDSMessageType> = listOf(
            TDSMessageType.TEXT,
            TDSMessageType.LISTING,
            TDSMessageType.ORDER,
            TDSMessageType.BIZCONNECT
        ),
        override val i13nType: String = TrackTargetType.All.i13nValue
    ): SearchResultTab(title, msgTypes, i13nType)

    @Parcelize
    data class Text(
        override val title: String = string(resId = R.string.tds_search_result_text),
        override val msgTypes: List<TDSMessageType> = listOf(TDSMessageType.TEXT),
        override val i13nType: String = TDSMessageType.TEXT.value
    ): SearchResultTab(title, msgTypes, i13nType)

    @Parcelize
    data class Listing(
        override val title: String = string(resId = R.string.tds_search_result_listing),
        override val msgTypes: List<TDSMessageType> = listOf(TDSMessageType.LISTING),
        override val i13nType: String = TDSMessageType.LISTING.value
    ): SearchResultTab(title, msgTypes, i13nType)

    @Parcelize
    data class Order(
        override val title: String = string(resId = R.string.tds_search_result_order),
        override val msgTypes: List<TDSMessageType> = listOf(TDSMessageType.ORDER),
        override val i13nType: String = TDSMessageType.ORDER.value
    ): SearchResultTab(title, msgTypes, i13nType)

    @Parcelize
    data class BizConnect(
        override val title: String = string(resId = R.string.tds_search_result_biz_connect),
        override val msgTypes: List<TDSMessageType> = listOf(TDSMessageType.BIZCONNECT),
        override val i13nType: String = TDSMessageType.BIZCONNECT.value
    ): SearchResultTab(title, msgTypes, i13nType)

    /**
     * Category filters like BizConnect, but its title defaults to empty and it also holds a list
     * of categories, empty by default.
     */
    @Parcelize
    data class Category(
        override val title: String = "",
        override val msgTypes: List<TDSMessageType> = listOf(TDSMessageType.BIZCONNECT),
        override val i13nType: String = TDSMessageType.BIZCONNECT.value,
        val categories: List<BizConnectCategory> = listOf()
    ): SearchResultTab(title, msgTypes, i13nType)

    companion object{
        // Returns the first tab whose resource string equals the title, built with defaults only,
        // so custom properties are not kept; Category and any unmatched title give null.
        fun fromTitle(title: String): SearchResultTab? {
            return when(title){
                // Branches are checked top to bottom, each resolving its string when reached.
                string(resId = R.string.tds_search_result_all) -> {
                    All()
                }
                string(resId = R.string.tds_search_result_text) -> {
                    Text()
                }
                string(resId = R.string.tds_search_result_listing) -> {
                    Listing()
                }
                string(resId = R.string.tds_search_result_order) -> {
                    Order()
                }
                string(resId = R.string.tds_search_result_biz_connect) -> {
                    BizConnect()
                }
                else -> null
            }
        }
    }
}
