/*
 * Registers the trap receiver with a counting action and sends local broadcasts to check that only
 * the trap action runs it. It then parses region-block JSON into a check object, including a
 * response whose block value is a string.
 */
package com.yahoo.mobile.client.android.abu.common.blocker

import android.app.Application
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider

import com.yahoo.mobile.client.android.abu.common.blocker.api.toRegionBlockCheck

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTrapReceiverTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun trapBroadcastRunsTheActionAndOtherActionsDoNot() {
        var runs = 0
        // The action is set through whenOnReceive before the receiver is registered.
        AccountTrapReceiver().whenOnReceive { runs++ }.register(context)
        val manager = LocalBroadcastManager.getInstance(context)

        // sendBroadcastSync delivers at once on this thread, so the count can be checked on the
        // next line.
        manager.sendBroadcastSync(Intent("some.other.action"))
        assertEquals(0, runs)

        manager.sendBroadcastSync(Intent("com.quatador.mobile.phoenix.trap"))
        assertEquals(1, runs)
    }

    @Test
    fun regionBlockResponseParsing() {
        val blocked = JSONObject("""{"block": true, "blockUrl": "http://127.0.0.1/blocked"}""").toRegionBlockCheck()
        assertTrue(blocked.block)
        assertEquals("http://127.0.0.1/blocked", blocked.blockUrl)

        // The string "yes" is not read as true: block falls back to false, and blockUrl, which is
        // absent, is null.
        val malformed = JSONObject("""{"block": "yes"}""").toRegionBlockCheck()
        assertFalse(malformed.block)
        assertNull(malformed.blockUrl)
    }
}
