/*
 * Checks the forced-update prompt on a bare FragmentActivity. When the OK button finds no activity
 * to open the store with, the dialog fragment stays added and showing.
 */
package com.yahoo.mobile.client.android.oldpilot.update

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForceUpdateDialogFragmentTest {
    @get:Rule
    val device = OnDevice()

    /** On a device with neither a store app nor a browser, OK leaves the update prompt open. */
    @Test
    fun okWithNothingToOpenTheStoreKeepsThePrompt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // With checkActivities on, Robolectric throws when startActivity finds no matching
        // activity, as a device without a store app or browser would.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        val prompt = ForceUpdateDialogFragment.getInstance(activity, null, null, null)
        prompt.show(activity.supportFragmentManager, null)
        // Runs the pending fragment transaction, so the dialog and its view exist before the tap.
        shadowOf(Looper.getMainLooper()).idle()

        tap(prompt.requireView().findViewById<View>(R.id.btnOk))
        shadowOf(Looper.getMainLooper()).idle()
        // Both must hold: the fragment is still attached and its dialog has not been dismissed.
        assertTrue(prompt.isAdded && prompt.dialog!!.isShowing)
    }
}
