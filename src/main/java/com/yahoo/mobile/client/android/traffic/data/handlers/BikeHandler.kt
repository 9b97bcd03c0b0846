/*
 * A SAX handler that adds one BikeStation for each "station" start tag and ignores every other
 * element. Attribute values are read through helper functions with defaults. The station's free
 * count is derived from its total and occupied counts, and its timestamp is reduced to hour and
 * minute. Read stations after the parse has finished.
 */
package com.yahoo.mobile.client.android.traffic.data.handlers

import com.yahoo.mobile.client.android.traffic.model.BikeStation

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class BikeHandler : DefaultHandler() {

    private val _stations = mutableListOf<BikeStation>()
    /**
     * Returns the backing list itself, not a copy, so a reader sees stations as they are added.
     */
    internal val stations: List<BikeStation>
        get() = _stations

    /**
     * Both formats use the default locale and are kept for the life of the handler, so every
     * station element reuses them.
     */
    private val sdfFrom = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    private val sdfTo = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String,
        attributes: Attributes?
    ) {
        when (qName) {
            "station" -> {
                // -1 is the value for a missing id, total or occupied count.
                val id: Int = getIntegerValue(attributes, "id", -1)
                val name: String = getStringValue(attributes, "name", "")
                val nameEn: String = getStringValue(attributes, "nameEn", "")
                val lat: Double = getCoordinates(attributes, "lat")
                val lon: Double = getCoordinates(attributes, "lon")
                // Only the exact string "1" counts as open. A missing attribute defaults to "1",
                // so a station without it is treated as open.
                val open: Boolean = getStringValue(attributes, "open", "1").equals("1")
                val total: Int = getIntegerValue(attributes, "total", -1)
                val occupied: Int = getIntegerValue(attributes, "occupied", -1)
                // For example, total 20 and occupied 7 give 13. The value is not clamped.
                val given: Int = total - occupied
                // The value is parsed with the fourteen-digit yyyyMMddHHmmss pattern. A missing or
                // unparsable value makes parse throw ParseException, and the time then becomes an
                // empty string.
                val time: String = try {
                    // convert the timestamp to HH:mm
                    sdfTo.format(
                        sdfFrom.parse(getStringValue(attributes, "time", ""))
                    )
                } catch (e: ParseException) {
                    ""
                }

                // The arguments are positional, so they must stay in BikeStation's constructor
                // order, with given last.
                _stations.add(
                    BikeStation(
                        id,
                        name,
                        nameEn,
                        open,
                        total,
                        occupied,
                        lat,
                        lon,
                        time,
                        given,
                    )
                )
            }

            else -> return
        }
    }

}
