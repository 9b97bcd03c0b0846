/*
 * Parcelable wrapper carrying the theme sets of a smart collection.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSmartCollection(
    val themeSets: List<MNCSmartCollectionThemeSet>,
): Parcelable
