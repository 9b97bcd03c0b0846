package com.yahoo.mobile.client.android.abu.common.utils

/*
 * DarkModeStyle to decide which darkmode to follow.
 *   FORCE_DARK: force dark mode even the OS is not in dark mode.
 *   FORCE_LIGHT: force light mode even the OS is not in light mode.
 *   FOLLOW_SYSTEM: darkMode applies only when the OS settings in dark mode.
 */
enum class DarkModeStyle {
    /**
     * Used even when the OS is in light mode.
     */
    FORCE_DARK,
    FORCE_LIGHT,
    /**
     * Dark only while the OS setting is dark.
     */
    FOLLOW_SYSTEM
}
