/*
 * Suspending extension that only forwards to fetchArticleMessage on the view model.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

internal suspend fun ChannelViewModel.fetchArticleMessageDeferred() {
    fetchArticleMessage()
}
