/*
 * Wraps a list of URL strings as a Parcelable, empty by default.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tracking(val urls: List<String> = emptyList()) : Parcelable
