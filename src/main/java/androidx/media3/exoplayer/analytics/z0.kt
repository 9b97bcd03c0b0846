/*
 * Each instance carries a kind and two untyped arguments, and every interface method casts first
 * and second to the types it expects, so callers must pair the arguments with the method that will
 * run. The b method applies a PlayerInfo update to a connected controller c2. It either holds the
 * update back in controller.D and controller.E while controller.k is not empty, or merges it into
 * controller.o and passes the change reasons to controller.I. With kind 0, invoke forwards an
 * audio codec error to an AnalyticsListener. Any other kind sets the extent's expired flag from
 * its expiration time. The notification and critical-section methods ignore kind and pass first
 * and second straight to static helpers.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.session.PlayerInfo
import androidx.media3.session.c2
import androidx.media3.session.j6
import androidx.media3.session.n2
import behaviorgraph.ExtentThunk
import behaviorgraph.Graph
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexUserExtent
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationFilterListener
import java.util.HashMap

class z0(@JvmField val kind: Int, first: Any?, second: Any?) : ListenerSet.Event<Any?>, n2.a_2, SFXNotificationFilterListener<RemoteMessage>, SynchronizationGuard.CriticalSection<Any?>, ExtentThunk<Any?> {

  @JvmField val first: Any?
  @JvmField val second: Any?

  init {
    this.first = first
    this.second = second
  }

  override fun b(controller: c2) {
    var info = first as PlayerInfo
    var newExclusions = second as PlayerInfo.BundlingExclusions

    // An update that reaches a disconnected controller is dropped, and any held-back update in D
    // and E stays untouched.
    if (controller.isConnected) {
      // Merge the new update into the one still held back, if any.
      val oldPlayerInfo = controller.D
      val oldExclusions = controller.E
      // A merge happens only when both held-back values are non-null; the first and second of
      // j6.e's result then replace info and newExclusions.
      if (oldPlayerInfo != null && oldExclusions != null) {
        val mergedUpdate = j6.e(oldPlayerInfo, oldExclusions, info, newExclusions, controller.v)
        info = mergedUpdate.first as PlayerInfo
        newExclusions = mergedUpdate.second as PlayerInfo.BundlingExclusions
      }
      // Clearing here means at most one merged update is ever held back, whichever branch follows.
      controller.D = null
      controller.E = null

      if (!controller.k.isEmpty()) {
        // Hold the update back while controller.k is not empty
        controller.D = info
        controller.E = newExclusions
      } else {
        // thisPlayerInfo_ keeps the state from before the update, so the comparisons below can see
        // what changed; the merge uses NONE as the exclusions of that old state.
        val thisPlayerInfo_ = controller.o
        val thisPlayerInfo =
            j6.e(
                    thisPlayerInfo_,
                    PlayerInfo.BundlingExclusions.NONE,
                    info,
                    newExclusions,
                    controller.v
                )
                .first as PlayerInfo
        controller.o = thisPlayerInfo

        // The test compares d and e of the old state with the incoming info, not with the merged
        // result, and it reports f from the merged result.
        val positionDiscontinuityReason: Int?
        if (
            thisPlayerInfo_.d != info.d || thisPlayerInfo_.e != info.e
        ) {
          positionDiscontinuityReason = thisPlayerInfo.f
        } else {
          positionDiscontinuityReason = null
        }
        // Each reason below is null when its compared field did not change, so a null tells
        // controller.I that the field stayed the same.
        val mediaItemTransitionReason: Int?
        if (!Util.areEqual(thisPlayerInfo_.j(), thisPlayerInfo.j())) {
          mediaItemTransitionReason = thisPlayerInfo.b
        } else {
          mediaItemTransitionReason = null
        }
        val playWhenReadyChangedReason: Int?
        if (thisPlayerInfo_.j != thisPlayerInfo.j) {
          playWhenReadyChangedReason = thisPlayerInfo.k
        } else {
          playWhenReadyChangedReason = null
        }
        val newTimelineReason = thisPlayerInfo.u
        var timelineChangeReason: Int? = null
        // A timeline reason is reported only when t differs.
        if (thisPlayerInfo_.t != thisPlayerInfo.t) {
          timelineChangeReason = newTimelineReason
        }
        // controller.I receives the old state, the merged new state and the four nullable reasons.
        controller.I(
            thisPlayerInfo_,
            thisPlayerInfo,
            playWhenReadyChangedReason,
            timelineChangeReason,
            positionDiscontinuityReason,
            mediaItemTransitionReason
        )
      }
    }
  }

  override fun invoke(listener: Any?) {
    when (kind) {
      0 -> {
        val eventTime = first as AnalyticsListener.EventTime
        val e = second as Exception
        val listener = listener as AnalyticsListener
        listener.onAudioCodecError(eventTime, e)
      }
      else -> {
        val graph = first as Graph
        val extent = second as SelmeMexUserExtent
        val listener = listener as SelmeMexUserExtent

        with(SelmeMexUserExtent) {
          // Inside a graph event, the event's timestamp is used. Outside one, Global's clock
          // supplies the time.
          val event = graph.currentEvent
          val timestamp = event?.timestamp ?: Global.getInstance().now()
          // The comparison is >=, so the extent already counts as expired at the exact expiration
          // instant: an expiration of 1000 and a timestamp of 1000 give true.
          extent.expired.update(timestamp >= extent.expiration.value())
        }
      }
    }
  }

  override fun onNotificationReceived(remoteMessage: RemoteMessage) {
    ShadowfaxFCMNotificationModule.handleFilterNotification(
        first as ShadowfaxFCMNotificationFilter,
        second as ShadowfaxFCMNotificationModule,
        remoteMessage
    )
  }

  override fun execute(): Any? {
    // Runs as the guard's critical section and returns whatever Uploader.h returns.
    return Uploader.h(first as Uploader, second as HashMap<*, *>)
  }
}
