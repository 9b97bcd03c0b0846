package com.yahoo.mobile.client.android.oldpilot.entity

import com.yahoo.mobile.client.android.oldpilot.entity.adapter.model.EntityStreamData

/**
 * Each fetch returns one page starting at offset, 20 items by default; null is returned when no
 * data is available.
 */
interface EntityStreamRepository {

    /**
     * Get EntityStreamData via [uuid] (TV_CHANNEL type)
     */
    suspend fun fetchChannelStreamByUuid(
        uuid: String,
        offset: Int,
        pageSize: Int = 20
    ): EntityStreamData?

    /**
     * Get EntityStreamData via [alias] (TV_CHANNEL type)
     */
    suspend fun fetchChannelStreamByAlias(
        alias: String,
        offset: Int,
        pageSize: Int = 20
    ): EntityStreamData?

    /**
     * Get EntityStreamData via [uuid] (CONTENT_PROVIDER type)
     */
    suspend fun fetchProviderStream(
        uuid: String,
        offset: Int,
        pageSize: Int = 20
    ): EntityStreamData?
}
