/*
 * A name and label pair whose Parcelable code Parcelize generates.
 */
package com.yahoo.mobile.client.android.oldpilot.search.widget.setting

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchWidgetSettingItem(
    val name : String,
    val label: String
) : Parcelable
