package com.yahoo.mobile.client.android.tripledots

/**
 * Enumeration of available toast display types.
 */
enum class TDSToastType {
    /**
     * Toast type, which selects how the toast is displayed.
     */
    SUCCESS,
    NORMAL,
    ERROR,
    FEATURE_CUE,
    WARNING,
}
