/*
 * Converts a parsed NewsStreamContent into a widget item, but only when it has a thumbnail URL for
 * the requested resolution.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.api

import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.ThumbnailResolution

internal fun NewsStreamContent.toNtkAppWidgetItem(
    imageResolution: ThumbnailResolution
): NtkAppWidgetItem? {
    // The elvis return abandons construction when getThumbnailUrlByTag gives null, and a null
    // provider becomes an empty string.
    return NtkAppWidgetItem(
        id = id,
        imageUrl = getThumbnailUrlByTag(imageResolution) ?: return null,
        title = this.title,
        url = this.url,
        provider = this.provider.orEmpty()
    )
}
