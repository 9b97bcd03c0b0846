package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Data for MyTab's basic entries
 * @property title title string resource
 * @property icon icon drawable resource
 * @property isRequiredLogin whether the entry requires login
 * @property i13nType a key for tracking
 * @property launchAction an action to launch target activity with a *context*
 */
@StabilityInferred(parameters = 1)
data class MemberBasicEntry(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val isRequiredLogin: Boolean,
    val i13nType: String,
    val launchAction: ((Context) -> Unit)
)
