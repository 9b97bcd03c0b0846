package com.yahoo.mobile.client.android.abu.common.utils

import android.net.Uri

/**
 * The url with every character that a URL cannot carry as is (spaces, non-ASCII text such as a
 * title in its path) percent-encoded, and its structure (scheme, host, path, query, fragment, and
 * escapes already present) kept, so that a shared link stays one clickable token.
 */
fun encodeUrl(url: String): String = Uri.encode(url, URL_ALLOWED_CHARS)

private const val URL_ALLOWED_CHARS = ":/?#[]@$&+,;=%"
