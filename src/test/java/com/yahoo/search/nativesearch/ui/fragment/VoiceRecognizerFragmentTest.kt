/*
 * Makes a speech recognizer available and the microphone permission granted in Robolectric, then
 * sets up VoiceSearchActivity, recreates it as a rotation would, and counts its
 * VoiceRecognizerFragment instances.
 */
package com.yahoo.search.nativesearch.ui.fragment

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.provider.Settings
import android.speech.RecognitionService
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.search.nativesearch.ui.activity.VoiceSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceRecognizerFragmentTest {
    @get:Rule
    val device = OnDevice()

    /** Turned while it listens, the voice search screen comes back with its one voice fragment. */
    @Test
    fun aTurnedVoiceSearchScreenComesBackWithItsFragment() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val speech = ComponentName("com.google.android.googlequicksearchbox",
            "com.google.android.voicesearch.serviceapi.GoogleRecognitionService")
        // The service is registered with a RecognitionService intent filter and named in the
        // voice_recognition_service secure setting, which is how the framework finds a recognizer.
        shadowOf(app.packageManager).addServiceIfNotPresent(speech)
        shadowOf(app.packageManager).addIntentFilterForService(speech, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        Settings.Secure.putString(app.contentResolver, "voice_recognition_service", speech.flattenToString())
        // Permission checks in the screen see RECORD_AUDIO as granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)

        val screen = Robolectric.buildActivity(VoiceSearchActivity::class.java).setup()
        screen.recreate()

        val fragments = screen.get().supportFragmentManager.fragments
        // The message lists all fragments; only voice fragments are counted, so other fragments do
        // not matter but a duplicate does.
        assertEquals(fragments.toString(), 1, fragments.filterIsInstance<VoiceRecognizerFragment>().size)
    }
}
