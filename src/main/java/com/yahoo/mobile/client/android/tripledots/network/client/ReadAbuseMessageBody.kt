/*
 * Reads a whole okhttp response body into a String, closing it afterward.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import okhttp3.ResponseBody

internal suspend fun readAbuseMessageBody(body: ResponseBody): String = body.use { it.string() }
