package com.yahoo.mobile.client.android.traffic.railway

object RailWayConst {
    const val HSR_US = "HSR"
    const val HSR_ZH = "高鐵"

    /**
     * 將 "HSR臺北" & "高鐵臺北" 變成 "臺北" 來節省版面
     * Convert "HSR臺北" & "高鐵臺北" into "臺北" for saving UI space.
     */
    fun getStationShortName(stationName: String): String {
        // Checked in order, so "HSR" wins if both prefixes match.
        return when {
            // replace drops every occurrence, not just the prefix: "HSR臺北" becomes "臺北".
            stationName.startsWith(HSR_US) -> stationName.replace(HSR_US, "")
            stationName.startsWith(HSR_ZH) -> stationName.replace(HSR_ZH, "")
            else -> stationName
        }
    }
}
