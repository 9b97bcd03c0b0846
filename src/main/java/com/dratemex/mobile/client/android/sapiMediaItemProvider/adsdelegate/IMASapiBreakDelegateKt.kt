/*
 * Defines the ONE constant used as the unit for TimeUnit conversions.
 */
@file:JvmName("IMASapiBreakDelegateKt")

package com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
const val ONE = 1L
