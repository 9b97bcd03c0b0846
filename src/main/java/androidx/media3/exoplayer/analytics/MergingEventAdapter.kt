/*
 * Combines a media-session connection callback, AnalyticsListener forwarding and a ConnectID merge
 * step behind one constructor that captures kind, first and second. The session callback chains
 * the result of the wrapped i6.e with an a6 transform unless the session reports m(). invoke with
 * kind 0 or 1 forwards decoder events. Other kinds merge the per-user ids into the extent's
 * connectIds after the cache has loaded, and schedule a side effect when that collection changes.
 * onApplyWindowInsets delegates to CommentsPresenter.
 */
package androidx.media3.exoplayer.analytics

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionResult
import androidx.media3.session.a4
import androidx.media3.session.a6
import androidx.media3.session.d5
import androidx.media3.session.i6
import behaviorgraph.ExtentThunk
import behaviorgraph.State
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdExtent
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdUserExtent
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdCollection
import com.yahoo.mobile.client.android.abu.common.comments.CommentsPresenter
import java.util.HashMap

class MergingEventAdapter(
        @JvmField val kind: Int,
        @JvmField val first:Any?,
        @JvmField val second:Any?):
        ListenerSet.Event<Any?>, i6.e, ExtentThunk<Any?>, OnApplyWindowInsetsListener {
    override fun d(session: a4, controller: MediaSession.ControllerInfo,
                           connectionRequest: Int): ListenableFuture<SessionResult> {
        val m = first
        val value = second
            val lambda: i6.e = m as i6.e

            val value2: i6.d = value as i6.d
        // When session.m() is true, the wrapped callback is not called and the caller gets an
        // immediate RESULT_ERROR_SESSION_DISCONNECTED result.
        if (session.m()) {
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_ERROR_SESSION_DISCONNECTED))
        }
        // The future from the wrapped d is passed to a6, built from the session, controller and
        // value2, which produces the final result asynchronously.
        return Util.transformFutureAsync(
            lambda.d(session, controller, connectionRequest), a6(session, controller, value2)
        )
    }
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as AnalyticsListener).onAudioDecoderReleased(
                    first as AnalyticsListener.EventTime, second as String
                )
            }
            1 -> {
                (p1 as AnalyticsListener).onVideoEnabled(first as AnalyticsListener.EventTime,
                    second as DecoderCounters)
            }
            else -> {
                val value = first
                val value2 = p1
                val connectIdExtent: ConnectIdExtent = value as ConnectIdExtent
                val globalExtent: GlobalExtent = second as GlobalExtent
                val target: ConnectIdExtent = value2 as ConnectIdExtent
                val eventIds = connectIdExtent.userExtents
                val cacheLoaded: State<Boolean> = connectIdExtent.cacheLoaded
                val connectIds = connectIdExtent.connectIds
                // Nothing is merged until cacheLoaded is true.
                if (cacheLoaded.value()) {
                    val newConnectIds: ConnectIdCollection
                    // On the run where the cache has just loaded, the merge starts from the cached
                    // ids, or an empty map, and drops the current connectIds; later runs start
                    // from a copy of the current map.
                    if (cacheLoaded.justUpdated()) {
                        newConnectIds = connectIdExtent.cachedIds.value() ?: ConnectIdCollection(HashMap())
                    } else {
                        newConnectIds = ConnectIdCollection(connectIds.value()?.let { HashMap(it.ids) } ?: HashMap())
                    }
                    // Each user extent with a non-null id overwrites the entry for its guid, and
                    // null ids leave existing entries in place: current {a:1}, with user a giving
                    // 2 and user b giving null, becomes {a:2}.
                    for (idx in eventIds.value() as Iterable<ConnectIdUserExtent>) {
                        val newId = idx.id.value()
                        if (newId != null) {
                            newConnectIds.ids.put(idx.guid, newId)
                        }
                    }
                    connectIds.update(newConnectIds)

                    // The side effect gets the global and ConnectID extents only in a run where
                    // connectIds counts as updated.
                    if (connectIds.justUpdated()) {
                        connectIdExtent.sideEffect(null, d5(globalExtent, connectIdExtent))
                    }
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return CommentsPresenter.applyWindowInsets(
            first as View?, second as CommentsPresenter, view, insets
        )
    }
}
