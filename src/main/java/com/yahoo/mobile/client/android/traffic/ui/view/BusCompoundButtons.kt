/*
 * Builds themed radio-button and checkbox option lists in Compose. The list overloads of
 * BusRadioButton and BusCheckBox turn their optional configs into a modifier, a scroll state, a
 * content padding and a row padding. They then pass the options to BusCompoundButtons, which draws
 * one lazy row per option, keyed by its index. Each row is a full-width selectable Row holding the
 * control and OptionText, so tapping either the text or the control reports the same index. The
 * caller owns the selection state: these functions only read selectedIndex and report taps.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet

/**
 * Row padding used when a caller passes no padding and no CompoundButtonConfig.
 */
private val defaultHorizontalPadding = 16.dp

// Falls back to the default padding when no config is given.
private fun CompoundButtonConfig?.flatten(): Dp {
    return this?.horizontalPadding ?: defaultHorizontalPadding
}

// Resolves the optional config into a modifier, a scroll state and a content padding.
@Composable
private fun LazyColumnConfig?.flatten(): Triple<Modifier, LazyListState, PaddingValues> {
    // With no config, the scroll state is remembered here, so it survives recomposition but the
    // caller cannot read or drive it.
    return Triple(
        this?.modifier ?: Modifier,
        this?.scrollState ?: rememberLazyListState(),
        this?.contentPadding ?: PaddingValues(0.dp),
    )
}

@Composable
fun BusRadioButton(
    option: String,
    selected: Boolean,
    horizontalPadding: Dp = defaultHorizontalPadding,
    onOptionSelected: () -> Unit,
) {
    // Wraps the plain option string in OptionText and delegates to the slot overload below.
    BusRadioButton(
        selected = selected,
        horizontalPadding = horizontalPadding,
        onOptionSelected = onOptionSelected,
        tailingContent = {
            OptionText(option)
        }
    )
}

@Composable
fun BusRadioButton(
    tailingContent: @Composable RowScope.() -> Unit,
    selected: Boolean,
    horizontalPadding: Dp = defaultHorizontalPadding,
    onOptionSelected: () -> Unit,
) {
    // Both the row's selectable click and the RadioButton's onClick call onOptionSelected, so a
    // tap anywhere on the row selects it. Tapping a row that is already selected calls
    // onOptionSelected again rather than clearing it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                onClick = {
                    onOptionSelected()
                }
            )
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = selected,
            onClick = {
                onOptionSelected()
            },
            colors = RadioButtonDefaults.colors(
                selectedColor = LocalBusColor.current.icon_highlight,
                unselectedColor = LocalBusColor.current.icon_tertiary
            )
        )
        // Runs in RowScope, so the trailing content can use Row modifiers such as weight.
        this.tailingContent()
    }
}

@Composable
fun BusCheckBox(
    lazyColumnConfig: LazyColumnConfig? = null,
    checkboxConfig: CompoundButtonConfig? = null,
    options: ImmutableList<String>,
    selectedIndex: ImmutableSet<Int>,
    onOptionSelected: (Int) -> Unit,
) {
    val (lazyColumnModifier, scrollState, padding) = lazyColumnConfig.flatten()
    // A row counts as checked when selectedIndex contains its index. onOptionSelected receives
    // only the index, not the new checked state, so the caller must toggle membership itself. For
    // example, with selectedIndex {0, 2}, tapping row 2 calls onOptionSelected(2), and the caller
    // removes 2.
    BusCompoundButtons(
        modifier = lazyColumnModifier,
        data = options,
        scrollState = scrollState,
        contentPadding = padding,
    ) { index, option ->
        BusCheckBox(
            option = option,
            selected = selectedIndex.contains(index),
            horizontalPadding = checkboxConfig.flatten(),
            onSelected = {
                onOptionSelected(index)
            }
        )
    }
}

@Composable
fun BusCheckBox(
    option: String,
    selected: Boolean,
    horizontalPadding: Dp = defaultHorizontalPadding,
    onSelected: (Boolean) -> Unit,
) {
    // A row click passes selected.not() and the Checkbox passes its own new value, and both equal
    // the toggled state. For example, with selected false, either path calls onSelected(true).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                onClick = { onSelected(selected.not()) }
            )
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = selected,
            onCheckedChange = { onSelected(it) },
            colors = CheckboxDefaults.colors(
                checkedColor = LocalBusColor.current.icon_highlight,
                uncheckedColor = LocalBusColor.current.icon_tertiary
            )
        )
        OptionText(option)
    }
}

@Composable
private fun BusCompoundButtons(
    modifier: Modifier = Modifier,
    data: ImmutableList<String>,
    scrollState: LazyListState,
    contentPadding: PaddingValues,
    compoundButtonOption: @Composable (Int, String) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        state = scrollState,
        contentPadding = contentPadding
    ) {
        // Keys are the index as a string, so they stay unique even when option strings repeat.
        // Each key is tied to a position rather than an option, so inserting an option shifts
        // which string each key shows.
        itemsIndexed(
            items = data,
            key = { index, option -> index.toString() }
        ) { index, option ->
            compoundButtonOption(index, option)
        }
    }
}

@Composable
fun BusRadioButton(
    lazyColumnConfig: LazyColumnConfig? = null,
    radioButtonConfig: CompoundButtonConfig? = null,
    options: ImmutableList<String>,
    selectedIndex: Int,
    onOptionSelected: (Int) -> Unit,
) {
    val (lazyColumnModifier, scrollState, padding) = lazyColumnConfig.flatten()
    // A row is selected only when its index equals selectedIndex, so at most one row is selected.
    // A value outside the list range, such as -1, selects none.
    BusCompoundButtons(
        modifier = lazyColumnModifier,
        data = options,
        scrollState = scrollState,
        contentPadding = padding,
    ) { index, option ->
        BusRadioButton(
            option = option,
            selected = index == selectedIndex,
            horizontalPadding = radioButtonConfig.flatten(),
            onOptionSelected = {
                onOptionSelected(index)
            }
        )
    }
}

@Preview
@Composable
fun BusRadioButtonPreview() {
    // The preview renders the theme with no content inside it.
    BusTheme {

    }
}

@Composable
private fun OptionText(option: String) {
    // The 8dp start padding separates the label from the control drawn before it in the row.
    Text(
        text = option,
        modifier = Modifier.padding(start = 8.dp),
        color = LocalBusColor.current.text_primary,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
}
