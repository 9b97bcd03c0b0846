package com.yahoo.mobile.client.android.oldpilot

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.OkUrlFactory
import com.valsatec.android.podcast.service.media.server.PodcastService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.URL

/**
 * What a device gives the program and Robolectric does not by itself, as the start (tools/start) gives it: the device is
 * on a wifi network with Internet access, and the podcast player that SuperApplication starts gets its bind to the app's
 * own podcast service answered with the service's binder. The service ends with the test, which frees its media
 * session's id for the next one. Its URL connections are Android's, OkHttp's (a request body that its answer has closed
 * still takes a flush), once in the test's JVM.
 */
class OnDevice : ExternalResource() {
    companion object {
        init {
            if (System.getProperty("device.urls") == null) {
                URL.setURLStreamHandlerFactory(OkUrlFactory(OkHttpClient()))
                System.setProperty("device.urls", "okhttp")
            }
        }
    }

    private lateinit var service: ServiceController<PodcastService>

    /** The app's podcast service, as the program's player reaches it. */
    val podcastService: PodcastService get() = service.get()

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val name = ComponentName(app, PodcastService::class.java)
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(name)
        service = Robolectric.buildService(PodcastService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.get().onBind(intent))
    }

    override fun after() {
        service.destroy()
    }
}
