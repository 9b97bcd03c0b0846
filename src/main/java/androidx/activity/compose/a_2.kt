/*
 * One adapter class serves many callback interfaces. The constructor stores a target object and a
 * type code, and each interface method casts the target to the type it needs and passes the call
 * on. Only invoke and onRefresh read the type code. The other methods assume the target suits
 * their single use, so a wrong pairing fails with ClassCastException.
 */
package androidx.activity.compose

import android.os.RemoteException

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.u0
import androidx.media3.session.IMediaSession
import androidx.media3.session.c2
import androidx.media3.session.i2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnSuccessListener
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.quatador.mobile.analytics.OathAnalytics
import com.valsatec.android.podcast.ui.podcast.fragment.PodcastFragment
import com.yahoo.mobile.client.android.abu.common.webview.postCallback
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.NewsStoryTabFragment

class a_2(target: Any, type: Int) : ActivityResultCallback<Any?>, ListenerSet.Event<Any>, c2.c, GoogleMap.OnInfoWindowClickListener, OnSuccessListener<Any?>, SwipeRefreshLayout.OnRefreshListener, OathAnalytics.CompletionCallback, com.yahoo.mobile.client.android.abu.common.view.swiperefresh.SwipeRefreshLayout.OnRefreshListener {
    // Selects which callback body runs for the shared entry points.
    @JvmField
    val a: Int = type

    /**
     * The target's type must match the callback in use, because every method casts it.
     */
    @JvmField
    val b: Any = target

    @Throws(RemoteException::class)
    override fun a(session: IMediaSession, sequenceNumber: Int) {
        session.setVideoSurface((b as c2).c_3, sequenceNumber, null)
    }

    override fun invoke(listener: Any) {
        // Codes 1 and 2 select playback parameters or player state; any other code is treated as
        // media metadata.
        when (a) {
            1 -> {
                val state = b as SimpleBasePlayer.State
                (listener as Player.Listener).onPlaybackParametersChanged(state.playbackParameters)
            }
            2 -> {
                val info = b as u0
                (listener as Player.Listener).onPlayerStateChanged(info.l, info.e)
            }
            else -> {
                val info = b as i2
                (listener as Player.Listener).onMediaMetadataChanged(info.m_2.a.z)
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        ((b as State<*>).value as Function1<Any?, *>).invoke(result)
    }

    override fun onCompleted(code: Int) {
        postCallback(code, b as Function0<Unit>)
    }

    override fun onInfoWindowClick(marker: Marker) {
        DefaultClusterRenderer.c(b as DefaultClusterRenderer<*>, marker)
    }

    override fun onRefresh() {
        // Code 7 logs the podcast screen before it reloads; any other code refreshes a news story
        // tab.
        when (a) {
            7 -> {
                val podcastFragment = b as PodcastFragment
                podcastFragment.logScreen()
                podcastFragment.viewModel.reloadPodcast()
            }
            else -> NewsStoryTabFragment.onPullRefresh(b as NewsStoryTabFragment)
        }
    }

    /**
     * Unchecked cast: the result goes to whatever one-argument function the target is.
     */
    override fun onSuccess(result: Any?) {
        (b as Function1<Any?, *>).invoke(result)
    }
}
