/*
 * Starts the channel's loaders as concurrent tasks in the given scope, then waits for all of them.
 * The article fetch runs only for non-preview channels that pass isNtkChannel, and the block-list
 * fetch only for group channels, whose list is the sole returned value.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isNtkChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun ChannelViewModel.loadChannelData(
    scope: CoroutineScope,
    channel: TDSChannel,
    channelType: TDSChannelType
): List<String>? {
    val headerConfigDeferred = scope.async { loadHeaderConfig(channel, channelType) }
    val defaultChannelFunctionsDeferred = scope.async { loadDefaultChannelFunctionsIfNeeded(channel) }

    // This runs directly on the calling coroutine while the first two tasks may already be
    // running.
    updateInputPanelStatusIfForbidden(channel)

    val channelFeelingCountsDeferred = scope.async { loadChannelFeelingCountsDeferred(channel) }
    val messagesForFirstPageDeferred = scope.async { loadMessagesForFirstPage(channel) }
    val bcSubscriptionDeferred = scope.async { loadBcSubscriptionDeferred() }
    val stickersDeferred = scope.async { loadStickersIfNeeded(channelType) }
    val channelFeelingsDeferred = scope.async { loadChannelFeelingsDeferred(channel) }
    val articleMessageDeferred = if (isPreviewMode || isTopicPreviewMode || !isNtkChannel(channel)) {
        null
    } else {
        scope.async { fetchArticleMessageDeferred() }
    }

    val userBlockListDeferred = if (channelType == TDSChannelType.GROUP) {
        scope.async { getUserBlockListDeferred() }
    } else {
        null
    }

    // Each await suspends until that task ends and rethrows its failure; the results are
    // discarded.
    headerConfigDeferred.await()
    defaultChannelFunctionsDeferred.await()
    channelFeelingCountsDeferred.await()
    messagesForFirstPageDeferred.await()
    bcSubscriptionDeferred.await()
    stickersDeferred.await()
    channelFeelingsDeferred.await()
    articleMessageDeferred?.await()
    // Null for non-group channels, since no block-list task exists.
    return userBlockListDeferred?.await()
}
