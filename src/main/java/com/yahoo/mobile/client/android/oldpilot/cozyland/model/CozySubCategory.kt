/*
 * Parcelable tree of named subcategories; children default to an empty list.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CozySubCategory(
        val name: String,
        val subCategories: List<CozySubCategory> = emptyList()
) : Parcelable
