/*
 * Adapts one captured object b to many single-method callback interfaces, each forwarding its
 * arguments to b or to a static helper that takes b. Only the one-argument invoke and apply pick
 * their body by a; every other method ignores it. Each body casts b to its own type, so calls that
 * do not match how the instance was built throw ClassCastException.
 */
package androidx.compose.ui.graphics

import android.graphics.ColorSpace
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.ListenerSet
import com.google.android.datatransport.Transformer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.android.abu.common.coroutine.Consumer
import com.yahoo.mobile.client.android.abu.common.view.swiperefresh.SwipeRefreshLayout
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExploreYMenuFragment
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListFragment
import org.prebid.mobile.rendering.loading.FileDownloadListener
import org.prebid.mobile.rendering.sdk.JSLibraryManager
import org.prebid.mobile.rendering.sdk.JsScriptsDownloader
import org.prebid.mobile.rendering.sdk.scripts.DownloadListenerCreator

// Callback implementing several interfaces; where one interface has several bodies,
// [a] selects the body applied to the captured [b].
class e(@JvmField val b: Any?,
        @JvmField val a: Int) : DoubleFunction, ListenerSet.Event<Any?>, Function<Any?, Any?>, Continuation<Any?, Any?>, OnSuccessListener<Any?>, Transformer<Any?, Any?>, GoogleMap.OnInfoWindowLongClickListener, Consumer<Any?>, ActivityResultCallback<Any?>, SwipeRefreshLayout.OnRefreshListener, DownloadListenerCreator {
    override fun invoke(p1: Double): Double {
        // Applies the color space's opto-electronic transfer function, encoding a linear value.
        return (b as ColorSpace.Rgb).oetf.applyAsDouble(p1)
    }

    override fun invoke(p1: Any?): Unit {
        // Values 1 to 3 pick specific player events; any other value, 0 included, reports b as the
        // player error.
        when (a) {
            // Only the suppression reason read from the state b is passed on.
            1 -> (p1 as Player.Listener).onPlaybackSuppressionReasonChanged((b as SimpleBasePlayer.State).playbackSuppressionReason)
            2 -> (p1 as Player.Listener).onMediaMetadataChanged(b as MediaMetadata)
            3 -> (p1 as Player.Listener).onTrackSelectionParametersChanged(b as TrackSelectionParameters)
            else -> (p1 as Player.Listener).onPlayerErrorChanged(b as PlaybackException)
        }
    }

    override fun action(p1: Any?): Unit {
        OathCookieManager.applyCachedBCookie(b as OathCookieManager, p1)
    }

    /**
     * One apply body serves both Function and Transformer, since both declare apply with one
     * argument.
     */
    override fun apply(p1: Any?): Any? {
        when (a) {
            // With a equal to 5, b is applied to each element of the list p1, giving a new list of
            // equal size and order; e.g. [1, 2] becomes [b(1), b(2)].
            5 -> {
                val function = b as (Any?) -> Any?
                return (p1 as List<Any?>).map { function(it) }
            }

            else -> return EventGDTLogger.a(b as EventGDTLogger, p1 as SessionEvent)
        }
    }

    override fun create(p1: String): FileDownloadListener {
        // Each call creates a new listener for p1, sharing the storage taken from b.
        return JsScriptsDownloader.ScriptDownloadListener(p1, (b as JSLibraryManager).c.storage)
    }

    override fun onActivityResult(p1: Any?): Unit {
        ExploreYMenuFragment.onEditPageResult(b as ExploreYMenuFragment, p1 as ActivityResult)
    }

    override fun onInfoWindowLongClick(p1: Marker): Unit {
        DefaultClusterRenderer.a(b as DefaultClusterRenderer<*>, p1)
    }

    override fun onRefresh(): Unit {
        MySaveListFragment.onRefreshRequested(b as MySaveListFragment)
    }

    /**
     * Success here and failure in class f both hand the completion listener b to
     * AndroidAppCheckTokenProvider, through c and a respectively.
     */
    override fun onSuccess(p1: Any?): Unit {
        AndroidAppCheckTokenProvider.c(b as TokenProvider.GetTokenCompletionListener, p1 as AppCheckTokenResult)
    }

    override fun then(p1: Task<Any?>): Any? {
        // Returns whatever CrashlyticsWorker.f gives for b and the task; a plays no part.
        return CrashlyticsWorker.f(b as Runnable, p1)
    }
}
