/*
 * Colour theme for the panel, and SYSTEM is the default.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

enum class UiMode {
    SYSTEM,
    DARK,
    LIGHT,
}
