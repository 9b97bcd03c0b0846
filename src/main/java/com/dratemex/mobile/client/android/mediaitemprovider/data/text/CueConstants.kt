package com.dratemex.mobile.client.android.mediaitemprovider.data.text

/**
 * Constants and definitions for cues
 */
object CueConstants {
    /**
     * Cue value indicating that a specific field was not found
     */
    const val NOT_FOUND: Long = -1
}
