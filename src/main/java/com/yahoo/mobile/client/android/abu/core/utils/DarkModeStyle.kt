/*
 * Lists three dark-mode choices: forced dark, forced light, or following the system.
 */
package com.yahoo.mobile.client.android.abu.core.utils

enum class DarkModeStyle {
    FORCE_DARK,
    FORCE_LIGHT,
    FOLLOW_SYSTEM
}
