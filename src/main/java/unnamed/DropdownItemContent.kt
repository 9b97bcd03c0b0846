package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Content of one dropdown row: renders the row for [index].
class DropdownItemContent(
    private val content: @Composable (Int) -> Unit,
    private val index: Int
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // rowScope is not used; the row is drawn only from the index given at construction.
        content(index)
    }
}
