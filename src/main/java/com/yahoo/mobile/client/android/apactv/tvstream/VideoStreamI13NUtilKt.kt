/*
 * Declares one internal event-name constant for this package's logging code.
 */
@file:JvmName("VideoStreamI13NUtilKt")

package com.yahoo.mobile.client.android.apactv.tvstream

internal const val P13N_IMPRESSION_EVENT_NAME = "sdimp-tv_recommendation"
