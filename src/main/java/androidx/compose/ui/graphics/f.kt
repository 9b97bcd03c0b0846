/*
 * Adapts one captured object b to many single-method callback interfaces, like class e but with
 * other bodies. Only the one-argument invoke picks its body by a; every other method ignores it.
 * Each body casts b and its arguments to its own types, so calls that do not match how the
 * instance was built throw ClassCastException.
 */
package androidx.compose.ui.graphics

import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.u0
import androidx.media3.session.PlayerWrapper
import behaviorgraph.ExtentThunk
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.quatador.mobile.ads.yahooaxidmanager.Factory
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentCancelThunk
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentRequest
import com.yahoo.mobile.client.android.livechat.core.DataObserver
import com.yahoo.mobile.client.android.livechat.core.model.firebase.PkCheers
import com.yahoo.mobile.client.android.oldpilot.livechat.PKFragment
import java.util.concurrent.Callable
import org.apache.commons.lang3.Functions

// Callback implementing several interfaces; where one interface has several bodies,
// [a] selects the body applied to the captured [b].
class f(@JvmField val b: Any?,
        @JvmField val a: Int) : DoubleFunction, Interpolator, ListenerSet.Event<Any?>, Consumer<Any?>, Continuation<Any?, Any?>, OnFailureListener, GoogleMap.OnMarkerClickListener, ExtentThunk<Any?>, DataObserver.DataUpdateListener<Any?>, Functions.FailableSupplier<Any?, Throwable> {
    override fun invoke(p1: Double): Double {
        // Applies the electro-optical transfer function, decoding values to linear; class e's
        // invoke applies the reverse.
        return (b as ColorSpace.Rgb).eotf.applyAsDouble(p1)
    }

    override fun invoke(p1: Any?): Unit {
        // Values 2 to 5 pick player or analytics events; any other value, 0 and 1 included, runs
        // the extent body.
        when (a) {
            2 -> (p1 as Player.Listener).onIsPlayingChanged(SimpleBasePlayer.o(b as SimpleBasePlayer.State))
            3 -> {
                val thisRef = b as u0
                val thatRef = p1 as Player.Listener
                // Both the older and newer loading callbacks receive the same g from b, so
                // listeners overriding either see it.
                thatRef.onLoadingChanged(thisRef.g)
                thatRef.onIsLoadingChanged(thisRef.g)
            }

            4 -> (p1 as AnalyticsListener).onDrmKeysRemoved(b as AnalyticsListener.EventTime)
            5 -> (p1 as Player.Listener).onPlayerError(b as PlaybackException)
            else -> {
                val thisExtent = b as LiveIntentExtent
                val thatExtent = p1 as LiveIntentExtent
                val refresh = thisExtent.refresh
                val activeRequest = thisExtent.activeRequest
                // A refresh this pass builds a request from its value and makes it active; a null
                // value leaves no request, so the active one becomes null.
                if (refresh.justUpdated()) {
                    val query = refresh.value()
                    var liveIntentRequest: LiveIntentRequest? = null
                    if (query != null) {
                        liveIntentRequest = Factory.Companion.getInstance().liveIntentRequest(query)
                    }
                    activeRequest.update(liveIntentRequest)
                    // The side effect holds the same request and query, either possibly null.
                    thisExtent.sideEffect(null, LiveIntentCancelThunk(thisExtent, liveIntentRequest, query))
                } else if (thisExtent.activeRequestCompleted.justUpdated()) {
                    activeRequest.update(null)
                }
            }
        }
    }

    override fun accept(p1: Any?): Unit {
        (p1 as PlayerWrapper).playlistMetadata = b as MediaMetadata
    }

    override fun get(): Any? {
        // Returns what b's call gives; any Throwable it throws passes through, as
        // FailableSupplier's get allows.
        return (b as Functions.FailableCallable<*, *>).call()
    }

    override fun getInterpolation(p1: Float): Float {
        // Looks up the easing named by b on every call and evaluates it at p1 widened to double,
        // narrowing the result back to float.
        return Easing.getInterpolator(b as String).get(p1.toDouble()).toFloat()
    }

    override fun onDataUpdate(p1: Any?): Unit {
        PKFragment.onPkCheersUpdated(b as PKFragment, p1 as PkCheers)
    }

    override fun onFailure(p1: Exception): Unit {
        AndroidAppCheckTokenProvider.a(b as TokenProvider.GetTokenCompletionListener, p1)
    }

    override fun onMarkerClick(p1: Marker): Boolean {
        // The result of DefaultClusterRenderer.f is returned as is; Google Maps treats true as the
        // click being consumed.
        return DefaultClusterRenderer.f(b as DefaultClusterRenderer<*>, p1)
    }

    override fun then(p1: Task<Any?>): Any? {
        val result = CrashlyticsWorker.d(b as Callable<*>, p1)
        return result
    }
}
