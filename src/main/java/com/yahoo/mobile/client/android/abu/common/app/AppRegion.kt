/*
 * Defines the TW and HK regions, with a boolean check for each.
 */
package com.yahoo.mobile.client.android.abu.common.app

enum class AppRegion {
    TW,
    HK;
}

val AppRegion.isHK: Boolean
    get() {
        return when (this) {
            AppRegion.HK -> true
            else -> false
        }
    }

/**
 * Every region other than HK counts as TW.
 */
val AppRegion.isTW: Boolean
    get() {
        return when (this) {
            AppRegion.HK -> false
            else -> true
        }
    }
