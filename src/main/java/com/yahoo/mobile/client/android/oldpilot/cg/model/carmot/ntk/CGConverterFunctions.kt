/*
 * Turns a need-to-know result into two kinds of lists, one for the app widget and one for the
 * in-app view, keeping stream order and dropping entries that cannot be shown. Both lists use the
 * same precedence rules. The item-level thumbnail, title and link win over the nested content's
 * values. An empty title or link counts as missing. The widget list is stricter: an entry must
 * resolve an image at the requested resolution as well as a URL, while the in-app list needs only
 * a URL.
 */
package com.yahoo.mobile.client.android.oldpilot.cg.model.carmot.ntk

import android.text.SpannableString
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk.CGNtkResult
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.cg.model.getImageUrlByTag
import com.yahoo.mobile.client.android.oldpilot.cg.model.getUrlByContentType
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.toStreamContentType
import com.yahoo.mobile.client.android.oldpilot.newsland.model.concatProviderAndCommentCount
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

/**
 * @param this [CGNtkResult]
 * @param imageResolution the resolution key for selecting the image
 *
 * @return list of [NtkAppWidgetItem]s
 */
internal fun CGNtkResult.toNtkAppWidgetItemList(
    imageResolution: StreamAdapterItem.ThumbnailResolution
): List<NtkAppWidgetItem> {
    return mutableListOf<NtkAppWidgetItem>().apply {
        stream.forEach { item ->

            val contentType = item.content.contentType.toStreamContentType()

            // Unrecognised content types are skipped before any other field is looked at.
            val ntkAppWidgetItem = if (contentType != null) {

                // The item's own thumbnail takes priority; the content thumbnail is used only when
                // it is null.
                val thumbnail = item.thumbnail ?: item.content.thumbnail

                if (thumbnail != null) {

                    // select the correct image resolution
                    val imageUrl = thumbnail.getImageUrlByTag(imageResolution.resolution)

                    // A thumbnail with no image for the requested resolution tag drops the entry,
                    // since widget items need an image.
                    if (imageUrl != null) {

                        // ifEmpty turns "" into null so the elvis falls back; a title of "" yields
                        // content.title.
                        val title = item.title.ifEmpty { null } ?: item.content.title

                        // A non-empty linkUrl is used as given; otherwise the URL is derived from
                        // the content's URLs by content type.
                        val url = item.linkUrl.ifEmpty { null } ?: getUrlByContentType(
                            contentType = contentType,
                            clickThroughUrl = item.content.clickThroughUrl,
                            canonicalUrl = item.content.canonicalUrl,
                            providerContentUrl = item.content.providerContentUrl
                        )

                        // Without any resolvable URL the entry is skipped.
                        if (url != null) {
                            NtkAppWidgetItem(
                                id = item.content.id,
                                imageUrl = imageUrl,
                                title = title,
                                url = url,
                                provider = item.content.provider
                            )
                        } else {
                            null
                        }

                    } else {
                        null
                    }

                } else {
                    null
                }
            } else {
                null
            }

            if (ntkAppWidgetItem != null) {
                add(ntkAppWidgetItem)
            }

        }
    }
}

/**
 * @param this [CGNtkResult]
 *
 * @return list of [NtkItem]
 */
internal fun CGNtkResult.toNtkItemList(): List<NtkItem> {
    return mutableListOf<NtkItem>().apply {
        stream.forEach { item ->
            val contentType = item.content.contentType.toStreamContentType()
            val ntkItem = if (contentType != null) {

                // The subtitle text is built from the provider and the comment count.
                val text = concatProviderAndCommentCount(item.content.provider, item.content.commentCount)
                val id = item.content.id
                // Unlike the widget path, a missing thumbnail or resolution leaves imageUrl null
                // instead of dropping the entry. The resolution here is always the fixed NTK one.
                val imageUrl = (item.thumbnail ?: item.content.thumbnail)?.let {
                    it.getImageUrlByTag(StreamAdapterItem.ThumbnailResolution.NTK.resolution)
                }
                val title = SpannableString(item.title.ifEmpty { null } ?: item.content.title)
                val url = item.linkUrl.ifEmpty { null } ?: getUrlByContentType(
                    contentType = contentType,
                    clickThroughUrl = item.content.clickThroughUrl,
                    canonicalUrl = item.content.canonicalUrl,
                    providerContentUrl = item.content.providerContentUrl
                )

                // Only a missing URL drops an otherwise recognised entry here.
                if (url != null) {
                    NtkItem(
                        id = id,
                        imageUrl = imageUrl,
                        title = title,
                        url = url,
                        subtitle = text,
                        isVideo = contentType == StreamContent.ContentType.VIDEO,
                        contentType = contentType.name
                    )
                } else {
                    null
                }
            } else {
                null
            }

            if (ntkItem != null) {
                add(ntkItem)
            }
        }
    }
}
