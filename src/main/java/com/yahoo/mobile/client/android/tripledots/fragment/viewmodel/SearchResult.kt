package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSearchResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Goes through all [msgTypes] except [TDSMessageType.BIZCONNECT] and searches messages against the given keyword.
 * The search items in result of the corresponding message types are returned in [PapiSearchResult]
 */
internal suspend fun CoroutineScope.searchResult(
    model: SearchResultViewModel,
    msgTypes: List<TDSMessageType>,
    registerId: String,
    keyword: String?
): PapiSearchResult {
    // Works on a copy so the caller's list is never mutated; all types are searched concurrently,
    // not one after another.
    return msgTypes.toMutableList().apply {
        // BizConnect is queried separately through bizConnectQuery, so it is excluded here; remove
        // drops only its first occurrence.
        remove(TDSMessageType.BIZCONNECT)
    }.mapTo(mutableListOf()) { type ->
                async { model.searchHitMessage(type, registerId, keyword) }
    }.awaitAll().filterNotNull().let {
        // Nulls are filtered out, so the result holds only types that returned hits, in msgTypes
        // order.
        PapiSearchResult(it)
    }
}
