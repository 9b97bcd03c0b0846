/*
 * Each call launches one coroutine in the captured scope that runs the matching selection action.
 * Starting UNDISPATCHED makes the action begin at once on the calling thread, and it only leaves
 * that thread if it suspends.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Runs the picked context menu item's action on the text field selection.
 */
class y0(val a: CoroutineScope) :
    Function2<TextFieldSelectionState, TextContextMenuItems, Unit> {
    override fun invoke(state: TextFieldSelectionState, menuItems: TextContextMenuItems) {
        a.launch(start = CoroutineStart.UNDISPATCHED) {
            // Any menu item other than these four launches a coroutine that does nothing.
            when (menuItems) {
                TextContextMenuItems.Cut -> state.cut()
                TextContextMenuItems.Copy -> state.copy()
                TextContextMenuItems.Paste -> state.paste()
                TextContextMenuItems.SelectAll -> state.selectAll()
                else -> Unit
            }
        }
    }
}
