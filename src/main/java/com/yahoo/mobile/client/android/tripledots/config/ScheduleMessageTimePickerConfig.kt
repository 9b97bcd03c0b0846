/*
 * Parcelable time-picker input: a channel id, a scheduling flag that defaults to off and an
 * optional initial Calendar; being a plain class, its equality is identity.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import java.util.Calendar

import kotlinx.parcelize.Parcelize

@Parcelize
class ScheduleMessageTimePickerConfig(
    val channelId: String,
    val enableSchedule: Boolean = false,
    val defaultDateTime: Calendar? = null
) : Parcelable
