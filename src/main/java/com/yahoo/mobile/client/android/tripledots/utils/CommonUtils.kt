/*
 * Returns the receiver unchanged, so a when can be forced into an expression.
 */
package com.yahoo.mobile.client.android.tripledots.utils

val <T> T.exhaustive: T get() = this
