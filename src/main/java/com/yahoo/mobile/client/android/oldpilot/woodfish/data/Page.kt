/*
 * The two pages `WoodfishApp` switches between.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.data

enum class Page {
    HOME,
    SETTINGS,
}
