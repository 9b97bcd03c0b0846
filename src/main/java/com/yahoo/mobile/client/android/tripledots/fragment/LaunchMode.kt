/*
 * Declares two parcelable launch modes, QuickSearch and Search, for passing between components.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class LaunchMode : Parcelable {
    QuickSearch, Search
}
