package com.yahoo.mobile.client.android.abu.core.utils

/**
 * The regions the app supports; the name is the value the server and the preferences store.
 */
enum class AppRegion {
    TW,
    HK;
}

/**
 * Maps a stored or served region value onto its AppRegion; a value that names none throws.
 */
@Throws(IllegalArgumentException::class)
fun findAppRegionByValueOrThrow(value: String): AppRegion =
    AppRegion.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
        ?: throw IllegalArgumentException("Unknown app region: $value")
