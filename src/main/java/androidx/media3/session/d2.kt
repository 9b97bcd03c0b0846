/*
 * Wraps one object, and each of the five callback interfaces reads it in its own way: as an i2.d
 * for player listeners, as a mapping Function, as a DefaultAdvancedMarkersClusterRenderer, as a
 * StreetViewPanoramaPropertiesNode, or as an AudioFragment that receives a Palette. Each method
 * casts [a] to its own type, so only the interface that matches the stored object can be used
 * without a ClassCastException.
 */
package androidx.media3.session

import android.graphics.drawable.GradientDrawable

import androidx.arch.core.util.Function
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.palette.graphics.Palette

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.StreetViewPanoramaCamera
import com.google.maps.android.clustering.view.DefaultAdvancedMarkersClusterRenderer
import com.google.maps.android.compose.streetview.StreetViewPanoramaPropertiesNode
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.audio.fragment.AudioFragment

/** Single-object callback; which interface is used decides how [a] is read. */
class d2(@JvmField val a: Any) : ListenerSet.Event<Player.Listener>, Function<List<*>, List<Any?>>,
    GoogleMap.OnInfoWindowClickListener, StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener,
    Palette.PaletteAsyncListener {

    override fun invoke(listener: Player.Listener) {
        listener.onAvailableCommandsChanged((a as i2.d).c)
    }

    override fun apply(p1: List<*>): List<Any?> {
        @Suppress("UNCHECKED_CAST")
        val function = a as Function<Any?, Any?>
        // Applies [a] to each element in order and returns a new list. An empty input gives an
        // empty list.
        return p1.map { function.apply(it) }
    }

    override fun onInfoWindowClick(p0: Marker) {
        DefaultAdvancedMarkersClusterRenderer.c(a as DefaultAdvancedMarkersClusterRenderer, p0)
    }

    override fun onStreetViewPanoramaCameraChange(p0: StreetViewPanoramaCamera) {
        StreetViewPanoramaPropertiesNode.d(a as StreetViewPanoramaPropertiesNode, p0)
    }

    override fun onGenerated(p0: Palette?) {
        val f = a as AudioFragment
        // If the fragment's context is null, the background is left unchanged.
        f.context?.let { ctx ->
            val r = ctx.resources
            val id = R.color.pct_core_backgroundlvl2
            val backgroundColor = ResourcesCompat.getColor(r, id, null)
            // Dominant palette colour fades into the default background.
            val gradient = intArrayOf(
                    p0?.getDominantColor(backgroundColor) ?: backgroundColor,
                    backgroundColor,
                    backgroundColor,
                    backgroundColor,
            )
            // The four colours are spaced evenly, so the first third of the height fades from the
            // dominant colour into the background. With a null palette all four stops are the
            // background colour, which gives a flat fill.
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient)
            f.backgroundCl.background = drawable
        }
    }
}
