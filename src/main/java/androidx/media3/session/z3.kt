/*
 * Wraps one object and exposes it through five callback interfaces, each casting it to what that
 * callback needs. These are a list mapper, session and host callbacks, an extent thunk that
 * recomputes refresh-due, and a map info window click handler.
 */
package androidx.media3.session

import android.os.Bundle
import android.os.RemoteException
import androidx.arch.core.util.Function
import behaviorgraph.ExtentThunk
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent

/** Callbacks that each forward to the single wrapped object, cast to the type the callback needs. */
class z3(@JvmField val wrapped: Any?) : a4.f, i6.e, Function<Any?, Any?>, GoogleMap.OnInfoWindowClickListener, ExtentThunk<Any> {
    override fun apply(obj: Any?): Any? {
        // Applies the wrapped function to every list element.
        val function = wrapped as Function<Any?, Any?>
        // Each element, nulls included, goes through the function and a new list is returned; a
        // non-list input fails the cast.
        return (obj as List<*>).map { function.apply(it) }
    }

    @Throws(RemoteException::class)
    override fun b(c1Arg: MediaSession.c, i: Int) {
        c1Arg.c(i, wrapped as Bundle)
    }

    override fun d(mediaSessionHost: a4, controllerInfo: MediaSession.ControllerInfo, i: Int): ListenableFuture<*> {
        return mediaSessionHost.o(controllerInfo, wrapped as ImmutableList<*>)
    }

    override fun invoke(t: Any) {
        val extent = wrapped as LiveIntentExtent
        // A current event is required, since with none the !! throws before its timestamp can be
        // compared with the refresh timestamp.
        val currentEvent = extent.graph.currentEvent!!
        extent.refreshDue.update(currentEvent.timestamp >= (extent.refreshTimestamp.value() as Number).toLong())
    }

    override fun onInfoWindowClick(marker: Marker) {
        DefaultClusterRenderer.e(wrapped as DefaultClusterRenderer, marker)
    }
}
