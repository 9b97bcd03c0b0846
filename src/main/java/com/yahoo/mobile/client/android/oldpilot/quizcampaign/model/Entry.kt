/*
 * A Parcelable entry pairing a banner image URL with its round label.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Entry(val bannerUrl: String, val round: String) : Parcelable
