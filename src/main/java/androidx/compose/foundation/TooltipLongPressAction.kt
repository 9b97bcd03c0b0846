package androidx.compose.foundation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Long-press action that launches the tooltip in [scope] and reports the press as handled.
 */
@OptIn(ExperimentalFoundationApi::class)
class TooltipLongPressAction(
    private val tooltipState: BasicTooltipState,
    private val scope: CoroutineScope
) : () -> Boolean {
    /**
     * Launching rather than suspending lets the callback return immediately.
     */
    override fun invoke(): Boolean {
        scope.launch { tooltipState.show() }
        // Returning true tells the semantics system the long press was consumed.
        return true
    }
}
