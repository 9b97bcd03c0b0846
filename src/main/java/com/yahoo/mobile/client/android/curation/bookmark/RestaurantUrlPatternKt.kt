/*
 * Builds a RestaurantUrlPattern from JSON, where pattern becomes a Regex and an optional
 * replacement array supplies the old and new strings as its first two elements.
 */
@file:JvmName("RestaurantUrlPatternKt")

package com.yahoo.mobile.client.android.curation.bookmark

import org.json.JSONObject

fun JSONObject.toRestaurantUrlPattern(): RestaurantUrlPattern {
    val regex = getString("pattern").toRegex()
    val replacement = optJSONArray("replacement")

    return if (replacement != null) {
        // An array with fewer than two strings makes getString throw a JSONException.
        RestaurantUrlPattern(regex, replacement.getString(0), replacement.getString(1))
    } else {
        RestaurantUrlPattern(regex, null, null)
    }
}
