package com.yahoo.mobile.client.android.abu.everyday.setting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class EverydayNotifySettingActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val everydayServer = StandInServer("servers.everyday.EverydayServer", "everyday-gateway.example")

    @get:Rule
    val pushServer = StandInServer("servers.shadowfax.ShadowfaxServer", "api.push.service.example")

    /** Signed in, with the push registration done, a card's bell opens its notify setting, which returns what was set. */
    @Test
    fun theBellOpensTheNotifySetting() {
        signIn("alice", "alice-pass")
        val everyday = Robolectric.buildActivity(EverydayActivity::class.java).setup().get()
        // The cards run past the screen: a finger drags them up to a card with a bell.
        val cards = everyday.findViewById<ViewGroup>(R.id.fragment_content).getChildAt(0) as RecyclerView
        settleUntil(30) { (bell(everyday.window.decorView) != null).also { if (!it) cards.scrollBy(0, cards.height / 2) } }
        // The bell answers once the push topics are registered (the SDK's start-up calls to the push server).
        settleUntil(60) { MessageSubscribeManager.getInstance().isReadyForPushTopicRequest() }
        tap(bell(everyday.window.decorView)!!)
        val opened = startedBy(everyday)!!
        assertEquals(EverydayNotifySettingActivity::class.java, opened.javaClass)
        tap(opened.findViewById<View>(R.id.notification_switch))
        @Suppress("DEPRECATION") opened.onBackPressed()
        settleUntil { opened.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(opened).resultCode)
    }

    private fun bell(view: View): View? = if (view.id == R.id.ring_bell && view.isShown) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { bell(g.getChildAt(it)) } }
}
