/*
 * Runs one of eight small deferred actions selected by kind, each casting target and firstArg to
 * its own types and making one call. They cover DRM session and audio track release notifications,
 * connecting a legacy media controller, reporting WebView start-up, passing a timer to a memory
 * gauge collector, showing the soft keyboard, selecting a saved-items page tab, and passing a
 * changed list to a tab preference screen. The branches share no state, and the instance holds
 * only the values given to its constructor.
 */
package androidx.media3.exoplayer

import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.session.i2
import androidx.media3.session.legacy.MediaControllerCompat
import androidx.media3.session.legacy.MediaSessionCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult

import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import com.google.firebase.perf.util.Timer
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListFragment
import com.yahoo.mobile.client.android.oldpilot.mysave.MySavePagerFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment

/**
 * Unlike the four-value runnables, kind comes first here; run has no guard, so an instance posted
 * twice performs its action twice.
 */
class UiDispatchRunnable(
    val kind: Int,
    val target: Any?,
    val firstArg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as MediaSourceList.ForwardingEventListener
                // Casts to generic types are unchecked, so only the Pair class itself is checked
                // here, and a wrong element type fails later where it is used.
                val data = firstArg as Pair<Int, MediaSource.MediaPeriodId>
                holder.`this$0`.h.onDrmSessionReleased(data.first, data.second)
            }

            1 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                val config = firstArg as AudioSink.AudioTrackConfig
                // castNonNull adds no runtime check, so a null b fails here with a
                // NullPointerException.
                Util.castNonNull(dispatcher.b).onAudioTrackReleased(config)
            }

            2 -> {
                val holder = target as i2
                val token = firstArg as MediaSessionCompat.Token
                // The controller is stored in g before the callback is registered, because
                // registration goes through g.
                holder.g = MediaControllerCompat(holder.a, token)
                holder.g!!.registerCallback(
                    holder.e, holder.t().e
                )
            }

            3 -> {
                val callback = target as WebViewCompat.WebViewStartUpCallback
                val result = firstArg as WebViewStartUpResult
                callback.onSuccess(result)
            }

            4 -> {
                val gauge = target as MemoryGaugeCollector
                val timer = firstArg as Timer
                MemoryGaugeCollector.b(gauge, timer)
            }

            5 -> {
                val manager = target as InputMethodManager
                val view = firstArg as View
                manager.showSoftInput(view, 1)
            }

            6 -> {
                val fragment = target as MySavePagerFragment
                val type = firstArg as MySaveListFragment.PageType
                MySavePagerFragment.selectPageTab(fragment, type)
            }

            else -> {
                val fragment = target as TabPreferenceSegmentFragment
                // Only the List class is checked by this cast; the element type is not.
                val items = firstArg as List<Nothing>
                TabPreferenceSegmentFragment.onListChanged(fragment, items)
            }
        }
    }
}
