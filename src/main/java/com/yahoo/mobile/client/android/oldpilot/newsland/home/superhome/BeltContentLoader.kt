/*
 * Fetches belt content for the given card ids, passing the saved location only when
 * shouldGetLocation is set; any exception gives null instead of propagating.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import org.json.JSONObject

private class BeltContentLoader(
    private val model: SuperHomeTabViewModel,
    private val cardIdList: List<String>,
) {
    suspend fun load(): JSONObject? {
        return try {
            val location = if (model.shouldGetLocation) model.savedLocation else null
            model.beltRepository.getBeltContent(cardIdList, location)
        } catch (e: Exception) {
            null
        }
    }
}
