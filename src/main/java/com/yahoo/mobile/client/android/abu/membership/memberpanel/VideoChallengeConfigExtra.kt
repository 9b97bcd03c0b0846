/*
 * Parcelable extra for a video challenge, holding a fixed video id with a mutable watched time and
 * action flag, so it can travel in a Bundle.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class VideoChallengeConfigExtra(
    val videoId: String,
    var watchedTimeInSeconds: Int,
    var hasAction: Boolean,
) : ChallengeConfigExtra(), Parcelable
