/*
 * Groups the five message part styles (icon, title, description, time and source icon) into one
 * immutable value that a theme can pass around whole.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.style

import androidx.compose.runtime.Immutable

@Immutable
data class MboxThemeMessageStyle(
    val iconStyle: MboxMessageIconStyle,
    val titleStyle: MboxMessageTitleStyle,
    val descriptionStyle: MboxMessageDescriptionStyle,
    val timeStyle: MboxMessageTimeStyle,
    val sourceIconStyle: MboxMessageSourceIconStyle,
) {
    companion object {
        /**
         * Builds each part from that part's own createDefault, so a change to a part's default
         * shows up here with no edit.
         */
        fun createDefault(): MboxThemeMessageStyle {
            return MboxThemeMessageStyle(
                iconStyle = MboxMessageIconStyle.createDefault(),
                titleStyle = MboxMessageTitleStyle.createDefault(),
                descriptionStyle = MboxMessageDescriptionStyle.createDefault(),
                timeStyle = MboxMessageTimeStyle.createDefault(),
                sourceIconStyle = MboxMessageSourceIconStyle.createDefault(),
            )
        }
    }
}
