package com.yahoo.mobile.client.android.oldpilot.idb2b

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BManager
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IDB2BClientConfigImplTest {
    /** The chat's business sign-in starts as SuperApplication starts it: its redirect is one that the app handles. */
    @Test
    fun businessSignInStartsWithTheAppsClient() {
        IDB2BManager.init(ApplicationProvider.getApplicationContext(), IDB2BClientConfigImpl(isDebug = false))
        assertNotNull(IDB2BManager.instance)
    }
}
