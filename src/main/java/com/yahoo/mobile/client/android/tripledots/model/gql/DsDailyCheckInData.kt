/*
 * Wraps an optional DsDailyCheckIn that is null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class DsDailyCheckInData(
    val dsDailyCheckIn: DsDailyCheckIn? = null
)
