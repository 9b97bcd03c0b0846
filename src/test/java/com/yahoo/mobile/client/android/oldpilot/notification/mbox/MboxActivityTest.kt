package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class MboxActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val mbox = StandInServer("servers.mbox.MboxServer", "tw-mbox.media.yahoo.com")

    /** Signed in, a user opens the message box from its link: it lists the user's messages. */
    @Test
    fun theMessageBoxListsAMessage() {
        signIn("alice", "alice-pass")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://mbox"))
        val box = startedBy(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())!!
        assertTrue(box is MboxActivity)
        settleUntil(60) { "Morning Briefing has a new episode" in composeTexts(box.window.decorView) }
        assertTrue("Morning Briefing has a new episode" in composeTexts(box.window.decorView))
    }

    /** The texts that the Compose screens under [view] show, measured and laid out as a frame does (a lazy list composes
     *  its rows when it is measured, and Robolectric draws no frames by itself). */
    private fun composeTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
