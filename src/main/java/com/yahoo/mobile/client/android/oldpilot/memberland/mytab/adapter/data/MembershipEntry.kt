package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Data for MyTab's membership entries
 * @property title title string resource
 * @property icon icon drawable resource
 * @property i13nType a key for tracking
 * @property launchAction an action to launch target activity with a *context*
 */
@StabilityInferred(parameters = 1)
data class MembershipEntry(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val i13nType: String,
    val launchAction: ((Context) -> Unit)
)
