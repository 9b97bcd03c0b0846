package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import org.json.JSONObject

/**
 * Call API of next result page
 * Return null if some error happen
 */
internal suspend fun getNextBeltContent(nextPageCardIds: List<String>, model: SuperHomeTabViewModel): JSONObject? {
    // Any exception from the repository call becomes null, so callers must treat null as failure.
    return try {
        val shouldGetLocation = model.shouldGetLocation
        val savedLocation = model.savedLocation
        // The saved location is sent only when the weather card needs the user's location.
        val location = if (shouldGetLocation) savedLocation else null
        model.beltRepository.getBeltContent(nextPageCardIds, location)
    } catch (ex: Exception) {
        null
    }
}
