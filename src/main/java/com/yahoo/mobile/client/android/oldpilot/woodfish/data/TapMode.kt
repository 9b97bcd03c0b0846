/*
 * Tap modes; stored names that fail to parse read back as `MANUAL`.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.data

enum class TapMode {
    MANUAL,
    AUTO,
}
