/*
 * Carries a push message from broadcast to screen. A broadcast with a title, a body, an action
 * JSON naming a deep link and a metadata JSON is sent. The service that Android is asked to start
 * is then built and started by hand. Its notification's title is checked, and its content intent
 * is fired. The deep-link activity that intent starts is built, and the test checks which activity
 * it opens in turn. Each step waits with settleUntil for the previous one's asynchronous result.
 */
package com.yahoo.mobile.client.android.abu.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.valsatec.android.podcast.ui.common.activity.PCTActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManualModelFCMServiceTest {
    @get:Rule
    val device = OnDevice()

    /** A push message handed to the app shows its notification, whose tap opens the screen that the message names. */
    @Test
    fun aPushMessageShowsItsNotificationWhoseTapOpensItsScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.sendBroadcast(Intent("standin.push.FCM").putExtra("title", "Hello").putExtra("body", "World")
            .putExtra("action", """{"topic_id":"hksuper_system_android","deeplink":"ysuperhk://podcast/pod-morning"}""")
            .putExtra("rmeta", """{"nid":"n1","rid":"r1"}"""))
        // Android starts the messaging service that the push library asks for.
        var delivery: Intent? = null
        // Robolectric records services that are started but does not run them; this waits for the
        // next recorded start and keeps its intent as the delivery.
        settleUntil { shadowOf(app).nextStartedService?.also { delivery = it } != null }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(delivery!!.component!!.className) as Class<Service>, delivery).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        settleUntil { notifications.allNotifications.isNotEmpty() }

        val shown = notifications.allNotifications.last()
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Sending the content intent stands in for tapping the notification; Robolectric records
        // the activity it starts instead of launching it.
        shown.contentIntent.send()
        settleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Takes the recorded intent and builds DeepLinkActivity with it, so that the activity it
        // starts next, the one the deep link names, can be checked.
        val tapped = Robolectric.buildActivity(DeepLinkActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(PCTActivity::class.java, startedBy(tapped)!!.javaClass)
    }
}
