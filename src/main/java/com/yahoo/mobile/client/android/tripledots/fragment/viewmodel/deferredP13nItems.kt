/*
 * Delegates to loadP13nItems and returns its list of Discover items unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal suspend fun DiscoverViewModel.deferredP13nItems(): List<DiscoverItem> = loadP13nItems()
