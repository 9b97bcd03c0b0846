/*
 * Holds a category's id, image URL, level and name as optional strings that default to null.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

@Keep
data class MNCRecommendCategory(
    val categoryId: String? = null,
    val imageUrl: String? = null,
    val level: String? = null,
    val name: String? = null,
)
