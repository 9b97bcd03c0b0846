package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A preset text offered above the input panel; tapping it puts [name] into the input.
 */
@Parcelize
data class TDSShortcut(val name: String) : Parcelable
