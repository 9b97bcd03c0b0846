/*
 * Groups every suggestion list from one assist response, plus a status; Gson fills it, and any
 * absent list stays null.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps each JSON key, such as keywordSuggestions, to a shorter property;
 * recommendCategories and status are read under their own names.
 */
@Keep
@StabilityInferred(parameters = 0)
data class AssistResultSet(
    @SerializedName("keywordSuggestions")
    val keywords: List<AssistKeyword>? = null,
    @SerializedName("categorySuggestions")
    val categories: List<AssistCategory>? = null,
    @SerializedName("clusterSuggestions")
    val clusters: List<AssistCluster>? = null,
    @SerializedName("storeSuggestions")
    val sellers: List<AssistSeller>? = null,
    val recommendCategories: List<MNCRecommendCategory>? = null,
    @SerializedName("promotionSuggestions")
    val promotions: List<AssistPromotion>? = null,
    val status: AssistStatus? = null
)
