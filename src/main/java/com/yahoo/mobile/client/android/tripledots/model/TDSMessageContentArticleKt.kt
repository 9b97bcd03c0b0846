/*
 * Returns the first URL that URLUtil accepts, trying the thumbnail, then src, then origin image,
 * or null when none is valid.
 */
@file:JvmName("TDSMessageContentArticleKt")

package com.yahoo.mobile.client.android.tripledots.model

import android.webkit.URLUtil

fun TDSMessageContentArticle.getThumbnail(): String? {
    return when {
        URLUtil.isValidUrl(image?.thumbnail?.url) -> image?.thumbnail?.url
        URLUtil.isValidUrl(image?.src?.url) -> image?.src?.url
        URLUtil.isValidUrl(image?.origin?.url) -> image?.origin?.url
        else -> null
    }
}
