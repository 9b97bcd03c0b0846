package com.yahoo.mobile.client.android.oldpilot

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.valsatec.android.podcast.service.media.server.PodcastService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The podcast player that SuperApplication starts connects to the app's own podcast service: Android hands the bind
 * the service's binder, which Robolectric does only when it is told which one. The service ends with the test, which
 * frees its media session's id for the next one.
 */
class PodcastServiceBinding : ExternalResource() {
    private lateinit var service: ServiceController<PodcastService>

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val name = ComponentName(app, PodcastService::class.java)
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(name)
        service = Robolectric.buildService(PodcastService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.get().onBind(intent))
    }

    override fun after() {
        service.destroy()
    }
}
