/*
 * Wraps searchResult in async on the receiver scope, so the search across the given message types,
 * BIZCONNECT excluded, starts at once and its combined PapiSearchResult is awaited later.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSearchResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.searchResultDeferred(
    model: SearchResultViewModel,
    msgTypes: List<TDSMessageType>,
    registerId: String,
    keyword: String?
): Deferred<PapiSearchResult> = async { searchResult(model, msgTypes ,registerId, keyword) }
