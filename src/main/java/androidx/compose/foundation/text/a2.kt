/*
 * Runs one of eleven one-argument actions, chosen by the code a, against the held object b and the
 * argument p1. Each action first casts b and p1 to the types it expects. Codes 0 to 9 have their
 * own branches, and any other code falls through to the serializer branch. Branches 0, 1, 3 and 4
 * and the fallback return Unit after a side effect, branch 2 returns a Boolean, and the remaining
 * branches return whatever they compute. If the code and the real types of b or p1 don't match,
 * the first cast throws ClassCastException.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.modifier.a_2
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntSize
import androidx.sqlite.SQLiteConnection
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutHistoryDao_Impl
import com.yahoo.mobile.client.android.traffic.railway.applyGraphicsLayer
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/** Single-argument callback whose action is selected by [a] and applied to [b]. */
class a2(@JvmField val b: Any?, @JvmField val a: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                (b as TextDragObserver).onStart(p1 as Offset)
                return Unit
            }
            1 -> {
                val node = b as a_2
                // Invokes node.q with the builder scope and the Context that LocalContext provides
                // at call time, so a later change to that local is picked up.
                node.q.invoke(p1 as TextContextMenuBuilderScope, node.currentValueOf(LocalContext))
                return Unit
            }
            2 -> {
                val node = b as TextAnnotatedStringNode
                @Suppress("UNCHECKED_CAST")
                val results = p1 as MutableList<TextLayoutResult>
                // When the cache holds no layout, nothing is added to the caller's list and false
                // is returned; true means exactly one result was appended.
                val layout = node.layoutCache.layoutOrNull
                if (layout != null) {
                    val input = layout.layoutInput
                    // Re-layout result with the override color applied to the style
                    val result = layout.copy(
                        layoutInput = TextLayoutInput(
                            input.text,
                            node.style.merge(color = node.overrideColor?.invoke() ?: Color.Unspecified),
                            input.placeholders,
                            input.maxLines,
                            input.softWrap,
                            input.overflow,
                            input.density,
                            input.layoutDirection,
                            input.fontFamilyResolver,
                            input.constraints
                        )
                    )
                    results.add(result)
                    return true
                }
                return false
            }
            3 -> {
                val state = b as TopAppBarState
                val size = p1 as IntSize
                // The limit is minus the height minus the current offset. For a height of 200 and
                // a heightOffset of -50 this gives -(200 - (-50)) = -250, and with an offset of 0
                // it gives -200.
                state.heightOffsetLimit = -(size.height - state.heightOffset)
                return Unit
            }
            4 -> {
                val loader = b as TaboolaAdsLoader
                val info = p1 as AdvertisingIdClient.Info?
                loader.advertisingId = info?.id ?: ""
                return Unit
            }
            // Branches 5 to 8 forward b and p1 to the named function and return its result
            // unchanged.
            5 -> return SearchControlFragment.switchEditHistoryMode2(b as SearchControlFragment, p1 as Boolean)
            6 -> return MyTabViewModel.updateKimochi(b as MyTabViewModel, p1 as KimochiData)
            7 -> return WorkoutHistoryDao_Impl.readWorkoutHistory(b as WorkoutHistoryDao_Impl, p1 as SQLiteConnection)
            8 -> return applyGraphicsLayer(b as State<*>, p1 as GraphicsLayerScope)
            // b is the prefix, so "ab" and "cd" give "abcd". A non-String argument throws at the
            // cast.
            9 -> return (b as String) + (p1 as String)
            else -> {
                val serializer = b as ContextualSerializer<*>
                val builder = p1 as ClassSerialDescriptorBuilder
                // Copies the annotations from the fallback serializer's descriptor, and the
                // builder gets an empty list when there is no fallback serializer.
                builder.annotations = serializer.fallbackSerializer?.descriptor?.annotations ?: emptyList()
                return Unit
            }
        }
    }
}
