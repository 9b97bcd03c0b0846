/*
 * Marks the device as having a secure screen lock without turning the app lock on. It then checks
 * that the app lifecycle observer's onResume starts no AppLockActivity.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLockOnResumeTest {
    @get:Rule
    val device = OnDevice()

    /** A device with a screen lock, where the user never turned the app lock on: coming back to the app shows no lock screen. */
    @Test
    fun aScreenLockedDeviceShowsNoAppLockThatTheUserDidNotTurnOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val keyguard = app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // A secure device is the case where a lock screen could be shown, so it is the condition
        // under test.
        shadowOf(keyguard).setIsDeviceSecure(true)
        // The cast gives the concrete AuthManager, whose appLifecycleObserver is used below.
        val authManager = AuthManager.getInstance(app) as AuthManager
        // Drains any activities already started, so only starts caused by onResume are read
        // afterwards.
        while (shadowOf(app).nextStartedActivity != null) Unit

        authManager.appLifecycleObserver.onResume()

        // Reads every activity started since then, by class name; the filter keeps only app lock
        // starts, so other starts do not fail the test.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(emptyList<String>(), started.filter { it == AppLockActivity::class.java.name })
    }
}
