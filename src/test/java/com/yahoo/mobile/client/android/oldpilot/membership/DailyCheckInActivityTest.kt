/*
 * Signs in, opens the member tab and waits for the daily check-in task to appear. It taps the
 * "Daily check-in" entry and checks that the started DailyCheckInActivity shows the streak texts.
 * Then it finishes that page, taps "Tasks", and checks that the started ChallengeListActivity
 * shows a task. startedBy(tab) is read right after each tap, so each launch is checked on its own.
 * Each wait uses settleUntil with the argument 30.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabActivity
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the rows that the test reads fit as on a device
class DailyCheckInActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "rewards-api.example")

    /** Signed in, the member tab's entries open the check-in page (the streak that sign-in made) and the whole task list. */
    @Test
    fun theMemberEntriesOpenTheCheckInAndTheTaskList() {
        // Sign-in goes first so that the tab opens for a signed-in member. The test's own
        // description says sign-in also made the streak the check-in page reads.
        signIn("alice", "alice-pass")
        val tab = Robolectric.buildActivity(MyTabActivity::class.java).setup().get()
        // The tab's content is loaded before any entry is tapped.
        settleUntil(30) { "每日簽到" in texts(tab.window.decorView) }

        tap("Daily check-in")
        val checkIn = startedBy(tab) as DailyCheckInActivity
        // Both texts must be present. containsAll ignores their order and any other texts on the
        // page.
        val streak = listOf("Checked in 3 days", "每天簽到一次，連續七天再加碼")
        settleUntil(30) { texts(checkIn.window.decorView).containsAll(streak) }
        // The message argument is the full list of texts, so a failure prints everything the page
        // showed.
        assertTrue(texts(checkIn.window.decorView).toString(), texts(checkIn.window.decorView).containsAll(streak))
        // Closes the check-in page before the tab's next entry is tapped.
        checkIn.finish()

        tap("Tasks")
        // A failed cast here means the tap started something else, or started nothing.
        val tasks = startedBy(tab) as ChallengeListActivity
        settleUntil(30) { "查看比價" in texts(tasks.window.decorView) }
        assertTrue(texts(tasks.window.decorView).toString(), "查看比價" in texts(tasks.window.decorView))
    }
}
