/*
 * Holds three captured arguments and a case selector as a one-argument function object; the value
 * passed to invoke acts as the receiver or as the last parameter of the chosen case. The
 * constructor order is firstArg, caseIndex, secondArg, thirdArg, so the selector is the second
 * parameter. Each case casts its inputs on every call, and a type that does not match throws
 * there.
 */
package androidx.compose.foundation

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material.a3
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onLongClick
import com.yahoo.mobile.client.android.oldpilot.settings.lifetools.LifeToolsSettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

class LambdaDispatcher(
    // invoke() runs the lambda body selected by caseIndex on the captured arguments
    private val firstArg: Any?,
    private val caseIndex: Int,
    private val secondArg: Any?,
    private val thirdArg: Any?,
) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? =
        when (caseIndex) {
            0 -> {
                val tag = firstArg as String
                val scope = secondArg as CoroutineScope
                val tooltipState = thirdArg as BasicTooltipState
                with(receiver as SemanticsPropertyReceiver) {
                    // Adds a long-click semantics action labelled with tag; when triggered, it
                    // launches tooltipState.show() in scope and reports the press as handled by
                    // returning true.
                    onLongClick(tag, action = TooltipLongPressAction(tooltipState, scope))
                }
            }
            1 -> {
                val scope = firstArg as MeasureScope
                val swipeableV2State = secondArg as a3
                val placeable = thirdArg as Placeable
                with(receiver as Placeable.PlacementScope) {
                    // During a lookahead pass, the offset is the anchored position of the target
                    // value. Otherwise it is the current offset, which requireOffset expects to be
                    // available.
                    val targetOffset =
                        if (scope.isLookingAhead) {
                            swipeableV2State.o.anchors.positionOf(
                                swipeableV2State.o.targetValue
                            )
                        } else {
                            swipeableV2State.o.requireOffset()
                        }
                    // Only one axis moves, and the other stays at 0. For example, with q
                    // Horizontal and an offset of 12.6, the placeable lands at x = 13, y = 0.
                    place(
                        placeable,
                        x =
                            if (swipeableV2State.q == Orientation.Horizontal)
                                targetOffset.roundToInt()
                            else 0,
                        y =
                            if (swipeableV2State.q == Orientation.Vertical)
                                targetOffset.roundToInt()
                            else 0,
                    )
                }
            }
            else -> {
                // Used for every caseIndex other than 0 and 1. The invoke argument must be a
                // Boolean and becomes showDialog.
                LifeToolsSettingViewModel.onAirLocationSubscribed(
                    premiumServiceName = firstArg as String,
                    viewModel = secondArg as LifeToolsSettingViewModel,
                    updateUI = thirdArg as (Boolean) -> Unit,
                    showDialog = receiver as Boolean,
                )
            }
        }
}
