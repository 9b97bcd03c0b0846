package com.yahoo.mobile.client.android.mbox.compose.theme

import com.yahoo.mobile.client.android.mbox.compose.theme.style.MboxThemeMessageStyle

/**
 * Mbox theme style resources mapping configuration.
 * Currently, only message styles are configurable.
 * @property message mapping of message styles.
 */
data class MboxStylesConfig(var message: MboxThemeMessageStyle) {

    companion object {

        /** Return default style mapping i.e. not overridden. */
        fun createDefault(): MboxStylesConfig {
            // Each call builds a new config, so reassigning message on one result does not change
            // another.
            return MboxStylesConfig(message = MboxThemeMessageStyle.createDefault())
        }
    }
}
