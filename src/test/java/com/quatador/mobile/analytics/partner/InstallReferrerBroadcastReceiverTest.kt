/*
 * Sends a sequence of install referrer intents to the receiver. It checks that only the first
 * non-empty referrer is stored in shared preferences and that it is announced through a local
 * broadcast exactly once.
 */
package com.quatador.mobile.analytics.partner

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallReferrerBroadcastReceiverTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theFirstReferrerIsStoredAndAnnouncedOnce() {
        var announced = 0
        // Counts the local announcements so the test can assert that the receiver sends just one.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { announced++ }
        }, IntentFilter("com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED"))
        val receiver = InstallReferrerBroadcastReceiver()
        // Delivers the install referrer action with the given referrer extra straight to
        // onReceive, without going through the system.
        val broadcast = { referrer: String? ->
            receiver.onReceive(context, Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer))
        }

        // The order matters: an empty referrer, then two real ones, then an intent with no extra.
        // The expected result is that neither the empty value nor the later ones replace
        // utm_source=first.
        broadcast("")
        broadcast("utm_source=first")
        broadcast("utm_source=second")
        receiver.onReceive(context, Intent("com.android.vending.INSTALL_REFERRER"))
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the announcements are counted.
        shadowOf(Looper.getMainLooper()).idle()

        val stored = context.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE)
            .getString("INSTALL_REFERRER", null)
        assertEquals("utm_source=first", stored)
        assertEquals(1, announced)
    }
}
