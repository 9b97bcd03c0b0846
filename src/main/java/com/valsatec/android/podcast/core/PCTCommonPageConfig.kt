/*
 * Holds page options shared across screens; the share button is hidden by default.
 */
package com.valsatec.android.podcast.core

data class PCTCommonPageConfig(
        val showShareButton: Boolean = false
)
