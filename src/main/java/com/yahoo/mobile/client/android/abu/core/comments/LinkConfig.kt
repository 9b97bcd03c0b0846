/*
 * Pairs a link's display text with its target URL.
 */
package com.yahoo.mobile.client.android.abu.core.comments

internal data class LinkConfig(val text: String, val url: String)
