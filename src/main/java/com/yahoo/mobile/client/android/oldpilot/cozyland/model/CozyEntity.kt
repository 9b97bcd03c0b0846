/*
 * Describes an entity by its type, categories, subcategories and article count. @Parcelize
 * generates the Parcelable code, so each field's type must be one it can write.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CozyEntity(
    val id: String,
    val typeId: String,
    val name: String,
    val categories: List<CozyCategory>,
    val subCategories: List<CozySubCategory>,
    val articleCount: Int,
) : Parcelable
