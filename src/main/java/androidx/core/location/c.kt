/*
 * Defers one callback as a Runnable: the case number a picks which types the untyped payloads b
 * and c are cast to, and run hands one payload to the other. Cases 0 to 3 feed a location, a
 * network type, an audio track config or a controller call to a listener, and any other value
 * finishes a privacy link request. A payload of the wrong type for its case throws
 * ClassCastException, but only when run executes.
 */
package androidx.core.location

import android.location.Location
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.util.Consumer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.session.c2
import androidx.media3.session.n2
import com.quatador.mobile.privacy.PrivacyLinkActivity
import com.quatador.mobile.privacy.PrivacySession

class c(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val listener = b as Consumer<Location?>
                val location = c as Location?
                val sDeprecatedAdapterDispatcher = LocationManagerCompat.a
                listener.accept(location)
            }
            1 -> {
                val observer = b as NetworkTypeObserver
                val listener2 = c as NetworkTypeObserver.Listener
                val type = observer.networkType
                listener2.onNetworkTypeChanged(type)
            }
            2 -> {
                val listener3 = b as AudioSink.Listener
                val config = c as AudioSink.AudioTrackConfig
                listener3.onAudioTrackReleased(config)
            }
            3 -> {
                val sessionHolder = b as c2
                val controller = c as n2.a_2
                if (!sessionHolder.n) {
                    controller.b(sessionHolder)
                }
            }
            else -> {
                val activity = b as PrivacyLinkActivity
                val response = c as PrivacySession.Response
                // The spinner is hidden first, so it goes away even when the activity is already
                // finishing and nothing else happens.
                activity.progressBar.visibility = View.GONE
                val uri = response.uri
                val customTabsIntent = CustomTabsIntent.Builder().build()
                if (!activity.isFinishing) {
                    if (uri != null) {
                        try {
                            customTabsIntent.launchUrl(activity, uri)
                            activity.finish()
                        } catch (e: Exception) {
                            activity.showErrorDialog()
                        }
                    } else {
                        // A response without a URI closes the screen and shows no error.
                        activity.finish()
                    }
                }
            }
        }
    }
}
