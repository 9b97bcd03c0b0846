/*
 * A Parcelable answer option made of a title and its integer score.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Option(val title: String, val score: Int) : Parcelable
