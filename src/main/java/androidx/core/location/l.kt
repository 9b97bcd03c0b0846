/*
 * Groups several deferred actions into one Runnable selected by a, with b and c cast to the
 * selected branch's types. The branches forward one location, drop an operation from two
 * collections of a special effects controller, call a media session controller and relay a remote
 * config update to a producer scope. Codes above 3 finish connecting a podcast service to its
 * media controller.
 */
package androidx.core.location

import android.location.Location
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import androidx.media3.session.i6
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import kotlinx.coroutines.channels.ProducerScope

/** Runs one of several small tasks, picked by [a], on [b] with the argument [c]. */
class l(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val holder = b as LocationManagerCompat.k
                val location = c as Location
                // Skipped when holder.a is null.
                holder.a?.let { it.b.onLocationChanged(location) }
            }
            1 -> {
                val controller = b as SpecialEffectsController
                val operation = c as SpecialEffectsController.a
                // The operation is removed from both b and c, in that order.
                controller.b.remove(operation)
                controller.c.remove(operation)
            }
            2 -> {
                val wrapper = b as a4
                val controller = c as MediaSession.ControllerInfo
                wrapper.g.g(
                    controller,
                    Int.MIN_VALUE,
                    12,
                    i6.i(androidx.compose.material.icons.automirrored.filled.a())
                )
            }
            3 -> {
                val producerScope = b as ProducerScope<Any?>
                val configUpdate = c as ConfigUpdate
                `RemoteConfigKt$configUpdates$1$registration$1`.a(producerScope, configUpdate)
            }
            else -> {
                val connection = b as PodcastServiceConnection
                val future = c as ListenableFuture<*>
                // get() blocks until the future completes and throws if the future failed or was
                // cancelled. In that case no listener is added and connected is not updated.
                val mediaController = future.get() as MediaController
                mediaController.addListener(connection.playerListener)
                connection.mediaController = mediaController
                // true is posted only after the listener is attached and mediaController is
                // assigned, so anything reacting to it finds the controller already set.
                connection.connected.postValue(true)
            }
        }
    }
}
