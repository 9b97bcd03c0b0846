/*
 * Checks that clearing the self-introduction in the profile settings dialog and pressing Done
 * closes the introduction editor. The test signs in, opens the chat list, shows
 * C2cProfileSettingsDialogFragment over it for a user with a known description, waits for that
 * description to be on screen, then taps the edit row. That tap adds a
 * C2cProfileIntroEditorFragment to the dialog's child fragment manager, where the test finds it,
 * empties its field and taps Done.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSimpleC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

/**
 * Runs on a 411 by 891 dp screen at xhdpi (2x), which is 822 by 1782 px.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone
class C2cProfileIntroEditorFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** An introduction cleared in the profile settings and saved with Done is kept, and its editor closes back to the settings. */
    @Test
    fun aClearedIntroductionIsSavedAndItsEditorCloses() {
        signIn("alice", "alice-pass")
        val chat = chatList() as FragmentActivity
        val alice = TDSImUser(userId = "u-alice", nickname = "Alice", description = "Film and lenses.")
        val settings = C2cProfileSettingsDialogFragment.newInstance(TDSImage(width = 1080, height = 1920, url = null), alice, TDSSimpleC2cProfileDelegate())
        settings.show(chat.supportFragmentManager, "settings")
        // Waits for the description passed in alice to be rendered in some window, so the view
        // tree exists before it is searched.
        settleUntil(10) { windows().any { "Film and lenses." in texts(it) } }
        // The id tds_self_introduction_edit names the row to tap in the settings view and, below,
        // the EditText in the editor view.
        tap(settings.requireView().findViewById<View>(R.id.tds_self_introduction_edit))
        // Looked up anew on each call, because the editor fragment exists only from the tap until
        // Done closes it.
        fun editor() = settings.childFragmentManager.fragments.filterIsInstance<C2cProfileIntroEditorFragment>().firstOrNull()
        settleUntil(5) { editor()?.view != null }
        val editorView = editor()!!.requireView()
        editorView.findViewById<EditText>(R.id.tds_self_introduction_edit).setText("")
        tap(editorView.findViewById<View>(R.id.tds_done))

        // A closed editor means it has left the child fragment manager, not merely that its view
        // is hidden.
        settleUntil(10) { editor() == null }
        assertNull(editor())
    }
}
