/*
 * Shows search suggestions as rounded text chips, passing them to ExpandableFlowRow together with
 * a down-arrow show-more chip, line and item limits, and spacing, so ExpandableFlowRow decides how
 * many chips appear. Tapping a chip reports its own item through onItemClick. Two previews render
 * a fixed keyword list in the Sas theme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * The defaults maxLines 2, collapsedItems 4 and expanded false go to ExpandableFlowRow unchanged,
 * so callers that pass nothing get those limits.
 */
@Composable
fun SearchStartSuggestionFlowRow(
    items: List<MNCSuggestionItemData>,
    maxLines: Int = 2,
    collapsedItems: Int = 4,
    expanded: Boolean = false,
    onItemClick: (MNCSuggestionItemData) -> Unit = {},
) {
    ExpandableFlowRow(
        {
            // Chips are emitted in list order, and an empty list emits none, though the show-more
            // chip is still supplied.
            items.forEach { item ->
                SuggestionChip(item.displayPrimaryText) {
                    // Each lambda captures its own item, so the callback receives the whole data
                    // object and not just the displayed text.
                    onItemClick(item)
                }
            }
        },
        showMoreContent = { ShowMoreChip() },
        expanded = expanded,
        maxLines = maxLines,
        collapsedItems = collapsedItems,
        horizontalSpacing = 8.dp,
        verticalSpacing = 12.dp
    )
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun SearchStartSuggestionFlowRowPreview() {
    MNCTheme(MNCAppProperty.Sas) {
        val items = mockKeywords().map { keyword ->
            MNCSuggestionItemData(displayPrimaryText = keyword)
        }
        SearchStartSuggestionFlowRow(items = items)
    }
}

/**
 * Renders the same call in light and dark, and the dark variant sets its own background color.
 */
@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", showBackground = true, backgroundColor = 0xFF101518, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SearchStartSuggestionFlowRowCollapsedPreview() {
    MNCTheme(MNCAppProperty.Sas) {
        val items = mockKeywords().map { keyword ->
            MNCSuggestionItemData(displayPrimaryText = keyword)
        }
        SearchStartSuggestionFlowRow(items = items, expanded = false)
    }
}

@Composable
private fun SuggestionChip(
    text: String,
    onClick: () -> Unit = {},
) {
    // Modifier order matters here: the background comes before padding, so the colored pill covers
    // the 20dp by 8dp inset. Clickable comes after padding, so only the inner text area responds
    // to taps.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(MNCTheme.colors.attributeBackground, RoundedCornerShape(30.dp))
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = TextStyle(
                color = MNCTheme.colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.sp
            ),
        )
    }
}

@Composable
private fun ShowMoreChip() {
    Box(
        modifier = Modifier
            .background(MNCTheme.colors.attributeBackground, RoundedCornerShape(30.dp))
            .padding(4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null contentDescription gives screen readers no label for the arrow. The icon's own
        // Center alignment overrides the Box's TopStart.
        Icon(
            painter = painterResource(id = R.drawable.ymnc_icon_arrow_down),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = MNCTheme.colors.textPrimary
        )
    }
}

/**
 * Mixes short, long, Latin and CJK keywords so the previews show how chips of different widths
 * wrap.
 */
private fun mockKeywords() = listOf(
    "iPhone", "iPad",
    "new balance 996", "nike air force 1",
    "氣炸烤箱", "電動牙刷",
    "空氣清淨機", "餐具組",
    "chanel", "dior", "gucci"
)
