/*
 * Puts a proxy into the private static tracker field of YSNYI13NUtil by reflection. It then checks
 * that a location event logged with default event params reaches logLocation once, with the
 * location and a null second argument.
 */
package com.quatador.mobile.analytics

import android.location.Location
import com.yahoo.uda.yi13n.YI13N
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    /**
     * The field is made accessible once, so each test can inject its fake and tearDown can clear
     * it.
     */
    private val yi13nField = YSNYI13NUtil::class.java.getDeclaredField("yi13nInstance").apply { isAccessible = true }

    @After
    fun tearDown() {
        // Reset after each test so the proxy does not leak into other tests through the static
        // field.
        yi13nField.set(null, null)
    }

    /**
     * A location event with event params but no custom params is logged without custom params.
     */
    @Test
    fun locationEventWithoutCustomParamsIsLogged() {
        val logged = ArrayList<Array<Any?>>()
        // The proxy records the arguments of each logLocation call and returns null from every
        // method.
        val yi13n = Proxy.newProxyInstance(YI13N::class.java.classLoader, arrayOf(YI13N::class.java)) { _, method, args ->
            if (method.name == "logLocation") logged.add(args)
            null
        } as YI13N
        yi13nField.set(null, yi13n)
        // The constructor is not public, so reflection makes it accessible to build a fresh
        // instance.
        val analytics = Analytics::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        val location = Location("gps").apply {
            latitude = 25.03
            longitude = 121.56
        }

        analytics.logLocationEvent(location, EventParamMap.withDefaults())

        assertEquals(1, logged.size)
        assertEquals(location, logged[0][0])
        // The second argument is expected to be null because no custom params were passed.
        assertNull(logged[0][1])
    }
}
