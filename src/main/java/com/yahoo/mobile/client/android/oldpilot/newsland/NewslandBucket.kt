/*
 * Immutable record of a widget id, a type and an API string.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

data class NewslandBucket(
    val widgetId: String,

    val type: String,

    val api: String
)
