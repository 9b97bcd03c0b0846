/*
 * Carries a kind and two captured objects and serves three callback interfaces. The session
 * callback passes the two objects as session and player commands. The invoke either notifies a
 * player listener or recomputes an extent's refresh-due flag.
 */
package androidx.media3.session

import android.os.RemoteException
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import behaviorgraph.ExtentThunk
import behaviorgraph.Graph
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdUserExtent
import com.quatador.mobile.ads.yahooaxidmanager.Global

/**
 * Listener event and extent thunk chosen by [kind]: 0 reports a play-when-ready change to a
 * player listener, any other value updates a connect-id extent's refresh-due state.
 */
class w(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : ListenerSet.Event<Any>, a4.f, ExtentThunk<Any> {
    @Throws(RemoteException::class)
    override fun b(c1Arg: MediaSession.c, i: Int) {
        c1Arg.d(i, first as SessionCommands, second as Player.Commands)
    }

    override fun invoke(t: Any) {
        when (kind) {
            0 -> {
                val info = first as PlayerInfo
                val reason = second as Int
                (t as Player.Listener).onPlayWhenReadyChanged(info.t, reason)
            }
            else -> {
                val graph = first as Graph
                val extent = second as ConnectIdUserExtent
                val currentEvent = graph.currentEvent
                // The graph's current event time is used, falling back to the global clock.
                // Refresh is due once now reaches the stored timestamp, so now 5000 against 5000
                // gives true.
                val now = currentEvent?.timestamp ?: Global.getInstance().now()
                extent.refreshDue.update(now >= (extent.refreshTimestamp.value() as Number).toLong())
            }
        }
    }
}
