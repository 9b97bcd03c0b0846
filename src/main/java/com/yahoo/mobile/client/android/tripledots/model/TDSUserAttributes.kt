package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import kotlinx.parcelize.Parcelize

/**
 * The model represents a user's attributes
 * For now it's a color tag and its subject
 */
@Parcelize
data class TDSUserAttributes(
    val tag: TDSChannelTag,
    var subject: String
) : Parcelable
