/*
 * Wraps one mutable AssistResultSet, which Gson fills from the JSON key getSearchAssistV2.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AssistWithCategoryResult(
    @SerializedName("getSearchAssistV2")
    var searchAssistWithCategory: AssistResultSet? = null,
)
