/*
 * A SAX handler that gathers train providers and types into maps keyed by id, and regions and
 * stations into lists in document order. Regions hold their members as one "@"-separated id
 * string. endDocument resolves that string against the parsed stations after every element has
 * been seen. Each public getter returns a fresh copy of its collection, but the element objects
 * inside are shared. Because of that, endDocument's changes to region station lists persist, and
 * callers should read regions only once parsing is complete.
 */
package com.yahoo.mobile.client.android.traffic.data.handlers

import android.graphics.Color

import com.yahoo.mobile.client.android.traffic.model.api.RawTrainRegion
import com.yahoo.mobile.client.android.traffic.model.railway.TrainProvider
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.model.railway.TrainType
import com.yahoo.mobile.client.android.traffic.railway.RailWayConst

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class TrainDataHandler : DefaultHandler() {
    // Hashmap to contain providers
    private val _providers = hashMapOf<String, TrainProvider>()
    /**
     * Each read builds a new map snapshot. Later parsing does not change a snapshot already taken.
     */
    val providers: Map<String, TrainProvider>
        get() = _providers.toMap()

    // Hashmap to contain types (color)
    private val _types = hashMapOf<String, TrainType>()
    val types: Map<String, TrainType> get() = _types.toMap()


    // ArrayList to contain Regions (raw data)
    private val _regions = arrayListOf<RawTrainRegion>()
    val regions: List<RawTrainRegion> get() = _regions.toList()

    // ArrayList to contain Stations
    private val _stations = arrayListOf<TrainStation>()
    val stations: List<TrainStation> get() = _stations.toList()

    /**
     * This runs after all elements are parsed, so a region listed before its stations can still
     * link them. It iterates over copies, but the RawTrainRegion objects are the stored ones, so
     * stationList changes remain. Each id is matched by a linear scan of all stations.
     */
    override fun endDocument() {
        // resolve each region's "@"-separated station ids to parsed stations
        for (tmpRegion in regions) {
            // For example, "A@B@C" gives the ids A, B and C, and they are linked in that order. An
            // id with no matching station is skipped without notice.
            val ids = tmpRegion.stations.split("@")

            for (idStr in ids) {
                for (station in stations) {
                    if (station.stationId == idStr) {
                        tmpRegion.stationList.add(station)
                        // Only the first station with a matching id is linked. Later duplicates
                        // are never added.
                        break
                    }
                }
            }
        }

    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        when (qName) {
            "provider" -> {
                val provider = TrainProvider(
                    providerId = getStringValue(attributes, "providerId", ""),
                    name = getStringValue(attributes, "name", "")
                )
                // A repeated providerId replaces the earlier provider.
                _providers[provider.providerId] = provider
            }

            "type" -> {
                val type = TrainType(
                    typeId = getStringValue(attributes, "typeId", ""),
                    name = getStringValue(attributes, "name", ""),
                    color = Color.parseColor(getStringValue(attributes, "color", ""))
                )
                _types[type.typeId] = type
            }

            "region" -> {
                val tmpRegion = RawTrainRegion(
                    getStringValue(attributes, "regionId", ""),
                    getStringValue(attributes, "name", ""),
                    getStringValue(attributes, "stations", "")
                )
                // stationList starts out unfilled here. endDocument fills it from the stations
                // string.
                _regions.add(tmpRegion)

            }

            "station" -> {
                // The name is held in a variable because it is used for both the full name and the
                // derived short name.
                val stationName = getStringValue(attributes, "name", "")
                val station = TrainStation(
                    stationId = getStringValue(attributes, "stationId", ""),
                    name = stationName,
                    shortName = RailWayConst.getStationShortName(stationName),
                    level = getIntegerValue(attributes, "level", 0),
                    lon = getDoubleValue(attributes, "longitude", 0.0),
                    lat = getDoubleValue(attributes, "latitude", 0.0),
                    dir0 = getStringValue(attributes, "dir0", ""),
                    dir1 = getStringValue(attributes, "dir1", "")
                )
                // Stations go into a list rather than a map, so duplicate ids are all kept. Region
                // resolution links only the first of them.
                _stations.add(station)
            }

            else -> return
        }
    }

}
