/*
 * Pairs each build type with its raw build-type name string.
 */
package com.yahoo.mobile.client.android.abu.common.app

/**
 * Build type.
 */
enum class AppBuildType(val rawValue: String) {
    DEBUG("debug"),
    DOGFOOD("dogfood"),
    PRODUCTION("release")
}
