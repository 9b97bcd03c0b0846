package androidx.compose.foundation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class TooltipShowLauncher(
    private val tooltipState: BasicTooltipState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The show coroutine is launched only when the tooltip is not already visible; a visible
        // tooltip stays as it is.
        if (!tooltipState.isVisible) scope.launch { tooltipState.show() }
    }
}
