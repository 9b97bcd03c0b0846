/*
 * Adds a Metadata string that puts the object's own toString first, then a space, then each
 * entry's toString followed by a comma.
 */
package com.dratemex.mobile.client.android.player.cue

import androidx.annotation.OptIn
import androidx.media3.common.Metadata
import androidx.media3.common.util.UnstableApi

import com.dratemex.mobile.client.android.InternalApi

@OptIn(UnstableApi::class)
@InternalApi
fun Metadata.enhancedToString(): String {
    return buildString {
        append(toString())
        append(' ')
        repeat(length()) {
            append(get(it).toString())
            append(',')
        }
    }
}
