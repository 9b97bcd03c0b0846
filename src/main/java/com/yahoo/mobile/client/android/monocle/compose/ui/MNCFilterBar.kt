/*
 * Renders a 48dp search filter bar: sort groups on the left, then a filter icon and a display-mode
 * icon pushed to the right end. Sort ids and labels come from the app's filterBarConfig and are
 * held in remembered state. That state lets the right sort group be folded into the left group,
 * either when shouldDisplayPromoButton is true or when the right group reports ellipsized text.
 * The filter icon is highlighted when the user's filter set differs from the default set in any
 * type other than Sort. Each icon click first reports a fixed string through onSearchString, then
 * calls its own callback.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import java.lang.ref.WeakReference

/**
 * conditionData drives the sort groups and the filter highlight, searchResult only feeds the promo
 * check, and the sort groups pass onSearchString and onFilterTypeSelected through.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
fun MNCFilterBar(
    conditionData: MNCSearchConditionData,
    searchResult: MNCSearchResult,
    modifier: Modifier = Modifier,
    mode: MNCDisplayMode = MNCDisplayMode.List,
    delegate: IMNCPromoButtonDelegate? = null,
    onFilterTypeSelected: (MNCFilterType, IMNCUiFilterSet) -> Unit = { _, _ -> },
    onSearchString: (String) -> Unit = {},
    onFilterClick: () -> Unit = {},
    onBrowseModeClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // With no keys, the config is read once when this call first enters composition, and later
    // recompositions reuse it.
    val sortBarConfig = remember {
        MonocleEnvironment.appProperty.filterBarConfig
    }
    // Rebuilt on every recomposition from conditionData so that the comparison behind
    // isFilterSelected always uses a default matching the current conditions.
    val defaultFilterSet = MNCUiFilterSet.createDefaultFilterSet(conditionData)
    val userFilterSet = conditionData.filterSet
    // Yields false when delegate is null, because null == true is false. delegate is not a key, so
    // a new delegate alone does not recompute this value.
    val shouldDisplayPromoButton = remember(conditionData, searchResult) {
        conditionData.uiSpec.showFilterBarPromoButton &&
            delegate?.shouldDisplay(conditionData, searchResult) == true
    }
    // Rendered sort bar ids
    val renderedLeftSortIds = remember(conditionData, shouldDisplayPromoButton) {
        // Keying on shouldDisplayPromoButton resets the left and right groups to the config split
        // whenever that flag changes.
        mutableStateOf(sortBarConfig.getLeftSortIds(conditionData).toList())
    }
    val renderedRightSortIds = remember(conditionData, shouldDisplayPromoButton) {
        mutableStateOf(sortBarConfig.getRightSortIds(conditionData).toList())
    }
    // Rendered sort bar labels
    val renderedLeftSortStrings = remember(conditionData, shouldDisplayPromoButton) {
        mutableStateOf(sortBarConfig.getLeftSortStrings(conditionData, context).toList())
    }
    val renderedRightSortStrings = remember(conditionData, shouldDisplayPromoButton) {
        mutableStateOf(sortBarConfig.getRightSortStrings(conditionData, context).toList())
    }

    // Moves the right sort buttons into the left group and clears the right group
    val mergeRightSortButton = {
        renderedLeftSortIds.value = mutableListOf<Int>().apply {
            // Rebuilt from the config, not from the current state, so repeated calls give the same
            // list. For example, left ids [a, b] and right ids [c] become [a, b, c] on the left
            // and an empty right group.
            addAll(sortBarConfig.getLeftSortIds(conditionData))
            addAll(sortBarConfig.getRightSortIds(conditionData))
        }
        renderedLeftSortStrings.value = mutableListOf<String>().apply {
            addAll(sortBarConfig.getLeftSortStrings(conditionData, context))
            addAll(sortBarConfig.getRightSortStrings(conditionData, context))
        }
        renderedRightSortIds.value = listOf()
        renderedRightSortStrings.value = listOf()
    }

    // This runs during composition on every pass where the flag is true. mutableStateOf compares
    // values structurally by default, so writing equal lists again does not on its own trigger
    // another recomposition.
    if (shouldDisplayPromoButton) {
        mergeRightSortButton()
    }

    @Suppress("MagicNumber")
    Row(
        modifier = modifier.background(MNCTheme.colors.backgroundLevel2)
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,

        ) {
        // The left group shows whatever renderedLeftSortIds holds, which after a merge also
        // includes the right group's ids.
        FilterBarSortButton(
            userFilterSet,
            renderedLeftSortIds.value,
            renderedLeftSortStrings.value,
            Modifier.padding(start = 8.dp),
            false,
            onSearchString,
            onFilterTypeSelected
        )
        // The price group bypasses the remembered state, so merging never touches it.
        FilterBarSortButton(
            userFilterSet,
            sortBarConfig.getPriceSortIds().toList(),
            sortBarConfig.getPriceSortStrings(context).toList(),
            Modifier.padding(start = 8.dp),
            true,
            onSearchString,
            onFilterTypeSelected
        )
        // Both lists must be non-empty. After mergeRightSortButton empties them, this group is
        // dropped from the row.
        if (renderedRightSortIds.value.isNotEmpty() && renderedRightSortStrings.value.isNotEmpty()) {
            FilterBarSortButton(
                userFilterSet,
                renderedRightSortIds.value,
                renderedRightSortStrings.value,
                Modifier.padding(start = 8.dp),
                false,
                onSearchString,
                onFilterTypeSelected,
                onTextEllipsized = {
                    mergeRightSortButton()
                }
            )
        }

        // The weighted spacer takes all remaining width, so the two icon buttons sit at the end of
        // the row.
        Spacer(modifier = Modifier.weight(1.0f))
        // Sort is excluded so that changing only the sort order does not mark the filter icon as
        // selected.
        val isFilterSelected = !userFilterSet.isSameAs(defaultFilterSet, excludeTypes = setOf(MNCUiFilter.Type.Sort))
        FilterBarButton(
            R.drawable.ymnc_icon_filter,
            contentDescription = stringResource(R.string.ymnc_filter_label_name),
            selected = isFilterSelected,
            onClick = {
                onSearchString("排序_篩選")
                onFilterClick()
            }
        )
        // The icon shows the current mode: List gets the list-view drawable, and every other mode
        // gets the grid-view drawable.
        FilterBarButton(
            icon = if (mode == MNCDisplayMode.List) {
                R.drawable.ymnc_icon_filter_bar_list_view
            } else {
                R.drawable.ymnc_icon_filter_bar_grid_view
            },
            modifier = Modifier,
            contentDescription = stringResource(R.string.ymnc_search_browse_mode),
            selected = false,
            onClick = {
                onSearchString("排序_瀏覽模式")
                onBrowseModeClick()
            }
        )
    }
}

/**
 * Icon button whose tint tracks selection and press state through its own interaction source.
 * selected takes priority, so a selected button stays highlightColor even while pressed. Only
 * selected and isPressed key the remembered tint, so a change to a colour argument alone is not
 * picked up.
 */
@Composable
private fun FilterBarButton(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    selected: Boolean = false,
    normalColor: Color = MNCTheme.colors.iconTertiary,
    highlightColor: Color = MNCTheme.colors.iconHighlight,
    tapColor: Color = MNCTheme.colors.iconTap,
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val tintColor = remember(selected, isPressed) {
        when {
            selected -> highlightColor
            isPressed -> tapColor
            else -> normalColor
        }
    }
    // The 48dp size matches the bar height, so each icon fills the row vertically.
    @Suppress("MagicNumber")
    IconButton(
        onClick,
        modifier.size(48.dp),
        interactionSource = interactionSource,
    ) {
        Icon(painter = painterResource(id = icon), contentDescription = contentDescription, tint = tintColor)
    }
}

@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun Preview() {
    // Stores a weak reference to the application context in ContextRegistry before the theme is
    // composed.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    // Both tint states appear in one preview: the filter icon selected and the list icon
    // unselected.
    MNCTheme(MNCAppProperty.Sas) {
        FilterBarButton(R.drawable.ymnc_icon_filter, selected = true)
        FilterBarButton(R.drawable.ymnc_icon_filter_bar_list_view, selected = false)
    }
}
