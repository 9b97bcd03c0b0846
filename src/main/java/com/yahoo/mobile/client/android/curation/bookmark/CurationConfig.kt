package com.yahoo.mobile.client.android.curation.bookmark

/**
 * The restaurant and article URL patterns that the curation helpers match against.
 */
data class CurationConfig(
    val restaurantUrlPatterns: List<RestaurantUrlPattern>,
    val articleUrlPatterns: List<ArticleUrlPattern>
)
