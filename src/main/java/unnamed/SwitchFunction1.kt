/*
 * Bundles many small lambdas into one Function1 class, where the kind fixed at construction picks
 * the branch that runs. Each branch casts its argument to the type it expects and then builds a
 * value, sets a property, or calls an external function and returns its result. A wrong argument
 * type throws ClassCastException. Because kind is a val, a given instance always runs the same
 * branch.
 */
package unnamed

import android.view.View

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.VectorConvertersKt
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.TextKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SwipeToDismissBoxKt
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.Savers_androidKt
import androidx.compose.ui.text.TextLayoutResult
import androidx.savedstate.serialization.serializers.SparseArraySerializer

import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.MarkerKt
import com.yahoo.mobile.client.android.abu.common.embrace.CrashReporter
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.onEventIgnored
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.ignoreScreenCopy

import kotlinx.serialization.KSerializer

// Dispatches to one of several unrelated single-argument functions, selected by [kind].
class SwitchFunction1(
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Kinds 0 to 15 each have a branch, and any other value, including a negative one, falls
     * through to the String branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            // Only checks that the argument is an Int and returns Unit.
            0 -> {
                p1 as Int
                Unit
            }
            1 -> {
                // Maps the four components to left, top, right and bottom, for example (1,2,3,4)
                // becomes Rect(1,2,3,4).
                val vector = p1 as AnimationVector4D
                VectorConvertersKt.a
                Rect(vector.v1, vector.v2, vector.v3, vector.v4)
            }
            2 -> {
                p1 as Placeable.PlacementScope
                Unit
            }
            3 -> {
                val list = p1 as List<*>
                // Reads the first visible item index and scroll offset from the first two
                // elements; a list shorter than two throws.
                LazyGridState((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }
            4 -> {
                p1 as TextLayoutResult
                TextKt.a
                Unit
            }
            5 -> {
                // Marks the node as a traversal group and returns Unit.
                SemanticsPropertiesKt.setTraversalGroup(p1 as SemanticsPropertyReceiver, true)
                Unit
            }
            6 -> {
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                ProgressIndicatorKt.a
                // Runs for 1750 ms with keyframes of 0 at 250 ms and 1 at 1250 ms.
                config.durationMillis = 1750
                with(config) {
                    0.0f at 250 using ProgressIndicatorKt.e
                    1.0f at 1250
                }
                Unit
            }
            7 -> {
                // Accepts every dismiss value by returning true.
                p1 as SwipeToDismissBoxValue
                SwipeToDismissBoxKt.a
                true
            }
            8 -> {
                Savers_androidKt.a
                val list = p1 as List<Any?>
                // The !! throws NullPointerException if either element is null; the flag comes
                // first in the list but second in the constructor.
                val flag = (list[0] as Boolean?)!!
                val match = (list[1] as EmojiSupportMatch?)!!
                PlatformParagraphStyle(match, flag)
            }
            // Compares the exact class name, so subclasses of that element never match.
            9 -> {
                (p1 as Modifier.Element).javaClass.name == "androidx.compose.animation.SizeAnimationModifierElement"
            }
            10 -> {
                // Uses only the first serializer, and an empty list throws NoSuchElementException.
                val argSerializers = p1 as List<*>
                SparseArraySerializer(argSerializers.first() as KSerializer<Any?>)
            }
            11 -> {
                p1 as Placeable.PlacementScope
                Unit
            }
            // Kinds 12 to 15 and the fallback return whatever their external call returns.
            12 -> MarkerKt.I(p1 as Marker)
            13 -> CrashReporter.formatByte(p1 as Byte)
            14 -> CliplandFragment.playTutorialAnimationStep(p1 as View)
            15 -> onEventIgnored(p1 as DayCounterEvent)
            else -> ignoreScreenCopy(p1 as String)
        }
    }
}
