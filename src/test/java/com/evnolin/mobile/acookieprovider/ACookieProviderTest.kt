package com.evnolin.mobile.acookieprovider

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ACookieProviderTest {
    /** The A cookie without a BID that one launch stored is the one the next launch (a new provider) gives. */
    @Test
    fun theCookieWithoutBidOutlivesARelaunch() {
        val first = ACookieProvider.getInstance(ApplicationProvider.getApplicationContext()).getV0ACookieWithoutBid()
        ACookieProvider.sInstance = null // the next launch's process
        val next = ACookieProvider.getInstance(ApplicationProvider.getApplicationContext()).getV0ACookieWithoutBid()
        assertEquals(first.a1CookieString, next.a1CookieString)
        assertEquals(first.a3CookieString, next.a3CookieString)
    }
}
