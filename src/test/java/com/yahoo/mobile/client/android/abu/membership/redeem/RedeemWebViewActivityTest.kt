package com.yahoo.mobile.client.android.abu.membership.redeem

import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.common.webview.allowPortalPages
import com.yahoo.mobile.client.android.abu.common.webview.followLink
import com.yahoo.mobile.client.android.abu.common.webview.loadedWebView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class RedeemWebViewActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "tw.portal.example")

    /**
     * A member redeems a prize on its item page (the page that a prize of the member tab opens): the portal knows the
     * member by the account's cookies, takes the points and goes on to the redeem history as completed, which the
     * screen marks as an order completed.
     */
    @Test
    fun aRedeemedPrizeCompletesTheOrder() {
        signIn("alice", "alice-pass")
        allowPortalPages()
        val intent = RedeemWebViewActivity.getIntent(ApplicationProvider.getApplicationContext(), "兌換中心",
            "https://tw.portal.example/member/item/prize-coffee")
        val redeem = Robolectric.buildActivity(RedeemWebViewActivity::class.java, intent).setup().get()
        followLink(loadedWebView(redeem), "兌換")
        assertTrue((redeem.webViewFragment as RedeemWebViewFragment).isOrderCompleted)
    }
}
