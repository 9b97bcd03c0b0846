/*
 * Groups Resource entries under a reference id as a Parcelable, both empty by default.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Verification(val refId: String = "", val resources: List<Resource> = emptyList()) : Parcelable
