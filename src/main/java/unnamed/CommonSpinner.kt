/*
 * CommonSpinner builds a text dropdown on top of the generic SpinnerFactory, supplying one text
 * renderer for the closed entry and one for each menu row. SpinnerFactory keeps the open flag and
 * its own selected index in remembered state. Tapping the box toggles the menu, and choosing a row
 * updates the local index, closes the menu, then reports the index to the caller. Because
 * selectedIndex only seeds that state, a different value passed on a later recomposition is not
 * shown.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme

/**
 * Both renderers index items directly, so selectedIndex must be a valid index into items or
 * rendering throws.
 */
@Composable
fun CommonSpinner(
    modifier: Modifier = Modifier,
    items: List<String>,
    selectedIndex: Int,
    onIndexSelected: (Int) -> Unit
) {
    SpinnerFactory(
        modifier = modifier.wrapContentSize(),
        boxModifier = Modifier.wrapContentSize(),
        items = items,
        selectedIndex = selectedIndex,
        onIndexSelected = onIndexSelected,
        entryItemFactory = { index ->
            Text(
                text = items[index],
                color = SuperTheme.colors.textPrimary,
                textAlign = TextAlign.Left,
                modifier = Modifier.padding(horizontal = 4.dp)
            )
        },
        dropdownRowItemFactory = { index ->
            Text(
                text = items[index],
                color = SuperTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(14.dp)
                    .fillMaxWidth()
            )
        }
    )
}

// Shows the selected entry; tapping it opens a dropdown with one row per item.
@Composable
fun <T> SpinnerFactory(
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier,
    items: List<T>,
    selectedIndex: Int,
    onIndexSelected: (Int) -> Unit,
    entryItemFactory: @Composable (Int) -> Unit,
    dropdownRowItemFactory: @Composable (Int) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    // remember has no key, so this copy of selectedIndex is taken once and is then changed only by
    // row clicks.
    val selectedItemIndex = remember { mutableIntStateOf(selectedIndex) }
    Box(
        modifier = modifier
            .wrapContentSize()
            .clickable {
                // Toggling rather than setting true means a tap on the entry while the menu is
                // open closes it.
                expanded.value = !expanded.value
            },
        contentAlignment = Alignment.TopStart
    ) {
        entryItemFactory(selectedItemIndex.intValue)

        // The -15 dp x offset shifts the menu left of the entry box.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = boxModifier
                .background(SuperTheme.colors.backgroundLevel4),
            offset = DpOffset((-15).dp, 0.dp)
        ) {
            // A divider goes before every row except the first, so three items give two dividers.
            items.forEachIndexed { i, _ ->
                if (i != 0) {
                    Divider()
                }
                DropdownMenuItem(
                    onClick = {
                        selectedItemIndex.intValue = i
                        expanded.value = false
                        onIndexSelected(i)
                    }
                ) {
                    // The row scope is passed through, but DropdownItemContent ignores it and
                    // renders only by index.
                    DropdownItemContent(dropdownRowItemFactory, i)(this)
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SpinnerPreview() {
    // The preview starts on "2", the item at index 1.
    CommonSpinner(
        modifier = Modifier.padding(horizontal = 4.dp),
        items = listOf("1", "2", "3"),
        selectedIndex = 1,
        onIndexSelected = {}
    )
}
