/*
 * Runs one posted Runnable that does one of six unrelated actions, picked by the integer [a], on
 * the object [b]. Each action first casts [b] to the type it expects. If [a] does not match the
 * runtime type of [b], that cast fails with a ClassCastException when the Runnable runs. The
 * actions share no state with each other.
 */
package androidx.media3.exoplayer.video

import com.quatador.mobile.privacy.PrivacyLinkActivity
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment

import io.embrace.android.embracesdk.internal.capture.connectivity.EmbraceNetworkConnectivityService

import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.rendering.loading.CreativeFactory

/** Runs one of several posted actions on [b], picked by [a]. */
class b(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val compositingVideoSinkProvider = b as CompositingVideoSinkProvider
                // The counter m is decremented before it is tested. From 1 it becomes 0 and
                // d_3.a() is called. From 0 it becomes -1, and the exception is thrown with the
                // message "-1".
                val i = compositingVideoSinkProvider.m - 1
                compositingVideoSinkProvider.m = i

                if (i <= 0) {
                    if (i < 0) {
                        throw IllegalStateException(compositingVideoSinkProvider.m.toString())
                    }
                    compositingVideoSinkProvider.d_3.a()
                }
            }

            1 -> {
                val privacyLinkActivity = b as PrivacyLinkActivity
                // 8 is the value of View.GONE, so the progress bar is removed from the layout
                // before the error dialog shows.
                privacyLinkActivity.progressBar.visibility = 8
                privacyLinkActivity.showErrorDialog()
            }

            2 -> CliplandFragment.startScrollInfoDeferred(b as CliplandFragment)
            3 -> CozyDiscoverFragment.refreshStreamNow(b as CozyDiscoverFragment)
            4 -> {
                val service = b as EmbraceNetworkConnectivityService
                // Registration failures are swallowed.
                runCatching { service.a.registerReceiver(service, service.e) }
            }
            else -> {
                val creativeFactory = b as CreativeFactory
                // A factory that is already FINISHED is left alone. Otherwise the timeout marks it
                // EXPIRED before onFailure is called on d.
                if (creativeFactory.g != CreativeFactory.TimeoutState.FINISHED) {
                    creativeFactory.g = CreativeFactory.TimeoutState.EXPIRED
                    creativeFactory.d.onFailure(AdException("SDK internal error", "Creative factory Timeout"))
                }
            }
        }
    }
}
