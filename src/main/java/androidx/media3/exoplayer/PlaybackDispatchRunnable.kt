/*
 * Runs one of three deferred actions chosen by kind. Kind 0 applies a PlaybackInfoUpdate to the
 * target, cast to y: it subtracts the update's operation acks, remembers any position
 * discontinuity, and only when the counter reaches zero works out the discontinuity and calls B
 * with the new playback info. Kind 1 passes a window-layout change to the wrapper's consumer, and
 * any other kind forwards a notification-permission status map to analytics.
 */
package androidx.media3.exoplayer

import android.content.Context

import androidx.media3.common.C
import androidx.media3.common.util.Assertions
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import com.quatador.mobile.shadowfax.ShadowfaxAnalytics

class PlaybackDispatchRunnable(
    val kind: Int,
    val target: Any?,
    val firstArg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val player = target as y
                val update = firstArg as ExoPlayerImplInternal.PlaybackInfoUpdate
                // Updates are counted down by their acks and nothing is applied until the count is
                // zero; for example 3 pending minus 2 acked leaves 1, so this update only records
                // its discontinuity.
                player.J -= update.operationAcks
                val pendingOperationAcks = player.J
                val positionDiscontinuity = update.positionDiscontinuity
                // K and L persist across updates, so a discontinuity from an update that arrived
                // while acks were still pending is still reported once the count reaches zero.
                if (positionDiscontinuity) {
                    player.K = update.discontinuityReason
                    player.L = true
                }
                if (pendingOperationAcks == 0) {
                    val timeline = update.playbackInfo.a
                    // Going from a non-empty to an empty timeline resets the stored index to
                    // INDEX_UNSET and the position to 0.
                    if (!player.x0.a.isEmpty() && timeline.isEmpty()) {
                        player.y0 = C.INDEX_UNSET
                        player.z0 = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val timelines = (timeline as w0).k
                        // Each child timeline is paired by index with an entry of n, so both lists
                        // must have the same length or checkState throws.
                        Assertions.checkState(timelines.size == player.n.size)
                        for (i in timelines.indices) (player.n[i] as y.e).c = timelines[i]
                    }
                    val positionDiscontinuity2: Boolean
                    var discontinuityWindowStartPositionUs = C.TIME_UNSET
                    if (player.L) {
                        // A discontinuity flagged earlier is reported only if the period id or the
                        // position differs from the current playback info.
                        positionDiscontinuity2 =
                            update.playbackInfo.b != player.x0.b ||
                                    update.playbackInfo.d != player.x0.s
                        if (positionDiscontinuity2) {
                            // For an empty timeline or an ad, the period position is used as is;
                            // otherwise the period's offset in its window is added, e.g. 2,000,000
                            // us plus an offset of 500,000 us gives 2,500,000 us.
                            if (timeline.isEmpty() || update.playbackInfo.b.isAd()) {
                                discontinuityWindowStartPositionUs = update.playbackInfo.d
                            } else {
                                val newPeriodPositionUs = update.playbackInfo.d
                                timeline.getPeriodByUid(update.playbackInfo.b.periodUid, player.m)
                                discontinuityWindowStartPositionUs =
                                    newPeriodPositionUs + player.m.getPositionInWindowUs()
                            }
                        }
                    } else {
                        positionDiscontinuity2 = false
                    }
                    // L is cleared so the same discontinuity is not reported again by the next
                    // update.
                    player.L = false
                    player.B(
                        update.playbackInfo,
                        1,
                        positionDiscontinuity2,
                        player.K,
                        discontinuityWindowStartPositionUs,
                        C.INDEX_UNSET,
                        false
                    )
                }
            }

            1 -> {
                val wrapper = target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val layoutInfo = firstArg as WindowLayoutInfo
                wrapper.c.accept(layoutInfo)
            }

            else -> {
                val context = target as Context
                val data = firstArg as Map<String, Any?>
                ShadowfaxAnalytics.runLogAndUpdateNotificationPermissionStatus(context, data)
            }
        }
    }
}
