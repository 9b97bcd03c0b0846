/*
 * Gson reads the getKeywordHistoryPreference JSON key into result, which stays null when the key
 * is missing.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlKeywordHistoryPreferenceData(
    @SerializedName("getKeywordHistoryPreference")
    val result: GqlKeywordHistoryPreference? = null,
)
