/*
 * Groups the five color sets for tabs, empty state, message, message list and snackbar into one
 * mutable data class per color mode. Each companion factory builds every group from the light or
 * dark factory of that group's own type, so neither preset mixes modes. Because the fields are
 * var, a caller can replace one group, such as snackbar, on a default instance without rebuilding
 * the rest.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme

import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeEmptyColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageListColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeTabColors
import com.yahoo.mobile.client.android.mbox.compose.theme.style.MboxSnackbarColors

data class MboxColorsConfig(
    var tab: MboxThemeTabColors,
    var empty: MboxThemeEmptyColors,
    var message: MboxThemeMessageColors,
    var messageList: MboxThemeMessageListColors,
    var snackbar: MboxSnackbarColors
) {
    companion object {
        fun createLightDefault(): MboxColorsConfig {
            return MboxColorsConfig(
                tab = MboxThemeTabColors.createLightDefault(),
                empty = MboxThemeEmptyColors.createLightDefault(),
                message = MboxThemeMessageColors.createLightDefault(),
                messageList = MboxThemeMessageListColors.createLightDefault(),
                snackbar = MboxSnackbarColors.createLightDefault()
            )
        }

        /**
         * Mirrors createLightDefault field for field, so a group added to the constructor must be
         * added to both factories.
         */
        fun createDarkDefault(): MboxColorsConfig {
            return MboxColorsConfig(
                tab = MboxThemeTabColors.createDarkDefault(),
                empty = MboxThemeEmptyColors.createDarkDefault(),
                message = MboxThemeMessageColors.createDarkDefault(),
                messageList = MboxThemeMessageListColors.createDarkDefault(),
                snackbar = MboxSnackbarColors.createDarkDefault()
            )
        }
    }
}
