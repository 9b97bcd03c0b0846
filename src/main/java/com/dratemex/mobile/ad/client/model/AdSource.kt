/*
 * Parcelable ad source record in which every field has a default, with sequence defaulting to -1.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdSource(val adTagUri: String = "", val ibn: String = "", val mediation: String = "", val network: String = "", val pbbid: String = "", val sequence: Int = -1, val type: String = "") : Parcelable
