/*
 * Gives each request kind a key: its id, alias, or current id.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

sealed class VodStreamRequest(val isMuted: Boolean)

val VodStreamRequest.key
    get() = when (this) {
        is IdRequest -> id
        is AliasRequest -> alias
        is EpisodeRequest -> currentId
    }
