package com.yahoo.mobile.client.android.tripledots.database

import com.yahoo.mobile.client.android.tripledots.database.dao.WebPageMetaDao
import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta

/**
 * Link previews stored on the device: rows are keyed by the url's hash and hold the same fields
 * as [WebPageMeta].
 */
class WebPageMetaLocalDataSource(private val dao: WebPageMetaDao) {

    suspend fun getWebPageMeta(url: String): WebPageMeta? {
        val entity = dao.getWebPageMeta(url.hashCode()) ?: return null
        // Another url with the same hash is not this page.
        if (entity.url != url) return null
        return WebPageMeta(entity.url, entity.title, entity.description, entity.imageUrl, entity.host)
    }

    suspend fun insertWebPageMeta(meta: WebPageMeta) {
        val url = meta.url ?: return
        dao.insertWebPageMeta(
            WebPageMetaEntity(url.hashCode(), url, meta.title, meta.description, meta.imageUrl, meta.host)
        )
    }
}
