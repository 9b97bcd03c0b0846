/*
 * Bundles a quiz campaign's entry, cover, quiz and result sections into one Parcelable object.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuizCampaignData(
    val entry: Entry,
    val cover: Cover,
    val quiz: Quiz,
    val result: Result,
) : Parcelable
