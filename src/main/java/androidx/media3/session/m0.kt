/*
 * Casts one stored target to whatever each callback needs. a seeks a session to its default
 * position, b reports a possibly null SessionError, and d delegates to k3.I with optional library
 * params. create returns target itself for every OkHttp Call, so all calls share one EventListener
 * instance. invoke computes the identifier extent's next refresh time: after a failed request it
 * uses a retry interval, and otherwise it uses the id set's expiration.
 */
package androidx.media3.session

import android.os.RemoteException
import androidx.arch.core.util.Function
import behaviorgraph.ExtentThunk
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.yahoo.mobile.client.android.abu.common.view.swiperefresh.SwipeRefreshLayout
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListFragment
import okhttp3.Call
import okhttp3.EventListener
import java.util.concurrent.CountDownLatch
import kotlin.math.min

class m0(val target: Any?) :
        c2.c,
        a4.f,
        i6.e,
        Function<List<Any>, List<Any>>,
        Continuation<Any?, Any?>,
        GoogleMap.OnMarkerClickListener,
        ExtentThunk<Any>,
        SwipeRefreshLayout.OnRefreshListener,
        EventListener.Factory
{
    @Throws(RemoteException::class)
    override fun a(session: IMediaSession, i: Int) { session.seekToDefaultPosition((target as c2).c, i) }

    override fun apply(args: List<Any>): List<Any> {
        return (target as Function1<List<Any>, List<Any>>).invoke(args)
    }

    @Throws(RemoteException::class)
    override fun b(callback: MediaSession.c, i: Int) { callback.f(i, target as SessionError?) }

    // No new listener is created per call. Each Call gets the target listener.
    override fun create(call: Call): EventListener {
        return target as EventListener }

    override fun d(session: a4, controller: MediaSession.ControllerInfo, sequenceNumber: Int): ListenableFuture<*> =
            (session as k3).I(controller, target as MediaLibraryService.LibraryParams?)

    override fun invoke(extent: Any) {
        val liveIntent = target as LiveIntentExtent
        extent as LiveIntentExtent
        // This branch runs only when requestFailed changed in the current event.
        if (liveIntent.requestFailed.justUpdated()) {
            val currentEvent = liveIntent.graph.currentEvent
            val nonNull = currentEvent!!.timestamp
            val intervals = liveIntent.retryIntervals.value() as List<Double>?
            if (intervals!!.isNotEmpty()) {
                val attempts = (liveIntent.attemptCount.value() as Number).toInt()
                // The retry interval is picked by attempt count, and attempts past the end reuse
                // the last interval. Example: intervals [5.0, 30.0, 60.0] with attempt 2 gives
                // index 1, which is 30.0. Attempt 5 gives index min(4, 2) = 2, which is 60.0.
                val nm = intervals[min((attempts - 1), intervals.size - 1)]
                // The interval is scaled by 1000 and truncated to Long before being added.
                // Example: timestamp 1000 with interval 30.0 gives 31000.
                val timestamp = (nonNull + (nm * 1000).toLong())
                liveIntent.nextRefreshTime.update(timestamp)
            } else {
                // With no intervals configured, the next refresh is set to the current event time.
                liveIntent.nextRefreshTime.update(nonNull)
            }
        } else {
            val expiration = (liveIntent.idSet.value() as LiveIntentIdSet?)?.expiration
            val currentEvent = liveIntent.graph.currentEvent
            if (expiration != null){
                val timestamp = currentEvent!!.timestamp
                if (expiration > timestamp) {
                    val remaining = expiration - currentEvent.timestamp
                    // The refresh is scheduled at a fraction of the remaining lifetime. Example:
                    // timestamp 1000, expiration 5000 and fraction 0.5 give 1000 + 0.5 × 4000 =
                    // 3000, truncated by toLong.
                    liveIntent.nextRefreshTime.update(((liveIntent.refreshFraction.value() as Number).toDouble() * remaining + liveIntent.graph.currentEvent!!.timestamp).toLong())
                } else { liveIntent.nextRefreshTime.update(liveIntent.graph.currentEvent!!.timestamp) }
            } else { liveIntent.nextRefreshTime.update(liveIntent.graph.currentEvent!!.timestamp) }
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean = DefaultClusterRenderer.d(target as DefaultClusterRenderer<*>, marker)

    override fun onRefresh() { CozyEntityListFragment.onSwipeRefresh(target as CozyEntityListFragment) }

    override fun then(task: Task<Any?>): Any? = Utils.a(target as CountDownLatch, task)
}
