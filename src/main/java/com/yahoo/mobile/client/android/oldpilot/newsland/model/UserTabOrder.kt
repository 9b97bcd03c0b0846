package com.yahoo.mobile.client.android.oldpilot.newsland.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Data class representing user-specific tab order preferences.
 * Pairs a user identifier (guid) with their customized tab ordering.
 *
 * [guid] Unique identifier for the user whose tab order this represents
 * [tabOrder] Ordered list of tab identifiers representing the user's preferred tab sequence
 */
@Parcelize
data class UserTabOrder(val guid: String, val tabOrder: List<String>) : Parcelable
