/*
 * A zero-argument function whose integer a selects one branch that works on the captured b. Some
 * branches change state, such as stopping a drag, moving the time picker to PM or running lazy
 * component factories, and return Unit. Others build and return an object, for example a pooled
 * SQLite connection or a configured ExoPlayer. The remaining branches delegate to static helpers.
 * Each branch casts b to its own type, and a mismatch throws ClassCastException.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.modifiers.SelectionController
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.isPm
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import androidx.room.coroutines.AndroidSQLiteDriverPooledConnection
import androidx.sqlite.driver.AndroidSQLiteConnection
import coil3.ComponentRegistry
import com.valsatec.android.podcast.service.media.server.PodcastService
import com.yahoo.mobile.client.android.mbox.compose.ui.getMessageListSpaceId
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.oldpilot.activity.ScrollAwareEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutDatabase_Impl
import com.yahoo.mobile.client.android.traffic.metro.StaticMetroFragment
import kotlin.jvm.functions.Function0

class y1(val b: Any?, val a: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (a) {
            0 -> {
                (b as TextDragObserver).onStop()
                return Unit
            }
            1 -> {
                return (b as SelectionController).d.textLayoutResult
            }
            2 -> {
                val state = b as TimePickerState
                // The hour moves forward 12 only when it is currently AM, so 9 becomes 21. An hour
                // that is already PM is left unchanged.
                if (!isPm(state)) {
                    state.hour += 12
                }
                return Unit
            }
            3 -> {
                val pool = b as AndroidSQLiteDriverConnectionPool
                // The connection opened by the pool's driver must be an AndroidSQLiteConnection,
                // or the cast fails before it is wrapped.
                return pool.a.open(pool.b).let {
                    AndroidSQLiteDriverPooledConnection(it as AndroidSQLiteConnection)
                }
            }
            4 -> {
                val registry = b as ComponentRegistry
                val lazyFactories = registry.e
                val newMutableComponents = mutableListOf<Any>()
                val size = lazyFactories.size
                // Each lazy factory runs once, in order, and its list is appended. Factories
                // returning [A] and [B, C] give [A, B, C]. A factory result that is not a List
                // fails the cast.
                for (i in 0 until size) {
                    val destination = newMutableComponents
                    val element: Any = lazyFactories[i].invoke()
                    destination.addAll(element as List<Any>)
                }
                // The factories are cleared after use, so a second call runs nothing and returns
                // an empty list.
                registry.e = emptyList()
                return newMutableComponents
            }
            5 -> {
                val service = b as PodcastService
                val player = ExoPlayer.Builder(service).build().apply {
                    // Passing true lets the player manage audio focus with these attributes.
                    setAudioAttributes(service.audioAttributes, true)
                    // The player pauses when audio output becomes noisy, such as when headphones
                    // are unplugged.
                    setHandleAudioBecomingNoisy(true)
                    // The listener is attached before the player is returned, so it receives every
                    // event from the start.
                    addListener(service.playerListener)
                }
                return player
            }
            6 -> {
                return getMessageListSpaceId(b as MboxTabHostConfig<Fragment, *>)
            }
            7 -> {
                return ScrollAwareEventListener.isMBoxVisible(b as Fragment)
            }
            8 -> {
                return FollowTabFragment.createViewModelFactory(b as FollowTabFragment)
            }
            9 -> {
                return WorkoutDatabase_Impl.createWorkoutDao(b as WorkoutDatabase_Impl)
            }
            else -> {
                // Every value of a outside 0 through 9 reaches this branch.
                return StaticMetroFragment.updateMapExtraPadding(b as StaticMetroFragment)
            }
        }
    }
}
