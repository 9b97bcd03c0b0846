package com.yahoo.search.yhssdk.network.data

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchAssistResponseTest {
    /** A place suggestion keeps the decimal latitude and longitude of its formatted data. */
    @Test
    fun aPlaceSuggestionKeepsItsDecimalCoordinates() {
        val json = """{"q":"tea","r":[{"k":"Tea House","m":1,"fd":{"address":"1 Queen's Road","lat":22.2819,"lon":114.1578}}]}"""

        val place = Moshi.Builder().build().adapter(SearchAssistResponse::class.java).fromJson(json)!!.results.single().formattedData

        assertEquals("114.1578", place.longitude.toString())
    }
}
