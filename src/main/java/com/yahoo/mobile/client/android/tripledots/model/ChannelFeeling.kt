/*
 * Parcelable reaction entry with id, url and name, plus a mutable count that starts at zero.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelFeeling(
        val id:String,
        val url: String,
        var count: Int = 0,
        val name:String
) : Parcelable
