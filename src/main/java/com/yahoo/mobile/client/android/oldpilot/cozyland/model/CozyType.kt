/*
 * Parcelable type record holding its categories, subcategory tree, display style, banner image and
 * three unit strings.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from these constructor properties.
 */
@Parcelize
data class CozyType(
        val id: String,
        val name: String,
        val categories: List<CozyCategory>,
        val subCategories: List<CozySubCategory>,
        val style: CozyTypeStyle,
        val bannerImage: String,
        val entityUnit: String,
        val subcategory1Unit: String,
        val subcategory2Unit: String
) : Parcelable
