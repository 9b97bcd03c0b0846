/*
 * Parcelable permanent-menu settings (toggle icon style, menu items, expand flag), all defaulted
 * so a no-argument constructor works.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PermanentMenuConfig(
    val menuStyle: PermanentMenuStyle = PermanentMenuStyle(),
    val menuItemList: List<TDSPermanentMenuItem> = emptyList(),
    val autoExpand: Boolean = true
) : Parcelable
