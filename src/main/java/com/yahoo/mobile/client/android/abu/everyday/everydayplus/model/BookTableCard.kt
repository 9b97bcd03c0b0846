/*
 * Parses a restaurant-booking card from the inherited result JSON into restaurants, optional
 * category links, a backfill flag and a user location. All parsing runs in init, so a missing
 * required key makes construction throw rather than yield a partial card. The card is valid only
 * when at least one restaurant was parsed.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import com.yahoo.mobile.client.android.curation.bookmark.convertRestaurantUrlToBookmarkId
import org.json.JSONObject

class BookTableCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {
    data class Category(val name: String, val linkUrl: String, val imageUrl: String)
    data class Restaurant(
        val name: String,
        val location: String,
        val category: String,
        val imageUrl: String,
        val bookingUrl: String,
        val openingStatus: Int,
        val nextOpenTime: String,
        val openingTimeFrom: String,
        val openingTimeTo: String,
        val isBookable: Boolean,
        val waitingCount: Int,
        val distance: Double
    ) {
        /**
         * Derived from bookingUrl once per instance; copy() with a new bookingUrl recomputes it
         * because copy() runs the constructor.
         */
        val bookmarkId: String? = convertRestaurantUrlToBookmarkId(bookingUrl)

    }

    val bookTableCardList: MutableList<Restaurant> = mutableListOf()
    val categoryList: MutableList<Category> = mutableListOf()
    var isBackfill: Boolean
    var userLocation: String = ""

    init {
        // Restaurant
        val restaurantList = result.getJSONArray("restaurant")
        // getBoolean makes a missing or non-boolean backfill key throw. The restaurant array is
        // fetched first, so its absence is reported before this key.
        isBackfill = result.getBoolean("backfill")
        for (index in 0 until restaurantList.length()) {
            val model = restaurantList.getJSONObject(index)
            // Optional fields fall back to empty strings, 0, false or 0.0. For example, an entry
            // without waitingInfo gets isBookable false and waitingCount 0.
            bookTableCardList.add(Restaurant(
                model.optString("name"),
                model.optString("location"),
                model.optString("category"),
                model.optString("image"),
                model.optString("bookingUrl"),
                model.optInt("openingStatus"),
                model.optString("nextOpenTime"),
                model.optJSONObject("openingTime")?.optString("from") ?: "",
                model.optJSONObject("openingTime")?.optString("to") ?: "",
                model.optJSONObject("waitingInfo")?.optBoolean("booking") ?: false,
                model.optJSONObject("waitingInfo")?.optInt("waitingCount") ?: 0,
                model.optDouble("distance", 0.0)
            ))
        }

        // User location
        userLocation = result.optString("userLocation")

        // Restaurant category
        val categories = result.optJSONArray("categories")
        // Categories are optional: a missing array leaves categoryList empty, and a non-object
        // entry still adds a Category with three empty strings.
        categories?.let {
            for (index in 0 until it.length()) {
                categoryList.add(Category(
                    categories.optJSONObject(index)?.optString("name") ?: "",
                    categories.optJSONObject(index)?.optString("url") ?: "",
                    categories.optJSONObject(index)?.optString("image") ?: ""
                ))
            }
        }
    }

    override fun isValidData() = bookTableCardList.isNotEmpty()
}
