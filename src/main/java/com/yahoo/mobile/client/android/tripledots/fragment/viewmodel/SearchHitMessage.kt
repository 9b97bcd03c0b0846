package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitMessage

/**
 * Queries the hit messages of the given [type]; a null keyword is searched as an empty one.
 */
internal suspend fun SearchResultViewModel.searchHitMessage(type: TDSMessageType, registerId: String,
                                                            keyword: String?): PapiHitMessage? {
    // Null becomes an empty keyword; a null return means this type produced no hit messages and
    // gets dropped by the caller.
    return querySearchHitMessage(type, registerId, keyword ?: "")
}
