package com.yahoo.mobile.client.android.yvideosdk.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class FujiTimeUtilsTest {
    /** A publish time in UTC ("Z") reads as the same instant on a device in another time zone. */
    @Test
    fun aUtcTimeIsReadAsUtcOnADeviceInAnotherZone() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"))
        try {
            assertEquals(1614938400000L, FujiTimeUtils.getTimeInMilliSec("2021-03-05T10:00:00Z"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
