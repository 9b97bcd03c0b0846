/*
 * Wraps a list of localized key/value pairs so it can be parcelled.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class L10nStrings(
    val localization: List<L10nString>
) : Parcelable
