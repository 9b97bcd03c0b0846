/*
 * Looks up each space id's configured Long, defaulting to 0 when unmapped.
 */
@file:JvmName("MNCSpaceIdKt")

package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

val MNCSpaceId.appDefinedValue: Long
    get() =  MonocleEnvironment.config.spaceIdMap[this] ?: 0L
