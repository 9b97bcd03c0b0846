/*
 * Carries channel details, flags and input-panel functions as a Parcelable data class, so it is
 * compared and copied by value.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so a no-argument call gives null texts, zero members, false flags
 * and no functions.
 */
@Parcelize
data class ChannelInfoConfig(
    val name: String? = null,
    val imageUrl: String? = null,
    val memberCount: Int = 0,
    val description: String? = null,
    val badgeUrl: String? = null,
    val isChannelBlocked: Boolean = false,
    val isSearchEnabled: Boolean = false,
    val isNotificationEnabled: Boolean = false,
    val channelFunctions: List<TDSInputPanelFunction> = emptyList()
) : Parcelable
