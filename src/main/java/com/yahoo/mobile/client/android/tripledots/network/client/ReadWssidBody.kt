/*
 * Reads a whole okhttp response body into a String on the caller's dispatcher.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import okhttp3.ResponseBody

internal suspend fun readWssidBody(body: ResponseBody): String = body.string()
