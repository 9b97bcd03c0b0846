/*
 * Describes a shopping item in the stream, with its seller, price and original price. isRead and
 * hasContentFeedback default to lookups by id made when the object is built, and both can be
 * changed afterwards.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model

import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentFeedbackHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentReader

data class EcStreamContent(
    override val id: String,
    val thumbnailUrl: String,
    val sellerName: String,
    override val title: String,
    val price: Double,
    val originalPrice: Double,
    override val url: String,
    override val contentType: StreamContent.ContentType = StreamContent.ContentType.ECITEM,
    override var isRead: Boolean = NewslandStreamContentReader.hasRead(id),
    override var hasContentFeedback: Boolean = NewslandStreamContentFeedbackHandler.hasContentFeedback(id)
) : StreamContent()
