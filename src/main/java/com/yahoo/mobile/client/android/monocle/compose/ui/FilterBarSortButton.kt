/*
 * Renders a filter bar's sort control as a text button whose label, icons and tint follow the sort
 * options and the current selection held in a filter set. FilterBarSortButton reads the selected
 * index with findSelection, picks one of three modes from the option count and isPriceSort, and
 * passes a label and flags to SortButton, which draws the text with an optional expand arrow or an
 * up/down arrow pair. In two modes a click writes a new selection into the filter set and reports
 * it through onSortTracked and then onFiltersConfirmed; in the third it only calls onTextClick.
 * optionIds and optionNames are read as parallel lists, one index per option.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import java.lang.ref.WeakReference

/**
 * With an empty optionNames none of the three mode flags is true, so the when below matches no
 * branch and nothing is drawn.
 */
@Suppress("LongParameterList")
@Composable
fun FilterBarSortButton(
    filterSet: IMNCUiFilterSet,
    optionIds: List<Int>,
    optionNames: List<String>,
    modifier: Modifier = Modifier,
    isPriceSort: Boolean = false,
    onSortTracked: (String) -> Unit = { _ -> },
    onFiltersConfirmed: (MNCFilterType, IMNCUiFilterSet) -> Unit = { _, _ -> },
    onTextClick: () -> Unit = {},
    onTextEllipsized: () -> Unit = {}
) {
    // Recomputed when optionNames changes size or isPriceSort changes, so the chosen branch
    // follows the latest options.
    val isSingleOption = remember(optionNames.size) { optionNames.size == 1 }
    // More than one option is required because the toggle below reads optionIds[1] and
    // optionNames[1].
    val isPriceSortEnabled = remember(isPriceSort, optionNames.size) {
        isPriceSort && optionNames.size > 1
    }
    val isPriceSortOff = remember(isPriceSort, optionNames.size) {
        !isPriceSort && optionNames.size > 1
    }
    // Read on every composition rather than remembered, and used as an index into optionNames and
    // compared with 0 and 1.
    val selection = filterSet.findSelection(optionIds)

    when {
        isSingleOption -> {
            // 排序只有一個, 作為篩選按鈕
            val label = optionNames.first()
            // The click calls findSelection again instead of using the captured selection, so it
            // acts on the state at click time. Tapping an option that is already selected does
            // nothing, so it cannot be cleared from here.
            SortButton(
                text = label,
                modifier = modifier,
                showExpandArrow = true,
                isSelected = selection != null,
                onClick = {
                    if (filterSet.findSelection(optionIds) == null) {
                        onSortTracked("排序_$label")
                        filterSet.updateFilter(optionIds[0], optionNames[0])
                        onFiltersConfirmed(MNCFilterType.Sort, filterSet)
                    }
                },
                onTextEllipsized = onTextEllipsized
            )
        }

        // Clicks cycle none to index 0, index 0 to index 1, and index 1 back to index 0. The label
        // is always the first name, and only the arrow tint shows the direction. Example:
        // selection 1 gives isOrderByAsc false, so only the down arrow takes the selected colour.
        isPriceSortEnabled -> {
            val label = optionNames.first()
            SortButton(
                text = label,
                modifier = modifier,
                showOrderToggle = true,
                isSelected = selection != null,
                isOrderByAsc = selection == 0,
                onClick = {
                    when (filterSet.findSelection(optionIds)) {
                        // A selection other than null, 0 or 1 matches no branch, yet
                        // onFiltersConfirmed below is still called with the unchanged set.
                        null -> {
                            onSortTracked("排序_價格低到高")
                            filterSet.updateFilter(optionIds[0], optionNames[0], true)
                        }
                        0 -> {
                            onSortTracked("排序_價格高到低")
                            filterSet.updateFilter(optionIds[1], optionNames[1], true)
                        }
                        1 -> {
                            onSortTracked("排序_價格低到高")
                            filterSet.updateFilter(optionIds[0], optionNames[0], true)
                        }
                    }
                    onFiltersConfirmed(MNCFilterType.Sort, filterSet)
                },
                onTextEllipsized = onTextEllipsized
            )
        }

        // The label shows the selected option's name, so selection must be a valid index into
        // optionNames.
        isPriceSortOff -> {
            val label = if (selection == null) {
                optionNames.first() // 未選中
            } else {
                // 要由 ID 找出對應的名稱
                optionNames[selection]
            }
            // The filter set is not changed here. Choosing an option is left to whatever the
            // caller runs from onTextClick.
            SortButton(
                text = label,
                modifier = modifier,
                showExpandArrow = true,
                isSelected = selection != null,
                onClick = { onTextClick() },
                onTextEllipsized = onTextEllipsized
            )
        }
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun OptionListButtonPreview() {
    // Puts the preview's application context into ContextRegistry as a weak reference before
    // MNCTheme is composed.
    ContextRegistry.applicationContextRef =
        WeakReference(LocalContext.current.applicationContext)

    MNCTheme(MNCAppProperty.Sas) {
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun PriceSortButtonPreview() {
    MNCTheme(MNCAppProperty.Sas) {
    }
}

@Composable
internal fun SortButton(
    text: String,
    modifier: Modifier = Modifier,
    showExpandArrow: Boolean = false,
    showOrderToggle: Boolean = false,
    isSelected: Boolean = false,
    isOrderByAsc: Boolean = true,
    onClick: () -> Unit = {},
    onTextEllipsized: () -> Unit = {}
) {
    val selectedColor = MNCTheme.colors.linkActive
    val unselectedColor = MNCTheme.colors.textSecondaryAlt
    // Keyed on isSelected and the theme colours, so the tint follows selection and theme changes.
    val tintColor = remember(isSelected, selectedColor, unselectedColor) {
        if (isSelected) selectedColor else unselectedColor
    }
    TextButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // hasVisualOverflow is true when the single line is cut off, so onTextEllipsized can
            // fire on each layout pass where the text is truncated, not just once.
            Text(
                text = text,
                color = tintColor,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.hasVisualOverflow) {
                        onTextEllipsized()
                    }
                }
            )
            // showExpandArrow and showOrderToggle are checked independently, so a caller setting
            // both would get both icon sets.
            if (showExpandArrow) {
                Icon(
                    painter = painterResource(R.drawable.ymnc_icon_sort_arrow),
                    contentDescription = null,
                    tint = tintColor
                )
            }
            if (showOrderToggle) {
                // Both arrows sit at TopStart of the same Box and so overlap. Only the arrow
                // matching isOrderByAsc gets selectedColor, and only while isSelected is true;
                // otherwise both use unselectedColor.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ymnc_icon_price_sort_arrow_up),
                        contentDescription = null,
                        tint = if (isSelected && isOrderByAsc) {
                            selectedColor
                        } else {
                            unselectedColor
                        }
                    )
                    Icon(
                        painter = painterResource(R.drawable.ymnc_icon_price_sort_arrow_down),
                        contentDescription = null,
                        tint = if (isSelected && !isOrderByAsc) {
                            selectedColor
                        } else {
                            unselectedColor
                        }
                    )
                }
            }
        }
    }
}
