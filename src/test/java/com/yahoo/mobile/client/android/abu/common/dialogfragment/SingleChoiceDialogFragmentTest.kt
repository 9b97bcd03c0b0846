/*
 * Shows a single-choice dialog on a bare fragment activity, after setting its choices and title on
 * the new instance. It then checks that the title view shows the title.
 */
package com.yahoo.mobile.client.android.abu.common.dialogfragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleChoiceDialogFragmentTest {
    @get:Rule
    val device = OnDevice()

    /** The usual setup order: the title is set on the new fragment before it is shown. */
    @Test
    fun aTitleSetBeforeTheDialogIsShownIsShown() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup() runs onCreate, so the material theme is
        // in place when views are inflated.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val activity = controller.setup().get()

        val dialog = SingleChoiceDialogFragment.getInstance(0).apply {
            setChoices(listOf("Always", "Wi-Fi only", "Never"))
            setTitle("Autoplay")
        }
        dialog.show(activity.supportFragmentManager, SingleChoiceDialogFragment.TAG)
        // Idling the looper lets show()'s fragment transaction run and the dialog's view be
        // created before requireView().
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Autoplay", dialog.requireView().findViewById<TextView>(R.id.title).text.toString())
    }
}
