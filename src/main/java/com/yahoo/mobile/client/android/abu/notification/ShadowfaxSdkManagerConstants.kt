/*
 * Holds a private 500-millisecond delay constant that is visible only inside this file.
 */
@file:JvmName("ShadowfaxSdkManagerKt")

package com.yahoo.mobile.client.android.abu.notification

private const val REGISTER_DELAY_MS = 500L
