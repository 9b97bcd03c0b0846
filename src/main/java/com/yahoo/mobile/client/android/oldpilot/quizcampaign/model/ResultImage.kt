/*
 * A Parcelable quiz result image: a URL and a streamApi string, paired with a scoreMin and
 * scoreMax bound.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResultImage(
    val url: String,
    val scoreMin: Int,
    val scoreMax: Int,
    val streamApi: String
) : Parcelable
