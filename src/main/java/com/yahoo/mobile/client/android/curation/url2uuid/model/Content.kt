/*
 * Result of a URL lookup: a content id with its type.
 */
package com.yahoo.mobile.client.android.curation.url2uuid.model

data class Content(val id: String, val contentType: ContentType)
