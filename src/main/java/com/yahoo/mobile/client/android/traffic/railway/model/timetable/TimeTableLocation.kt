package com.yahoo.mobile.client.android.traffic.railway.model.timetable

import android.location.Location

/**
 * Where the station timetable measures distances from, tagged by where the point came from.
 */
sealed class TimeTableLocation(val location: Location) {
    class StationLocation(location: Location) : TimeTableLocation(location)
    class UserLocation(location: Location) : TimeTableLocation(location)
    class DefaultLocation(location: Location) : TimeTableLocation(location)
}
