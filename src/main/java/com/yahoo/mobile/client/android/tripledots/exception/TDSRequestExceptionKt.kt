/*
 * Lets any throwable be converted by calling Factory.create on it.
 */
package com.yahoo.mobile.client.android.tripledots.exception

internal fun Throwable.toRequestException() = TDSRequestException.Factory.create(this)
