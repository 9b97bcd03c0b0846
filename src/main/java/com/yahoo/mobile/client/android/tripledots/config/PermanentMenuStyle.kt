/*
 * Parcelable pair of drawable resource ids for the permanent menu toggle, one for the selected
 * state and one for the unselected state, both defaulting to the library's own icons.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.tripledots.R

import kotlinx.parcelize.Parcelize

@Parcelize
data class PermanentMenuStyle(
    @DrawableRes
    val selectedToggleIconId: Int = R.drawable.tds_vt_ic_permanent_menu_fill,
    @DrawableRes
    val unSelectedToggleIconId: Int = R.drawable.tds_vt_ic_permanent_menu

) : Parcelable
