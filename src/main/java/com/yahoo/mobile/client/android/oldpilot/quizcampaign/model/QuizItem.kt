/*
 * Holds one parsed quiz question with its options, its position and the cover's background and
 * share text, in a form that can pass through a Parcel.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuizItem(
    val ordinal: Int, // 1-based
    val title: String,
    val options: List<Option>, // max. 4 options
    val backgroundUrl: String,
    val shareUrl: String = QUIZ_CAMPAIGN_SHARE_URL,
    val shareTitle: String,
) : Parcelable
