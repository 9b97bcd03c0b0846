/*
 * Holds a live cast request's settings in a mutable data class with defaults for every field.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data

/**
 * JvmOverloads lets Java callers omit trailing arguments, which then take these defaults.
 */
data class LiveCastRequest @JvmOverloads constructor(
        var isCCM: Boolean = false,
        var uuid: String = "" ,
        var mimetype: String = "media/sapi" ,
        var site: String = "" ,
        var region: String = "" ,
        var lang: String = "" ,
        var showCC: Boolean = false
)
