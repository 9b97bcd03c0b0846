/*
 * Builds a CurationConfig from two JSON arrays in Config, one for restaurant URL patterns and one
 * for article URL patterns. The latest flag picks getLatestJSONArray over getJSONArray for both
 * keys. Each array element is converted by mapSafely with the matching toRestaurantUrlPattern or
 * toArticleUrlPattern call.
 */
@file:JvmName("CurationConfigKt")

package com.yahoo.mobile.client.android.curation.bookmark

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

const val CURATION_RESTAURANT_URL_PATTERNS = "curation.restaurantUrlPatterns"
const val CURATION_ARTICLE_URL_PATTERNS = "super20.curation.articleUrlPatterns"

private fun parseRestaurantUrlPattern(jsonObject: JSONObject) = jsonObject.toRestaurantUrlPattern()

private fun parseArticleUrlPattern(jsonObject: JSONObject) = jsonObject.toArticleUrlPattern()

fun Config.getCurationConfig(latest: Boolean): CurationConfig {
    val rootFunc = if (latest) this::getLatestJSONArray else this::getJSONArray
    val rootJSONArray = rootFunc(CURATION_RESTAURANT_URL_PATTERNS)
    // If the lookup returns null, the pattern list is empty.
    val restaurantUrlPatterns = rootJSONArray?.mapSafely(::parseRestaurantUrlPattern) ?: listOf()

    val articleRootFunc = if (latest) this::getLatestJSONArray else this::getJSONArray
    val articleRootJSONArray = articleRootFunc(CURATION_ARTICLE_URL_PATTERNS)
    val articleUrlPatterns =
        articleRootJSONArray?.mapSafely(::parseArticleUrlPattern) ?: listOf()

    return CurationConfig(
        restaurantUrlPatterns = restaurantUrlPatterns,
        articleUrlPatterns = articleUrlPatterns
    )
}
