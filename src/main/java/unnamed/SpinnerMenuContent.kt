/*
 * Builds the body of a dropdown menu with one DropdownMenuItem for each entry in items, in list
 * order.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class SpinnerMenuContent(
    val items: List<String>,
    val onItemSelected: (Int) -> Unit,
    val selectedIndex: MutableIntState,
    val expanded: MutableState<Boolean>,
    val itemContent: @Composable (Int) -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        items.forEachIndexed { index, _ ->
            DropdownMenuItem(
                onClick = remember(onItemSelected, index) {
                    // Keyed on the callback and index, so a listener is rebuilt only when one of
                    // these changes; selectedIndex and expanded are handed over at creation.
                    BannerClickListener(onItemSelected, index, selectedIndex, expanded)
                },
                content = { itemContent(index) }
            )
        }
    }
}
