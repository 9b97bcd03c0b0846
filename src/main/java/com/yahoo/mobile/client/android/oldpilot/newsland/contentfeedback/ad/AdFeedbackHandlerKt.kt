/*
 * Hides an ad: the fetcher is told first, then a copy of the list without the item is published.
 */
@file:JvmName("AdFeedbackHandlerKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ad

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

fun AdFeedbackHandler.hideAd(
    streamAdapterItem: StreamAdapterItem.AdsContentFeedbackItem,
    onItemRemoved: ((Int) -> Unit)? = null
) {
    yMadLiteFetcher?.onHideAd(streamAdapterItem.ad)
    // With no list value, it stops after notifying the fetcher.
    val list = streamList.value ?: return

    // Matches by equality, and only the first match is removed. With no match, nothing changes and
    // no callback runs.
    val index = list.indexOfFirst { it == streamAdapterItem }
        .takeIf { it >= 0 }

    if (index != null) {
        // Publishing a new list lets observers see the change. For example, removing index 2 from
        // five items leaves four, and the callback gets 2.
        streamList.value = list.toMutableList().apply {
            removeAt(index)
        }
        onItemRemoved?.invoke(index)
    }
}
