/*
 * Defines the string constants for experience names and experience modes. It also defines two
 * source-retained StringDef annotations, so lint can check string parameters against those
 * constants. Both annotations refer to the constants directly, so declaration order inside the
 * object does not matter.
 */
package com.yahoo.mobile.client.android.yvideosdk.config

import androidx.annotation.StringDef

/**
 * Contains all the valid experience names and modes constants.
 *
 */
object Experience {
    const val SMART_TOP = "smarttop"
    const val LIGHTBOX = "lightbox"
    const val ARTICLE = "article"
    const val UTILITY = "utility"
    const val VERTICAL_VIDEO = "vertical-video"
    const val GEMINI = "gemini"
    const val FEED_CONTENT = "feed-content"
    /**
     * FEED_AD has the same value as GEMINI, so it passes the ExperienceName check. ARTICLE,
     * UTILITY, VERTICAL_VIDEO and FEED_CONTENT are not listed in that annotation.
     */
    const val FEED_AD = GEMINI
    @StringDef(SMART_TOP, LIGHTBOX, GEMINI)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ExperienceName

    @StringDef(
        FULL_SCREEN_EXP_MODE, WINDOWED_EXP_MODE,
        PIP_EXP_MODE, POPOUT_EXP_MODE, LIGHT_BOX_EXP_MODE,
        CHROMECAST_EXP_MODE
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ExperienceMode

    const val FULL_SCREEN_EXP_MODE = "fullscreen"
    const val WINDOWED_EXP_MODE = "windowed"
    const val PIP_EXP_MODE = "picture_in_picture"
    const val POPOUT_EXP_MODE = "popout"
    const val LIGHT_BOX_EXP_MODE = "lightbox_mode"
    const val CHROMECAST_EXP_MODE = "chromecast"
}
