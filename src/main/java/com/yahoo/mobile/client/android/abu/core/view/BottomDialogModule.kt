/*
 * Carries the title, description, button text, icon and line limit for BottomDialogFragment, and
 * is Parcelable so it can travel in the fragment's arguments.
 */
package com.yahoo.mobile.client.android.abu.core.view

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BottomDialogModule(
    val titleText: String, val descriptionText: String, val buttonText: String,
    @DrawableRes val iconResId: Int, val maxLines: Int
) : Parcelable
