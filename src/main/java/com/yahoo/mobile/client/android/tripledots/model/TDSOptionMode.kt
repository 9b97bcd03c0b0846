/*
 * Two ways to present options: bottom sheet or drop-down.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class TDSOptionMode {
    BOTTOM_SHEET,
    DROP_DOWN
}
