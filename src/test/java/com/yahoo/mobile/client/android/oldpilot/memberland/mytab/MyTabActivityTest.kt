package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class MyTabActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "rewards-api.example")

    /** Signed in (which checks the member in: +30 on a three-day streak), the member tab shows the points and the tasks. */
    @Test
    fun theMemberTabShowsPointsAndTasks() {
        signIn("alice", "alice-pass")
        val tab = Robolectric.buildActivity(MyTabActivity::class.java).setup().get().window.decorView
        // Waits for both conditions in one check, because the points and the task list may arrive
        // at different times.
        settleUntil { tab.findViewById<TextView>(R.id.kimochi)?.text?.toString() == "1,280" && shown(tab, R.id.taskName).size == 3 }

        assertEquals("1,280", tab.findViewById<TextView>(R.id.kimochi).text.toString())
        // The list is compared in order, and shown returns names in layout order.
        assertEquals(listOf("每日簽到", "分享文章", "看影片"), shown(tab, R.id.taskName))
    }

    /**
     * Depth-first walk. A matching TextView yields its text. A ViewGroup concatenates its
     * children's results in child index order. Anything else yields nothing. isShown is false
     * unless the view and all its ancestors are visible and attached to a window, so hidden rows
     * are not counted.
     */
    private fun shown(view: View, id: Int): List<String> = when {
        view.id == id && view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it), id) }
        else -> emptyList()
    }
}
