/*
 * Renders a horizontally scrolling bar of pill-shaped filter buttons built from a list of
 * MNCSndFilter values. AttributeSelectorBar lays the filters out in a LazyRow and hands each one
 * to AttributeItem, which picks the label text, the text color and the arrow icon from the
 * filter's state. A click on any button sends that filter to the caller's single onClick callback.
 * The preview functions assign ContextRegistry.applicationContextRef before wrapping the UI in
 * MNCTheme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

import java.lang.ref.WeakReference

/**
 * Draws one filter as a fixed-height pill. The filter's state decides the label, the color and the
 * arrow.
 */
@Composable
private fun AttributeItem(
    filter: MNCSndFilter,
    modifier: Modifier = Modifier,
    onClick: (MNCSndFilter) -> Unit = {},
) {
    // Cluster attributes and unselected filters show the bare title. Otherwise the title and
    // selectedCount are formatted through a string resource, so a selected "Model" with a count of
    // 3 passes both values to that resource.
    val title = if (filter.isClusterAttribute || !filter.isSelected()) {
        filter.title
    } else {
        stringResource(
            R.string.ymnc_attribute_selector_button_text,
            filter.title,
            filter.selectedCount,
        )
    }
    // An integer RoundedCornerShape is a percentage of the size, so 100 gives fully rounded ends.
    // Clipping comes before clickable, which keeps the click ripple inside the pill.
    Card(
        modifier = modifier
            .wrapContentHeight()
            .clip(RoundedCornerShape(100))
            .clickable(onClick = { onClick(filter) }),
        colors = CardDefaults.cardColors(
            containerColor = MNCTheme.colors.attributeButtonBg,
            contentColor = when {
                // Selection is checked before expansion, so a filter that is both selected and
                // expanded uses the selected text color.
                filter.isSelected() -> MNCTheme.colors.attributeButtonTextSelected
                filter.isExpanded -> MNCTheme.colors.attributeButtonTextHover
                else -> MNCTheme.colors.attributeButtonTextActive
            },
        ),
    ) {
        // The 36dp height equals the space LazyRow leaves inside its 52dp bar. Only start padding
        // is set, so the arrow sits at the card's end edge.
        Row(
            modifier = Modifier
                .height(36.dp)
                .padding(start = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // One line keeps long titles from growing past the fixed row height.
            Text(
                title,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )

            // The arrow points up while the filter is expanded and down otherwise. A null
            // contentDescription marks it as decorative for accessibility.
            Icon(
                painter = painterResource(
                    id = if (filter.isExpanded) {
                        R.drawable.ymnc_icon_arrow_up
                    } else {
                        R.drawable.ymnc_icon_arrow_down
                    }
                ),
                contentDescription = null
            )
        }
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
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
@Composable
private fun AttributeItemPreview() {
    // The registry is assigned before MNCTheme is composed, so anything composed after it can read
    // the application context.
    ContextRegistry.applicationContextRef =
        WeakReference(
            LocalContext.current.applicationContext
        )
    MNCTheme(MNCAppProperty.Sas) {
        Surface(
            modifier = Modifier,
        ) {
            // The sample is a cluster attribute, so the preview shows only "Model" even though its
            // count is 999.
            AttributeItem(
                filter = MNCSndFilter(
                    value = "model",
                    title = "Model",
                    selectedCount = 999,
                    isClusterAttribute = true,
                )
            )
        }
    }
}

/**
 * Callers can pass their own LazyListState to read or drive the scroll position. Otherwise one is
 * remembered across recompositions.
 */
@Composable
fun AttributeSelectorBar(
    filters: List<MNCSndFilter>,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    onClick: (MNCSndFilter) -> Unit = {},
) {
    // An 8dp content padding on every side leaves 52 − 8 − 8 = 36dp of height, exactly what each
    // AttributeItem uses.
    LazyRow(
        modifier = modifier.fillMaxWidth().height(52.dp),
        state = state,
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each filter becomes one item, and the same onClick is passed through to every button.
        items(filters) { filter ->
            AttributeItem(
                filter = filter,
                onClick = onClick,
            )
        }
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
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
@Composable
private fun AttributeSelectorBarPreview() {
    ContextRegistry.applicationContextRef =
        WeakReference(
            LocalContext.current.applicationContext
        )
    MNCTheme(MNCAppProperty.Sas) {
        Surface(
            modifier = Modifier,
        ) {
            // One hundred generated filters make the row wide enough to scroll in the preview.
            AttributeSelectorBar(
                filters = (1..100).map { num ->
                    MNCSndFilter(
                        value = "model$num",
                        title = "Model $num",
                        selectedCount = 999,
                        isClusterAttribute = true
                    )
                },
                modifier = Modifier,
            )
        }
    }
}
