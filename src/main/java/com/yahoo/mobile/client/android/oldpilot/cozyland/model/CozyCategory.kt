/*
 * Wraps a category name; @Parcelize generates the Parcelable code, so it can go into a Bundle.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CozyCategory(
    val name: String,
) : Parcelable
