/*
 * Holds departure and arrival offsets, each a pair of start and end strings.
 */
package com.yahoo.mobile.client.android.traffic.config.features.railway

data class TimeOffset(
    val departure: Offset,
    val arrival: Offset,
) {
    data class Offset(
        val start: String,
        val end: String) {
    }
}
