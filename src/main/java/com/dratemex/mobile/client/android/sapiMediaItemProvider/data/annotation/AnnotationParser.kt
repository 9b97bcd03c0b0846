/*
 * Turns a JSON annotation payload into playback cues. parseAnnotationDataWithAssociatedType reads
 * the array stored under this parser's annotationType key, getMarkers maps each element to a
 * Marker through Gson, and parseMarkerMetadataAsCues builds one SapiCue per marker.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation

import com.google.gson.Gson
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiCue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.Marker
import org.json.JSONArray
import org.json.JSONObject

class AnnotationParser(val annotationType: String): AnnotationParserI  {

    companion object {
        private const val TAG: String = "AnnotationParser"
    }

    /**
     * Takes in json of markers and returns a list of marker objects.
     */
    internal fun getMarkers(jsonObjectArray: JSONArray) : List<Marker> {
        return List<Marker>(jsonObjectArray.length()) { i ->
            Gson().fromJson(jsonObjectArray.getJSONObject(i).toString(), Marker::class.java)
        }
    }

    override fun parseAnnotationDataWithAssociatedType(annotationData: String): List<Cue> {
        val jsonObject = JSONObject(annotationData)
        // If the key is missing or its value is not an array, this gives null and the method
        // returns an empty list instead of throwing.
        var jsonArray = jsonObject.optJSONArray(annotationType)
        val markers = jsonArray?.let {
            getMarkers(it)
        } ?: return emptyList()

        return parseMarkerMetadataAsCues(markers)
    }

    internal fun parseMarkerMetadataAsCues(markers: List<Marker>): List<Cue> {
        // cueIndex is the marker's position in the list, so the first cue gets 0. Both the start
        // time and the raw start time take startTimeMs.
        return markers.mapIndexed {
            index, marker ->     SapiCue.builder()
            .type(marker.type)
            .underlyingType("sapi")
            .startTimeMS(marker.startTimeMs).rawStartTimeMS(marker.startTimeMs)
            .cueIndex(index)
            .durationMS(marker.durationMs)
            .build()
        }
    }
}
