/*
 * Checks that DialogueFactory's suspending nickname confirmation resumes with false when its
 * dialog is cancelled. The coroutine waits on the dialog, the test cancels the dialog found by its
 * tag, and idling the looper lets the coroutine resume and store its answer.
 */
package com.yahoo.mobile.client.android.tripledots.factory

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.ThemedContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogueFactoryTest {
    @get:Rule
    val device = OnDevice()

    /** The nickname confirmation, cancelled (its Cancel button, back or a tap outside), answers no to the one waiting. */
    @Test
    fun aCancelledNicknameConfirmationAnswersNo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Stays null until the coroutine resumes, so null would mean no answer was given.
        var answer: Boolean? = null
        // Main.immediate runs the body at once, up to its first suspension, so the dialog is
        // already requested when the looper idles.
        MainScope().launch(Dispatchers.Main.immediate) {
            answer = DialogueFactory().confirmC2cNicknameEdit(ThemedContext.create(activity.withTdsStyle()), activity.supportFragmentManager)
        }
        // Commits the dialog fragment, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        (activity.supportFragmentManager.findFragmentByTag("confirmC2cNicknameEdit") as DialogFragment).requireDialog().cancel()
        // Runs the cancel callbacks and the resumed coroutine.
        shadowOf(Looper.getMainLooper()).idle()

        // Checks false, not merely non-true: a missing answer stays null and fails this.
        assertEquals(false, answer)
    }
}
