/*
 * Holds the optional fields of one telemetry event as nullable strings and turns the ones that are
 * set into a name-keyed map each time that map is read.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.tracking

/**
 * The fields of one telemetry event; [telemetryParams] holds those that are set, by name.
 */
class PWTelemetryParams {
    var severity: String? = null
    var type: String? = null
    var message: String? = null
    var errorcode: String? = null
    var httpstatus: String? = null
    var url: String? = null
    var mtd: String? = null

    /**
     * The map is rebuilt on every read, and null fields are dropped. For example, with only
     * severity = "error" and url set, the map has exactly those two entries.
     */
    val telemetryParams: Map<String, String>
        get() = listOf(
            "severity" to severity,
            "type" to type,
            "message" to message,
            "errorcode" to errorcode,
            "httpstatus" to httpstatus,
            "url" to url,
            "mtd" to mtd
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
