/*
 * Invokes one of six conversions picked by switchVar: rounding an animation vector back to an
 * IntOffset, accepting any bottom sheet value, filling a keyframes spec, passing JSON to parsing
 * helpers, or returning an Iterable's iterator.
 */
package androidx.compose.animation.core

import androidx.compose.material.BottomSheetValue
import androidx.compose.material.d
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.util.fastRoundToInt
import com.yahoo.mobile.client.android.abu.membership.model.jsonToChallenge
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toCozyType
import org.json.JSONObject

class i1(val switchVar: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (switchVar) {
            0 -> {
                return (p1 as AnimationVector2D).run {
                    // Each float is rounded to the nearest Int, so (3.6f, -1.2f) becomes
                    // IntOffset(4, -1).
                    IntOffset(v1.fastRoundToInt(), v2.fastRoundToInt())
                }
            }
            1 -> {
                val value = p1 as BottomSheetValue
                return true
            }
            2 -> {
                val keyframes = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                // The run lasts 1800 ms; keyframes set 0f at 0 ms, with d applied from that
                // keyframe, and 1f at 750 ms, so the span from 750 to 1800 ms has no keyframe
                // here.
                keyframes.durationMillis = 1800
                with(keyframes) {
                    0f at 0 using d
                    1f at 750
                }
                return Unit
            }
            3 -> {
                val jobj = p1 as JSONObject
                return jobj.jsonToChallenge()
            }
            4 -> {
                val json = p1 as JSONObject
                return json.toCozyType()
            }
            else -> {
                val iterable = p1 as Iterable<*>
                // Any switchVar above 4 returns the iterable's iterator.
                return iterable.iterator()
            }
        }
    }
}
