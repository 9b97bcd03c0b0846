/*
 * Declares a shared event-name constant, and JvmName fixes its Java class name.
 */
@file:JvmName("VideoStreamI13NUtilKt")

package com.yahoo.mobile.client.android.oldpilot.tv.stream

const val P13N_IMPRESSION_EVENT_NAME = "sdimp-tv_recommendation"
