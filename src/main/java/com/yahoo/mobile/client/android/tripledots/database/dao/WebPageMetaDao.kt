package com.yahoo.mobile.client.android.tripledots.database.dao

import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity

/**
 * Link previews kept on the device, keyed by the url's hash.
 */
interface WebPageMetaDao {

    suspend fun getWebPageMeta(id: Int): WebPageMetaEntity?

    suspend fun insertWebPageMeta(entity: WebPageMetaEntity)
}
