/*
 * Builds a geo URI for an address that contains '#' and checks that the whole address stays in the
 * query. The scheme-specific part keeps '#4' and the URI has no fragment, so the '#' was not read
 * as the start of a fragment.
 */
package com.yahoo.mobile.android.broadway.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapUtilsTest {

    @Test
    fun anAddressWithAnApartmentNumberStaysWholeInTheMapQuery() {
        val uri = MapUtils.constructGeoUri("12 Main St #4")

        assertEquals("0,0?q=12 Main St #4", uri.schemeSpecificPart)
        assertNull(uri.fragment)
    }
}
