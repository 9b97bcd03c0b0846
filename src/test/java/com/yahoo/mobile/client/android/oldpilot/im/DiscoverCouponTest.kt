package com.yahoo.mobile.client.android.oldpilot.im

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the discover page's rows fit as on a device
class DiscoverCouponTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** The button of the coupon row that shows [title], in the top window that shows it. */
    private fun action(title: String): TextView? {
        fun find(view: View): View? = if (view is TextView && view.text.toString() == title) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = windows().reversed().firstNotNullOfOrNull { find(it) } ?: return null
        while (row.findViewById<View>(R.id.tds_btn_biz_connect_coupon_action) == null) row = row.parent as? View ?: return null
        return row.findViewById(R.id.tds_btn_biz_connect_coupon_action)
    }

    /** A member takes a coupon of a business they added from the discover page: its button then offers to use it. */
    @Test
    fun aMemberAcquiresACouponOnDiscover() {
        signIn("alice", "alice-pass")
        chatList() // the chat has its member before the discover page loads
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent(context, ImBzConnectActivity::class.java)
            .putExtra("key_landing_tab", "discover")
        Robolectric.buildActivity(ImBzConnectActivity::class.java, intent).setup()
        val acquire = context.getString(R.string.tds_discover_biz_connect_coupon_acquire)
        settleUntil(30) { action("10% off any lens")?.text?.toString() == acquire }
        tap(action("10% off any lens")!!)
        val redeem = context.getString(R.string.tds_discover_biz_connect_coupon_redeem)
        settleUntil(20) { action("10% off any lens")?.text?.toString() == redeem }
        assertEquals(redeem, action("10% off any lens")?.text?.toString())
    }
}
