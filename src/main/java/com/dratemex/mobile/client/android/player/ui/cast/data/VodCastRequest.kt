package com.dratemex.mobile.client.android.player.ui.cast.data

/**
 * Data class for request VOD cast.
 */
data class VodCastRequest @JvmOverloads constructor(
    var isCCM: Boolean = false,
    var uuid: String = "",
    var mimetype: String = "media/sapi",
    var site: String = "",
    var region: String = "",
    var lang: String = "",
    var startTime: String = "",
    var showCC: Boolean = false
)
