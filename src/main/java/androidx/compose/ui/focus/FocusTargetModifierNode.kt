/*
 * Creates focus target nodes; HIDDEN keeps the no-argument overload compiled but uncallable from
 * Kotlin source, while the current one forwards focusability, Always by default, and an optional
 * focus-change callback.
 */
package androidx.compose.ui.focus

import kotlin.DeprecationLevel
import kotlin.Unit

@Deprecated(
    "Use the other overload with added parameters for focusability and onFocusChange",
    level = DeprecationLevel.HIDDEN
)
fun FocusTargetModifierNode(): FocusTargetModifierNode {
    return FocusTargetNode(onDispatchEventsCompleted = f::onDispatchEventsCompleted)
}

fun FocusTargetModifierNode(
    focusability: Focusability = Focusability.Always,
    onFocusChange: ((FocusState, FocusState) -> Unit)? = null
): FocusTargetModifierNode {
    return FocusTargetNode(focusability, onFocusChange)
}
