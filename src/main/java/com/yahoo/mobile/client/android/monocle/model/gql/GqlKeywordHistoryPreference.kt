/*
 * Holds a keyword history preference, where isEnabled defaults to true and status to null when not
 * passed.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlKeywordHistoryPreference(
    val isEnabled: Boolean = true,
    val status: GqlStatus? = null,
)
