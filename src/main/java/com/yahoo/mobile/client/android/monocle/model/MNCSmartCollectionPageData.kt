/*
 * Carries a smart collection page's tags, theme and optional keyword as a Parcelable value.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSmartCollectionPageData(
    val tags: String,
    val theme: String,
    val keyword: String?
) : Parcelable
