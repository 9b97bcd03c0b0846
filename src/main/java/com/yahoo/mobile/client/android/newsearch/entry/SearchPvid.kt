package com.yahoo.mobile.client.android.newsearch.entry

import java.util.UUID

/**
 * A new page view id for one search request (the "csrcpvid" query parameter): a random id of
 * 32 hex digits, different for every call.
 */
internal fun createPvid(): String = UUID.randomUUID().toString().replace("-", "")
