/*
 * A SAX handler that turns each "station" element into a MetroStation and indexes that same object
 * in two maps. One map is keyed by its id attribute and the other by its zh attribute. Every other
 * element is ignored. Read the maps after parsing ends.
 */
package com.yahoo.mobile.client.android.traffic.data.handlers

import com.yahoo.mobile.client.android.traffic.model.MetroStation

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class MetroHandler : DefaultHandler() {

    /**
     * Both maps are public and mutable and hold shared MetroStation objects, so a change through
     * one map shows through the other.
     */
    val stationIdsMap = hashMapOf<String, MetroStation>()
    val stationNamesMap = hashMapOf<String, MetroStation>()

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        when (qName) {
            "station" -> {
                val obj = MetroStation()
                obj.sid = getStringValue(attributes, "id", "")
                obj.nameZh = getStringValue(attributes, "zh", "")
                obj.nameEn = getStringValue(attributes, "en", "")
                obj.lon = getDoubleValue(attributes, "lon", 0.0)
                obj.lat = getDoubleValue(attributes, "lat", 0.0)
                obj.datas = getStringValue(attributes, "datas", "")
                // The attribute name has a hyphen, and a missing attribute means the info page is
                // enabled.
                obj.disableInfoPage = getBooleanValue(attributes, "disable-info-page", false)
                // A later station with the same id or zh value replaces the earlier one in that
                // map. Stations that lack the attribute all share the default key, so only the
                // last of them is kept.
                stationIdsMap[obj.sid] = obj
                stationNamesMap[obj.nameZh] = obj
            }

            else -> return
        }
    }

}
