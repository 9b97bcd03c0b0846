package com.yahoo.mobile.client.android.abu.membership.activity

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.common.webview.allowPortalPages
import com.yahoo.mobile.client.android.abu.common.webview.followLink
import com.yahoo.mobile.client.android.abu.common.webview.loadedWebView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class MembershipATosCheckActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "tw.portal.example")

    /**
     * A signed-in user who has not agreed yet agrees to the member terms on the portal's page: the page knows the
     * member by the account's cookies, records the answer and goes on to the member page, which the screen takes as
     * the agreement.
     */
    @Test
    fun agreeingOnThePageConfirmsTheTerms() {
        signIn("bob", "bob-pass")
        allowPortalPages()
        val intent = MembershipATosCheckActivity.launchIntent(ApplicationProvider.getApplicationContext(), "https://tw.portal.example/member/atos", null)
        val atos = Robolectric.buildActivity(MembershipATosCheckActivity::class.java, intent).setup().get()
        followLink(loadedWebView(atos), "同意")
        settleUntil { atos.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(atos).resultCode)
    }
}
