package com.yahoo.mobile.client.android.abu.common.account

import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class InterMediateActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    /** The app's sign-in entry opens the sign-in page; the name signed in there becomes the app's account. */
    @Test
    fun theNameSignedInOnThePageIsTheAppsAccount() {
        signIn("alice", "alice-pass")
        assertEquals("alice", AccountUtils.getCurrentAccountName(ApplicationProvider.getApplicationContext()))
    }
}
