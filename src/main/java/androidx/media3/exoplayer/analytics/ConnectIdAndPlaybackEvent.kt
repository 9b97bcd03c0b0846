/*
 * Acts as a listener event, a consumer and a graph thunk at once. accept ignores both kind and its
 * argument. In the user-extent branch, a fresh add seeds the id from the parent's cached ids.
 * Otherwise, while a request is active, a success or failure result first closes that request if
 * it is the same object, then either stores the id or counts a retry.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.Player
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.session.MediaSession
import androidx.media3.session.PlayerInfo
import androidx.media3.session.i6

import behaviorgraph.ExtentThunk
import behaviorgraph.Graph

import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdUserExtent

// Shared callback: kind 0 reports a video codec error, kind 1 a position discontinuity,
// any other kind handles the ConnectId request results of a user extent
class ConnectIdAndPlaybackEvent(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
): ListenerSet.Event<Any>, Consumer<Any>, ExtentThunk<Any> {
    override fun accept(t: Any?) {
        val self = primary as i6
        val controller = secondary as MediaSession.ControllerInfo
        val sessionImpl = self.a.get()
        // The null check comes first, so m() is only called on a present value; j runs only when
        // both checks pass.
        if (sessionImpl == null || sessionImpl.m()) {
            return
        }
        sessionImpl.j(controller, false)
    }

    override fun invoke(listener: Any) {
        when (kind) {
            0 -> {
                (listener as AnalyticsListener).onVideoCodecError(primary as AnalyticsListener.EventTime, secondary as Exception)
            }
            1 -> {
                (listener as Player.Listener).onPositionDiscontinuity((primary as PlayerInfo).d, primary.e, secondary as Int)
            }
            else -> {
                val self = primary as ConnectIdUserExtent
                val g = secondary as Graph

                val didAdd = self.didAdd
                val requestFailure = self.requestFailure
                val requestDone = self.requestDone
                val retry = self.retry
                val connectId = self.connectId
                val activeRequest = self.activeRequest
                val retryTimes = self.retryTimes
                val requestSuccess = self.requestSuccess

                // The add case takes priority, so result resources are not examined in a run where
                // didAdd was just updated. A missing cache, id map or guid entry leaves connectId
                // unchanged.
                if (didAdd.justUpdated()) {
                    val cachedIds = self.connectIdExtent.cachedIds.value()
                    val connectIdFound = cachedIds?.ids?.get(self.guid)
                    if (connectIdFound != null) {
                        connectId.update(connectIdFound)
                    }
                } else if (activeRequest.traceValue() != null) {
                    val myReq = activeRequest.traceValue()
                    if (requestSuccess.justUpdated()) {
                        // The identity check means only a result for the active request marks it
                        // done. A result for another request still goes on to store the id or
                        // count a retry.
                        if (requestSuccess.value()?.first === myReq) {
                            requestDone.update()
                        }
                        val receivedConnectId = requestSuccess.value()?.second
                        val now = g.currentEvent?.timestamp ?: Global.getInstance().now()
                        // A missing id, or one whose expiration is at or before now, counts as a
                        // failure. With now at 1000, an expiration of 1000 triggers a retry, while
                        // 1001 is stored and resets retryTimes to 0. The graph event's timestamp
                        // is preferred over the global clock.
                        if (receivedConnectId == null || receivedConnectId.expiration <= now) {
                            // retry
                            retryTimes.update(retryTimes.value() + 1)
                            retry.update()
                        } else {
                            connectId.update(receivedConnectId)
                            retryTimes.update(0)
                        }
                    } else if (requestFailure.justUpdated()) {
                        if (requestFailure.value()?.first === myReq) {
                            requestDone.update()
                        }
                        // retry
                        retryTimes.update(retryTimes.value() + 1)
                        retry.update()
                    }
                }
            }
        }
    }
}
