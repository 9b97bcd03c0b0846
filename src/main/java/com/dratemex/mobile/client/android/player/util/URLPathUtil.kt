/*
 * Tells whether a request URL or an encoded path ends with the ".vtt" extension. The comparison is
 * case-sensitive, and DEFAULT is a shared instance.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

import okhttp3.Request

@InternalApi
class URLPathUtil {
    fun isRequestEndingWithVttPath(request: Request): Boolean {
        // Only the last path segment is checked, so the query plays no part. A URL ending in "/"
        // has an empty last segment and yields false.
        return request.url.encodedPathSegments.last().endsWith(VTT_EXTENSION)
    }

    fun isUriEncodedPathVtt(uriEncodedPath: String?): Boolean {
        // A null path yields false.
        return uriEncodedPath?.endsWith(VTT_EXTENSION) ?: false
    }

    companion object {
        const val VTT_EXTENSION = ".vtt"

        @JvmField
        val DEFAULT = URLPathUtil()
    }
}
