/*
 * Filters search result tabs and turns configured message types into quick-search items, both
 * gated on a TDSSearchConfig and a OneIM flag. Each function returns a new list that keeps the
 * input order; duplicates in the input stay duplicated.
 */
@file:JvmName("SearchConfigKt")

package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

/**
 * With a config, All and Text tabs are always kept. Order and Listing need either the ChannelList
 * or the Channel variant of their type, and BizConnect needs ChannelList.BizConnect plus
 * enableOneIM; any other tab is dropped. Example: types [Channel.Order] with tabs [All, Listing,
 * Order] keep [All, Order].
 */
fun List<SearchResultTab>.applySearchConfig(
    searchConfig: TDSSearchConfig?,
    enableOneIM: Boolean = false
): List<SearchResultTab> {
    return arrayListOf<SearchResultTab>().apply {
        this@applySearchConfig.forEach {
            // Without a config every tab is kept except BizConnect when OneIM is off
            val keep = if (searchConfig == null) {
                ((it is SearchResultTab.BizConnect) && !enableOneIM).not()
            } else {
                (it is SearchResultTab.All) || (it is SearchResultTab.Text)
                        || (it is SearchResultTab.Order) && (searchConfig.messageTypes.contains(
                    TDSSearchConfig.Type.ChannelList.Order
                ) || searchConfig.messageTypes.contains(
                    TDSSearchConfig.Type.Channel.Order
                ))
                        || ((it is SearchResultTab.Listing) && (searchConfig.messageTypes.contains(
                    TDSSearchConfig.Type.ChannelList.Listing
                )
                        || searchConfig.messageTypes.contains(
                    TDSSearchConfig.Type.Channel.Listing
                )))
                        || ((it is SearchResultTab.BizConnect) && searchConfig.messageTypes.contains(
                    TDSSearchConfig.Type.ChannelList.BizConnect
                ) && enableOneIM)
            }
            if (keep) {
                add(it)
            }
        }
    }
}

/**
 * Image and Video come only from Channel types, Order and Listing from either scope, and
 * BizConnect only from ChannelList with enableOneIM; every other type maps to null and is skipped.
 * Example: [ChannelList.Order, ChannelList.BizConnect] with enableOneIM false gives [Order].
 */
fun List<TDSSearchConfig.Type>.toSearchQuickType(enableOneIM: Boolean = false): List<SearchAssistItem.Quick.QuickItem> {
    val list = arrayListOf<SearchAssistItem.Quick.QuickItem>()
    forEach {
        val item = when {
            it == TDSSearchConfig.Type.Channel.Image ->
                SearchAssistItem.Quick.QuickItem.Image
            it == TDSSearchConfig.Type.Channel.Video ->
                SearchAssistItem.Quick.QuickItem.Video
            it == TDSSearchConfig.Type.Channel.Order || it == TDSSearchConfig.Type.ChannelList.Order ->
                SearchAssistItem.Quick.QuickItem.Order
            it == TDSSearchConfig.Type.Channel.Listing || it == TDSSearchConfig.Type.ChannelList.Listing ->
                SearchAssistItem.Quick.QuickItem.Listing
            it == TDSSearchConfig.Type.ChannelList.BizConnect && enableOneIM ->
                SearchAssistItem.Quick.QuickItem.BizConnect
            else -> null
        }
        // Unmatched types add nothing, so the result may be shorter than the input.
        item?.let { item ->
            list.add(item)
        }
    }
    return list
}
