/*
 * Immutable value that pairs a widget id with a parameter string.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

data class NewslandP13nBucket(
        val widgetId: String,
        val parameterStr: String)
