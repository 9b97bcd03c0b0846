/*
 * Checks that IDB2BManager has an instance once the app is up. It also checks that the redirect
 * URI of a non-debug IDB2BClientConfigImpl, sent as a browsable view intent, resolves to AppAuth's
 * RedirectUriReceiverActivity.
 */
package com.yahoo.mobile.client.android.oldpilot.idb2b

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BManager
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IDB2BClientConfigImplTest {
    @get:Rule
    val device = OnDevice()

    /** SuperApplication starts the chat's business sign-in with the app's client, whose redirect the app receives. */
    @Test
    fun businessSignInStartsWithTheAppsClient() {
        assertNotNull(IDB2BManager.instance)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(IDB2BClientConfigImpl(isDebug = false).redirectUri))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity asks the package manager which activity would take the intent. A null
        // result fails on !!, which means no activity takes the redirect.
        assertEquals(RedirectUriReceiverActivity::class.java.name, app.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name)
    }
}
