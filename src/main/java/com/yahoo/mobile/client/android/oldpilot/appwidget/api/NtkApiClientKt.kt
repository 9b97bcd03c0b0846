/*
 * Maps parsed news content to the widget's item model, keeping only content that has a thumbnail
 * for the NTK resolution.
 */
@file:JvmName("NtkApiClientKt")

package com.yahoo.mobile.client.android.oldpilot.appwidget.api

import com.yahoo.mobile.client.android.oldpilot.appwidget.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent

/**
 * Returns null when no NTK thumbnail exists; a null provider becomes an empty string, and isVideo
 * is true only for the VIDEO content type.
 */
internal fun NewsStreamContent.toNtkAppWidgetItem(packageId: String? = null, packageContentType: String? = null) =
    getThumbnailUrlByTag(StreamAdapterItem.ThumbnailResolution.NTK)?.let {
        NtkAppWidgetItem(
            id = id,
            imageUrl = it,
            title = title,
            url = url,
            provider = provider ?: "",
            isVideo = contentType == StreamContent.ContentType.VIDEO,
            contentType = contentType.name,
            packageId = packageId,
            packageContentType = packageContentType
        )
    }
