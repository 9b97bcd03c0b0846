/*
 * Builds a travel card from the inherited result object. The constructor requires a "journal"
 * array and a "backfill" flag and copies each journal entry into a Journal. It then reads an
 * optional location and an optional "categories" array. Missing fields inside entries default to
 * empty strings or 0, and the card counts as valid only when at least one journal was parsed.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import androidx.compose.runtime.Stable
import org.json.JSONObject

class TravelCard(
        rawId: String,
        jsonPayload: JSONObject
): EverydayCard(rawId, jsonPayload) {

    val journalList: MutableList<Journal>
    var userLocation: String = ""
    val categoryList: MutableList<Category>
    /**
     * Set from the required "backfill" key; getBoolean throws if the key is missing or not a
     * boolean, which fails construction.
     */
    var isBackfill: Boolean = false

    @Stable
    data class Category(
            val name: String,
            val linkUrl: String,
            val imageUrl: String
    )

    @Stable
    data class Journal(
            val title: String,
            val image: String,
            val url: String,
            val dayCount: Int,
            val likeCount: Int,
            val pageView: Int,
            val pubDate: String
    )

    init {
        journalList = mutableListOf()
        categoryList = mutableListOf()

        /**
         * getJSONArray and getJSONObject throw on a missing array or a non-object entry, so one
         * bad journal aborts the whole card. The category loop below tolerates bad entries
         * instead.
         */
        val journalArray = result.getJSONArray("journal")
        isBackfill = result.getBoolean("backfill")
        for (i in 0 until journalArray.length()) {
            val journalJson = journalArray.getJSONObject(i)
            val title = journalJson.optString("title")
            val image = journalJson.optString("image")
            val url = journalJson.optString("url")
            val dayCount = journalJson.optInt("dayCount")
            val likeCount = journalJson.optInt("likeCount")
            val pageView = journalJson.optInt("pageView")
            val pubDate = journalJson.optString("pubDate")
            val newPublication = Journal(title, image, url, dayCount, likeCount, pageView, pubDate)
            journalList.add(newPublication)
        }

        /**
         * Replaces the "" default with the payload value, or "" again when the key is absent.
         */
        userLocation = result.optString("userLocation")

        /**
         * Categories are optional: a missing array gives a count of 0 and no entries. A non-object
         * entry still yields a Category of three empty strings.
         */
        val categories = result.optJSONArray("categories")
        val numCategories = categories?.length() ?: 0
        for (i in 0 until numCategories) {
            val name = categories?.optJSONObject(i)?.optString("name").orEmpty()
            val linkUrl = categories?.optJSONObject(i)?.optString("url").orEmpty()
            val imageUrl = categories?.optJSONObject(i)?.optString("image").orEmpty()
            val category = Category(name, linkUrl, imageUrl)
            categoryList.add(category)
        }
    }

    /**
     * For example, an empty "journal" array parses without error but fails this check.
     */
    override fun isValidData(): Boolean = journalList.isNotEmpty()
}
