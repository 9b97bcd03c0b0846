/*
 * Describes a media item by its stream URL, an optional ad tag URI and optional instrumentation,
 * in a parcelable form. toMediaItem builds a DefaultMediaItem from these values, and
 * fromDefaultMediaItem reads one back, so the two convert in either direction.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.specs

import android.annotation.SuppressLint
import android.net.Uri
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultSource
import com.dratemex.mobile.client.android.mediaitemprovider.data.DefaultMediaItemInstrumentation
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import java.net.MalformedURLException
import java.net.URL
import kotlinx.parcelize.Parcelize

@Parcelize
data class UrlSpec(
    val url: URL,
    val adTagUri: Uri? = null,
    val defaultMediaItemInstrumentation: DefaultMediaItemInstrumentation? = null
) : MediaItemSpec {

    @SuppressLint("WrongConstant")
    override fun toMediaItem(): MediaItem<*, *, *, *, *, *> =
        DefaultMediaItem("", DefaultSource(url.toExternalForm(), ""),
            defaultMediaItemInstrumentation).apply {
            // A missing ad tag is stored as an empty string, which fromDefaultMediaItem turns back
            // into null.
            adTagUri = this@UrlSpec.adTagUri?.toString() ?: ""
        }

    companion object {
        /**
         * The URL constructor throws when the streaming URL is malformed, for example when it has
         * no protocol.
         */
        @Throws(MalformedURLException::class)
        internal fun fromDefaultMediaItem(defaultMediaItem: DefaultMediaItem): UrlSpec =
            with(defaultMediaItem) {
                UrlSpec(
                    url = URL(source.streamingUrl),
                    adTagUri = if (adTagUri == "") null else Uri.parse(adTagUri),
                    defaultMediaItemInstrumentation = mediaItemIdentifier.mediaItemInstrumentation
                )
            }
    }
}
