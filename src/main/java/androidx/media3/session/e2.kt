/*
 * Adapts one stored target to many unrelated callback interfaces: each override casts target to
 * the type it needs and forwards to it or to a static helper, passing the callback's arguments
 * through. Only the interface that is actually called matters, so target must match that
 * callback's type. The media3 paths differ: b passes the target PendingIntent to a session
 * callback, d starts an unsubscribe on a library session and returns its future, and invoke
 * reports a timeline change. The other overrides are one-line forwards to map, animation, cookie
 * and refresh handlers.
 */
package androidx.media3.session

import android.animation.Animator
import android.app.PendingIntent
import android.os.RemoteException
import androidx.arch.core.util.Function
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.StreetViewPanoramaLocation
import com.google.android.material.animation.AnimatableView
import com.google.common.util.concurrent.ListenableFuture
import com.google.maps.android.clustering.view.DefaultAdvancedMarkersClusterRenderer
import com.google.maps.android.compose.streetview.StreetViewPanoramaPropertiesNode
import com.evnolin.mobile.acookieprovider.ACookieCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.android.abu.common.view.swiperefresh.SwipeRefreshLayout
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExploreYMenuFragment

/**
 * target is cast anew in every callback, so a wrong type is not caught at construction. It fails
 * with ClassCastException only when that callback fires.
 */
class e2(val target: Any?) :
        ListenerSet.Event<Any>,
        a4.f,
        i6.e,
        Function<List<Any>, List<Any>>,
        AnimatableView.Listener,
        GoogleMap.OnInfoWindowLongClickListener,
        StreetViewPanorama.OnStreetViewPanoramaChangeListener,
        ACookieCallback,
        SwipeRefreshLayout.OnRefreshListener
{
    // The whole list goes to target, called as a Kotlin function, and that function's return value
    // is passed back unchanged.
    override fun apply(input: List<Any>): List<Any> = (target as Function1<List<Any>, List<Any>>).invoke(input)

    @Throws(RemoteException::class)
    override fun b(callback: MediaSession.c, sequenceNumber: Int) {
        // The PendingIntent may be null, and sequenceNumber is passed through unchanged.
        callback.onSessionActivityChanged(sequenceNumber, target as PendingIntent?)
    }

    override fun d(session: a4, controller: MediaSession.ControllerInfo, sequenceNumber: Int): ListenableFuture<*> {
        val parentId = target as String?
        val libraryImpl = session as k3
        // parentId may be null. The controller is first passed through libraryImpl.x, and the call
        // goes to libraryImpl.F with libraryImpl.E as the first argument.
        val onUnsubscribeFuture = libraryImpl.F.onUnsubscribe(libraryImpl.E, libraryImpl.x(controller), parentId)
        // When the future completes, the listener built from libraryImpl, 1, controller and
        // parentId runs. Its executor hands each runnable to k3.E together with libraryImpl. The
        // caller gets back the same future, so it sees the same outcome.
        onUnsubscribeFuture.addListener(androidx.media3.exoplayer.audio.i(libraryImpl, 1, controller, parentId)) { runnable ->
                k3.E(libraryImpl, runnable) }
        return onUnsubscribeFuture
    }

    override fun invoke(listener: Any) {
        (listener as Player.Listener).onTimelineChanged((target as i2.d).a.j, target.a.k)
    }

    override fun onACookieReady(aCookieData: ACookieData?) { OathCookieManager.updateACookies(target as OathCookieManager, aCookieData) }

    // Every end of the animation starts the Animator again. The animation therefore keeps
    // repeating for as long as this listener stays attached.
    override fun onAnimationEnd() { (target as Animator).start() }

    override fun onInfoWindowLongClick(marker: Marker) { DefaultAdvancedMarkersClusterRenderer.b(target as DefaultAdvancedMarkersClusterRenderer<*>, marker) }

    override fun onRefresh() { ExploreYMenuFragment.onSwipeRefresh(target as ExploreYMenuFragment) }

    override fun onStreetViewPanoramaChange(location: StreetViewPanoramaLocation?) { StreetViewPanoramaPropertiesNode.a(target as StreetViewPanoramaPropertiesNode, location) }
}
