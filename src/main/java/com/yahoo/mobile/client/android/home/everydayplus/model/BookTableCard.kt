/*
 * Parses a JSON payload into restaurant entries and category links for a table-booking card. The
 * init block reads the inherited result object: first the required restaurant array and backfill
 * flag, then the optional user location and categories array. The card counts as valid only when
 * at least one restaurant was parsed. An empty restaurant array gives an invalid card, while a
 * missing one throws during construction.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import com.yahoo.mobile.client.android.curation.bookmark.convertRestaurantUrlToBookmarkId
import org.json.JSONObject

class BookTableCard(rawId: String, jsonPayload: JSONObject): EverydayCard(rawId, jsonPayload) {

    data class Restaurant(val name: String,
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
                          val distance: Double) {
        /**
         * Derived once at construction from bookingUrl and nullable, so callers must handle a URL
         * that yields no id.
         */
        val bookmarkId: String? = convertRestaurantUrlToBookmarkId(bookingUrl)
    }

    val bookTableCardList: MutableList<Restaurant> = mutableListOf()

    data class Category(val name: String,
                        val linkUrl: String,
                        val imageUrl: String)

    val categoryList: MutableList<Category> = mutableListOf()

    var userLocation: String = ""

    var isBackfill: Boolean = false

    override fun isValidData(): Boolean = bookTableCardList.isNotEmpty()

    init {
        val restaurants = result.getJSONArray("restaurant")
        // getJSONArray and getBoolean throw if restaurant or backfill is absent or has the wrong
        // type, which aborts construction. Each read inside the loop uses an opt variant and falls
        // back instead.
        isBackfill = result.getBoolean("backfill")
        val size = restaurants.length()

        for (i in 0 until size) {
            val item = restaurants.getJSONObject(i)
            val name = item.optString("name")
            val location = item.optString("location")
            val category = item.optString("category")
            val imageUrl = item.optString("image")
            val bookingUrl = item.optString("bookingUrl")
            val openingStatus = item.optInt("openingStatus")
            val nextOpenTime = item.optString("nextOpenTime")
            // A missing openingTime or waitingInfo object falls back to empty strings, false and
            // 0. For example, an item with only a name gets openFrom "" and waitingCount 0.
            val openFrom = item.optJSONObject("openingTime")?.optString("from") ?: ""
            val openTo = item.optJSONObject("openingTime")?.optString("to") ?: ""
            val isBookable = item.optJSONObject("waitingInfo")?.optBoolean("booking") ?: false
            val waitingCount = item.optJSONObject("waitingInfo")?.optInt("waitingCount") ?: 0
            val distance = item.optDouble("distance", 0.0)

            bookTableCardList.add(Restaurant(name, location, category, imageUrl, bookingUrl, openingStatus, nextOpenTime, openFrom, openTo, isBookable, waitingCount, distance))
        }

        userLocation = result.optString("userLocation")

        val categories = result.optJSONArray("categories")
        // A missing categories array gives a length of 0, so the loop is skipped. A non-object
        // element still adds a Category whose fields are all empty.
        val categoriesLength = categories?.length() ?: 0
        for (i in 0 until categoriesLength) {
            val name = categories?.optJSONObject(i)?.optString("name") ?: ""
            val linkUrl = categories?.optJSONObject(i)?.optString("url") ?: ""
            val imageUrl = categories?.optJSONObject(i)?.optString("image") ?: ""
            categoryList.add(Category(name, linkUrl, imageUrl))
        }
    }
}
