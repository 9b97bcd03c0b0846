/*
 * Checks when SmartRatingManagerImpl starts SmartRatingDialogActivity for each source. The app
 * runs as a bare Application, so setUp gives CommonModule a SuperApp proxy and registers the
 * application context. startedDialog starts the flow from a plain activity and returns the
 * UIConfig from the started intent, or null if nothing started. The steps share SmartRatingPrefs,
 * so their results depend on running in order.
 */
package com.yahoo.mobile.client.android.oldpilot.smartrating

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.abu.common.smartrating.SmartRatingManager.Source
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartRatingManagerImplTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Every call on this proxy returns null; a SuperApp method with a primitive return type
        // would throw NullPointerException if it were called.
        val superApp = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SuperApp::class.java)) { _, _, _ -> null }
        CommonModule.initForTest(superApp as SuperApp, app)
        ContextRegistry.applicationContextRef = WeakReference(app)
    }

    // The popup is started from the screen that ends the flow, as RedeemWebViewActivity does.
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun startedDialog(source: Source): SmartRatingManagerImpl.UIConfig? {
        SmartRatingManagerImpl().start(activity, source)
        // nextStartedActivity consumes the intent, so each call sees only what the latest start
        // launched.
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(SmartRatingDialogActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        return intent.getParcelableExtra("arg_config")
    }

    @Test
    fun theNotificationSourceWaitsForEightClicksTodayAndNoSourceShowsTwice() {
        // Seven clicks today are one short: with a count of 7, the NOTIFICATION source starts
        // nothing.
        repeat(7) { SmartRatingPrefs.increaseTodayClickNotificationCount() }
        assertNull(startedDialog(Source.NOTIFICATION))
        SmartRatingPrefs.increaseTodayClickNotificationCount()
        // The eighth click meets the threshold, and the dialog now starts with i13nPrefix
        // "notification".
        assertEquals("notification", startedDialog(Source.NOTIFICATION)!!.i13nPrefix)

        // REDEEM_VOUCHER starts its dialog here without any click count set for it.
        assertEquals("voucher", startedDialog(Source.REDEEM_VOUCHER)!!.i13nPrefix)
        // Once notifyShown records a display, TASK starts nothing, and neither would any source
        // after it.
        SmartRatingPrefs.notifyShown()
        assertNull(startedDialog(Source.TASK))
    }
}
