/*
 * Drives FragmentEventHub against a ComponentActivity's lifecycle to fix how data for one key is
 * parked and delivered. The callback is registered while the activity is only created, so calls
 * made then are held. Starting the activity hands over just the last one. While started, calls
 * deliver at once, and a stop and start delivers nothing again. The hub is shared state, so the
 * key's parked data is cleared at the end.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.eventhub

import android.app.Application

import androidx.activity.ComponentActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentEventHubTest {

    @Test
    fun dataWaitsUntilTheOwnerStartsAndOnlyTheLatestValueIsDeliveredOnce() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val received = mutableListOf<Any>()
        FragmentEventHub.setCallback("picked", controller.get(), object : FragmentCallback {
            override fun onCall(key: String, data: Any) {
                received += data
            }
        })

        FragmentEventHub.call("picked", "first")
        FragmentEventHub.call("picked", "second")
        assertEquals(emptyList<Any>(), received)

        controller.start()
        assertEquals(listOf<Any>("second"), received)

        FragmentEventHub.call("picked", "third")
        assertEquals(listOf<Any>("second", "third"), received)

        controller.stop().start()
        assertEquals(listOf<Any>("second", "third"), received)

        // A destroyed owner's callback is gone, so later data is parked, not delivered to it.
        controller.stop().destroy()
        FragmentEventHub.call("picked", "late")
        assertEquals(listOf<Any>("second", "third"), received)
        FragmentEventHub.clearData("picked")
    }
}
