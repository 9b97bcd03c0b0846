/*
 * Packs four unrelated callbacks into one function type, choosing one by kind and casting the
 * three captured values and arg to what it needs. Two branches carry state between calls through
 * captured Ref objects. Calls for one sequence, such as the ranges of one annotated string or the
 * frames of one animation, must therefore share those refs.
 */
package androidx.compose.foundation.text

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.center
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterial3Api::class)
public class TextRefUpdateLambda(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
    private val third: Any?
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val firstMatch = first as Ref.BooleanRef
                val stored = second as AnnotatedString.Range<*>
                val fontWeight = third as SpanStyle?

                val range = arg as AnnotatedString.Range<*>
                // A range is replaced only when three conditions hold: the previous call saw the
                // stored range, this range holds a SpanStyle, and its bounds equal the stored
                // range's. For example, once stored [0, 4) has been visited, a following SpanStyle
                // range [0, 4) gets third's style, or an empty SpanStyle when third is null.
                val result = if (firstMatch.element && range.item is SpanStyle &&
                    range.start == stored.start && range.end == stored.end
                ) {
                    AnnotatedString.Range(
                        fontWeight ?: SpanStyle(),
                        range.start,
                        range.end
                    )
                } else {
                    range
                }
                // Set after the decision, so the flag affects only the next range.
                firstMatch.element = stored == range
                return result
            }
            1 -> {
                val previousHeightOffset = first as Ref.FloatRef
                val scrollBehavior = second as TopAppBarState
                val previousVelocity = third as Ref.FloatRef

                val animateDecay = arg as AnimationScope<Float, AnimationVector1D>
                val newValue = animateDecay.value.toFloat()
                // set is the change since the last frame. For example, a value of 30 after 10
                // gives a set of 20, which is added to heightOffset.
                val set = newValue - previousHeightOffset.element
                val tmpOffset = scrollBehavior.heightOffset
                scrollBehavior.heightOffset = tmpOffset + set
                // delta is how far heightOffset actually moved, which can be less than set when
                // the state limits its offset.
                val delta = Math.abs(tmpOffset - scrollBehavior.heightOffset)
                previousHeightOffset.element = newValue
                // Stored before a possible cancel, so the last velocity is kept even when the
                // animation stops.
                previousVelocity.element = animateDecay.velocity.toFloat()
                // Cancels the decay when the requested and the actually applied change differ by
                // more than 0.5. For example, a set of 20 with only 5 applied gives 15, which
                // stops the animation.
                if (Math.abs(set - delta) > 0.5f) {
                    animateDecay.cancelAnimation()
                }
                return Unit
            }
            2 -> {
                val inputCoords = first as MutableState<IntOffset>
                val coords = second as MutableState<Rect>
                val parentCoords = third as MutableState<Offset>

                val layoutCoords = arg as LayoutCoordinates
                // Without a parent, IntOffset.Zero stands in for the center.
                inputCoords.value = layoutCoords.parentCoordinates?.size?.center ?: IntOffset.Zero
                coords.value = layoutCoords.boundsInParent()
                // Read from the bounds just written, so this is the center of the node's bounds in
                // parent coordinates.
                parentCoords.value = coords.value.center
                return Unit
            }
            else -> {
                // Any kind other than 0, 1 or 2 deletes rows from the table and returns the number
                // of rows removed. A null whereClause deletes every row.
                val table = first as String
                val whereClause = second as String?
                val args = third as Array<Any?>?
                return (arg as SupportSQLiteDatabase).delete(table, whereClause, args)
            }
        }
    }
}
