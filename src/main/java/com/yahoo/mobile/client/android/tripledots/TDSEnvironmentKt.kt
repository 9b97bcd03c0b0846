package com.yahoo.mobile.client.android.tripledots

/**
 * For checking the daily point
 */
val TDSEnvironment.ApiEnv.checkIn: String
    get() = "${bcUserToolUrl}points/checkin"

/**
 * bcUserToolUrl has to end in a slash, because the paths are appended with no separator.
 */
val TDSEnvironment.ApiEnv.partnerTool: String
    get() = "${bcUserToolUrl}partner-tool/"
