/*
 * Renders a list of keyword strings as tappable pill chips under a title, and hands DdCard two
 * layouts along with the display mode. The expanded layout centres the title and chips and allows
 * up to five chip rows. The collapsed layout aligns them to the start and allows two rows. Each
 * chip passes its own keyword to onKeywordClick, and KeywordChip draws a single pill. Two previews
 * feed the same sample list and grid display mode through MNCTheme; only GridPreview first stores
 * the application context in ContextRegistry.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCCustomDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCGridMode
import java.lang.ref.WeakReference

/**
 * Chips follow list order. A duplicate keyword gives a second chip with the same callback string.
 * An empty list leaves only the title in either layout. Chips that would need more rows than the
 * layout's maxLines are not placed, so they cannot be seen or tapped.
 */
@Composable
fun MNCKeywordDd(
    keywords: List<String>,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onKeywordClick: (String) -> Unit = {},
) {
    // The caller's modifier is extended with height(IntrinsicSize.Max), which sizes the card to
    // the largest intrinsic height of its content. Border and background are transparent, so only
    // the chips' own pill styling shows.
    DdCard(
        displayMode = displayMode,
        expandedCard = {
            Box (
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The expanded layout pads 12dp on every side, while the collapsed one pads 16dp
                // vertically, and both keep 16dp between the title and the chips.
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(
                        space = 16.dp
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.ymnc_keyword_dd_title),
                        style = TextStyle(
                            color = MNCTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            lineHeight = 16.sp
                        )
                    )

                    // With maxItemsInEachRow at Int.MAX_VALUE, a new row starts only when the next
                    // chip no longer fits the width. Centred 4dp spacing puts a short last row in
                    // the middle, and maxLines caps the result at five rows.
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(
                            space = 4.dp,
                            alignment = Alignment.CenterHorizontally
                        ),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        maxItemsInEachRow = Int.MAX_VALUE,
                        maxLines = 5
                    ) {
                        // Each onClick lambda captures its own keyword, so a tap reports that
                        // chip's string and not the last one in the loop.
                        keywords.forEach { keyword ->
                            KeywordChip(
                                text = keyword,
                                onClick = { onKeywordClick(keyword) }
                            )
                        }
                    }
                }
            }
        },
        collapsedCard = {
            Column(
                modifier = Modifier.padding(
                    vertical = 16.dp, horizontal = 12.dp
                ),
                verticalArrangement = Arrangement.spacedBy(
                    space = 16.dp
                ),
                horizontalAlignment = Alignment.Start
            ) {
                // The title repeats the expanded layout's text and style, so switching layouts
                // changes only alignment and spacing.
                Text(
                    text = stringResource(R.string.ymnc_keyword_dd_title),
                    style = TextStyle(
                        color = MNCTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        lineHeight = 16.sp
                    )
                )

                // Unlike the expanded row, this one uses 8dp gaps with the default start alignment
                // and stops at two rows. This is the tighter cap that makes the collapsed card
                // shorter.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    maxItemsInEachRow = Int.MAX_VALUE,
                    maxLines = 2
                ) {
                    keywords.forEach { keyword ->
                        KeywordChip(
                            text = keyword,
                            onClick = { onKeywordClick(keyword) }
                        )
                    }
                }
            }

        },
        modifier = modifier.height(IntrinsicSize.Max),
        borderColor = Color.Transparent,
        backgroundColor = Color.Transparent
    )
}

/**
 * RoundedCornerShape(100) asks for a corner radius of 100 percent of the smaller side; Compose
 * scales oversized corners down, so the ends become full semicircles. Because minHeight comes
 * after the padding, it applies to the inner content, making a chip at least 20dp plus 2 × 6dp, or
 * 32dp, tall.
 */
@Composable
private fun KeywordChip(
    text: String,
    onClick: () -> Unit = {}
) {
    // Modifier order matters here. Background and border come before padding, so the pill shape
    // covers the padded area. Clickable is applied before padding, so the touch target is the whole
    // pill, not just the inner text area.
    Box(
        modifier = Modifier
                .background(
                    color = MNCTheme.colors.secondaryButtonBgActive,
                    shape = RoundedCornerShape(100)
                )
                .border(
                    width = 1.dp,
                    color = MNCTheme.colors.secondaryButtonBorderActive,
                    shape = RoundedCornerShape(100)
                )
                .clickable(onClick = onClick)
                .padding(
                    horizontal = 12.dp,
                    vertical = 6.dp
                )
                .defaultMinSize(
                    minHeight = 20.dp
                ),
        contentAlignment = Alignment.Center
    ) {
        // With one line and an ellipsis, a chip given less width than its text cuts the keyword
        // short instead of wrapping, so every chip in a row keeps the same height.
        Text(
            text = text,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = MNCTheme.colors.secondaryButtonTextActive,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}

/**
 * Both previews render in light and night modes; the night variant sets its own dark background
 * colour.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF101518)
@Composable
private fun GridPreview() {
    // The application context is stored in ContextRegistry, wrapped in a WeakReference, before
    // MNCTheme is composed.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(loginEnv = MNCAppProperty.Sas) {
        // Both previews pass the same display mode: span 12 from column 0 on small screens, and
        // span 6 from column 3 on large screens.
        MNCKeywordDd(
            keywords = mockKeywords(),
            displayMode = MNCCustomDisplayMode(
                smallScreen = MNCGridMode(
                    columnSpan = 12,
                    columnStart = 0
                ),
                largeScreen = MNCGridMode(
                    columnSpan = 6,
                    columnStart = 3,
                )
            )
        )
    }
}

/**
 * Identical to GridPreview except that ContextRegistry is not assigned first.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF101518)
@Composable
private fun ListPreview() {
    MNCTheme(loginEnv = MNCAppProperty.Sas) {
        MNCKeywordDd(
            keywords = mockKeywords(),
            displayMode = MNCCustomDisplayMode(
                smallScreen = MNCGridMode(
                    columnSpan = 12,
                    columnStart = 0
                ),
                largeScreen = MNCGridMode(
                    columnSpan = 6,
                    columnStart = 3,
                )
            )
        )
    }
}

// Sample keywords used by the previews
private fun mockKeywords(): List<String> {
    // The eight samples mix Latin and CJK text and include one longer entry, so the previews show
    // rows wrapping and chips of varied widths.
    return listOf(
        "nike",
        "nike 女鞋",
        "nike 男鞋",
        "new balance 5740 女鞋",
        "nike 拖鞋",
        "adidas",
        "nike 籃球鞋",
        "jordan",
    )
}
