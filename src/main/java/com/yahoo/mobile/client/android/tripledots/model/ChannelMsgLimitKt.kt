/*
 * Reads a ChannelMsgLimit's remaining quota and its special limit values.
 */
@file:JvmName("ChannelMsgLimitKt")

package com.yahoo.mobile.client.android.tripledots.model

/**
 * Clamped at zero: limit 5 with 7 counted gives 0, and the -1 no-limit value also gives 0.
 */
fun ChannelMsgLimit.remainingMsgCount(): Int =
    (limit - currentMsgCount).coerceAtLeast(0)

val ChannelMsgLimit.isNoLimit: Boolean
    get() = limit == -1

val ChannelMsgLimit.isForbidden: Boolean
    get() = limit == 0
