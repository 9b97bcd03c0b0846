/*
 * Suspending extension that returns the list from getUserBlockList unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

internal suspend fun ChannelViewModel.getUserBlockListDeferred(): List<String> =
    getUserBlockList()
