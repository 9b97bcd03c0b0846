/*
 * Holds one bike station's names, counts, position and time. getName returns the Chinese name when
 * asked for it or when nameEn is empty.
 */
package com.yahoo.mobile.client.android.traffic.model

data class BikeStation(
    val id: Int,
    val name: String,
    val nameEn: String,
    val open: Boolean,
    val total: Int,
    val occupied: Int,
    val lat: Double,
    val lon: Double,
    val time: String,
    val free: Int
) {

    fun getName(isChinese: Boolean): String {
        if (isChinese || nameEn.isEmpty()) {
            return name
        }
        return nameEn
    }
}
