/*
 * Suspending extension that returns the result of isChannelBlocked unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

internal suspend fun ChannelViewModel.isChannelBlockedReference(): Boolean = isChannelBlocked()
