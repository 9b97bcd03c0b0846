/*
 * Drum styles, stored by name; unparseable names read back as `JADE`.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.data

enum class WoodfishStyle {
    CLASSIC,
    JADE,
    CARVED,
}
