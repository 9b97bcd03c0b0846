/*
 * Declares one suspending call that returns the daily check-in payload or null.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

interface MockGetDsDailyCheckDispatcher {
    suspend fun getDsDailyCheckInJsonString(): String?
}
