/*
 * Groups a media-controller command update, a Gson object constructor, an audio-track analytics
 * event and a ConnectID user refresh-time step, each reading its inputs from first and second. b
 * compares new session and player commands with those stored on the c2 holder. It stores what
 * changed, recomputes c.v and the custom layout as needed, and notifies only the pieces that
 * differ. invoke with a kind other than 0 sets nextRefreshTime: after a retry it uses a configured
 * delay, otherwise it uses the stored id's expiration or pulls the time back to now.
 */
package androidx.media3.exoplayer.analytics

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommands
import androidx.media3.session.c2
import androidx.media3.session.n2
import androidx.media3.session.z
import behaviorgraph.ExtentThunk
import behaviorgraph.Graph
import com.google.common.collect.ImmutableList
import com.google.gson.InstanceCreator
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdUserExtent
import com.quatador.mobile.ads.yahooaxidmanager.Global
import java.lang.reflect.Type
import kotlin.math.min

class SwitchingAdapter(
        @JvmField val kind: Int, @JvmField val first:Any?, @JvmField val second:Any?):
        ListenerSet.Event<Any?>, n2.a_2, ObjectConstructor<Any?>, ExtentThunk<Any?> {
    override fun b(holder: c2) {
        val value = first
        val value2 = second
        val c = holder
            val sessionCommands: SessionCommands = value as SessionCommands
            val commands: Player.Commands = value2 as Player.Commands
            // A disconnected holder is left unchanged and nothing is notified.
            if (!c.isConnected) {
                return
            }
            val playerCommandsWithinUpdate: Boolean = Util.areEqual(c.t, commands)
            val availableSessionCommands: Boolean = Util.areEqual(c.s, sessionCommands)
            // If both command sets match the stored c.t and c.s, nothing is stored or sent.
            if (playerCommandsWithinUpdate && availableSessionCommands) {
                return
            }
            c.s = sessionCommands
            var notifyPlayerCommands: Boolean
            if (!playerCommandsWithinUpdate) {
                c.t = commands
                val customPlayerCommands: Player.Commands? = c.v
                // c.v is recomputed from the new commands and c.u, and a player-commands
                // notification follows only if the result differs from the previous c.v.
                c.v = c2.r(commands, c.u)
                notifyPlayerCommands = c.v != customPlayerCommands
            } else {
                notifyPlayerCommands = false
            }
            var notifyCustomLayout: Boolean
            // The layout is rebuilt when the session commands changed or c.v changed, and it is
            // reported only if the rebuilt list differs.
            if (availableSessionCommands && !notifyPlayerCommands) {
                notifyCustomLayout = false
            } else {
                val currentCustomLayout: ImmutableList<CommandButton>? = c.r
                c.r = CommandButton.a(c.q, sessionCommands, c.v)
                notifyCustomLayout = c.r != currentCustomLayout
            }
            if (notifyPlayerCommands) {
                // The event is sent through c.i with code 13 and a z built on the holder.
                c.i.sendEvent(13, z(c))
            }
            if (!availableSessionCommands) {
                val controller: MediaController = c.y()
                // checkState throws unless b runs on the controller's application looper; the same
                // check guards the layout callback below.
                Assertions.checkState(Looper.myLooper() === controller.applicationLooper)
                controller.d.onAvailableSessionCommandsChanged(c.y(), sessionCommands)
            }
            if (notifyCustomLayout) {
                val controller: MediaController = c.y()
                Assertions.checkState(Looper.myLooper() === controller.applicationLooper)
                controller.d.onCustomLayoutChanged(c.y(), c.r)
            }
    }

    override fun construct(): Any? {
        val value = first
        val value2 = second
            return ConstructorConstructor.i(value as InstanceCreator<*>, value2 as Type)
    }
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as AnalyticsListener).onAudioTrackReleased(first as AnalyticsListener.EventTime,
                    second as AudioSink.AudioTrackConfig)
            }
            else -> {
                val value = first
                val value2 = p1
                val extent: ConnectIdUserExtent = value as ConnectIdUserExtent
                val graph = second as Graph
                val target: ConnectIdUserExtent = value2 as ConnectIdUserExtent
                val retryMoment = extent.retryMoment
                val nextRefreshTime = extent.nextRefreshTime
                if (retryMoment.justUpdated()) {
                    // Without a current graph event, the base time falls back to Global's now().
                    var baseTime = graph.currentEvent?.timestamp ?: Global.getInstance().now()
                    // With retryTimes [5, 30] seconds, attempt 1 picks index 0 and gives base+5000
                    // ms, while attempt 4 picks min(3,1)=1 and gives base+30000 ms; an empty list
                    // gives the base time.
                    val intervals = extent.config.retryTimes.value() as List<Double>
                    // the retry delay is picked by attempt number, capped at the last configured value
                    nextRefreshTime.update(if (intervals.isNotEmpty()) {baseTime + (intervals[min(extent.attempts.value().toInt() -1, intervals.size-1)]*1000.0).toLong()}else baseTime)
                }else {
                    val idx = extent.storedId.value()
                    // The stored id's expiration is reused only if its hash matches and its lat
                    // equals the current LAT flag, where a null flag counts as false.
                    if (idx != null && idx.hashDigest == extent.hashDigest.value() && idx.lat == (extent.globalExtent.isLimitedAdTrackingEnabled.value() ?: false)) {
                        nextRefreshTime.update(idx.expiration)
                    } else {
                        val time = graph.currentEvent?.timestamp ?: Global.getInstance().now()
                        // This branch only moves nextRefreshTime back to now when it lies in the
                        // future; it never moves it later.
                        if (nextRefreshTime.value() > time) {
                            nextRefreshTime.update(time)
                        }
                    }
                }
            }
        }
    }
}
