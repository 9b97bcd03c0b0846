/*
 * A Parcelable list of quiz items, which is empty when none are given.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Quiz(val list: List<QuizItem> = emptyList()) : Parcelable
