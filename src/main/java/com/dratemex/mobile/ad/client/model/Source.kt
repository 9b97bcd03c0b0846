/*
 * Carries one ad source's settings as an immutable Parcelable value, so it can travel between
 * Android components; every field has a default (empty, -1 or false).
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Source(val id: String = "", val rule: String = "", val name: String = "",
                  val sequence: Int = -1, val url: String = "", val vendor: String = "",
                  val type:String = "", val pbbid: String = "", val mediation: String = "",
                  val text:String = "", val retry: Boolean = false) : Parcelable
