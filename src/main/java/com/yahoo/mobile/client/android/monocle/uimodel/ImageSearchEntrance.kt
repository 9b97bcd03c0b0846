package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * Holds the display mode for the image search entrance.
 */
internal class ImageSearchEntrance(
    val displayMode: MNCDisplayMode
)
