/*
 * Exposes isInactive to Java through TDSB2bUserKt; it is true only for the exact status
 * "INACTIVE", so a null status counts as active.
 */
@file:JvmName("TDSB2bUserKt")

package com.yahoo.mobile.client.android.tripledots.model

val TDSB2bUser.isInactive: Boolean
    get() = status == "INACTIVE"
