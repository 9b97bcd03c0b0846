package com.yahoo.canvass.stream.utils

/**
 * Image object to display.
 */
internal data class DisplayImage(
    var url: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var aspectRatio: Float = 0f,
    var mimeType: String? = null,
    var previewUrl: String? = null
)
