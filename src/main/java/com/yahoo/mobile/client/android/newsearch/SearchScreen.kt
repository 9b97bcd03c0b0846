/*
 * Compose UI for the search entry page. SearchEntryScreen chooses the layout from the view-model
 * state: history above hot searches for ENTRY, hints above hot searches for HINT, and nothing in
 * any other case. Each section has a wrapper that renders nothing when its list is null, plus a
 * Content composable that does the layout. Click callbacks pass unchanged from the entry screen
 * down to the chip and row composables. The history delete mode is owned by the caller: it is read
 * from isDeleteMode and changed only through onDeleteModeChange.
 */
package com.yahoo.mobile.client.android.newsearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.theme.Type
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotData
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotDataHeader
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotDataKeyword
import com.yahoo.mobile.client.android.newsearch.hint.SearchHintData
import com.yahoo.mobile.client.android.newsearch.hint.SearchHintType

/**
 * Renders the history chips outside delete mode, using a fixed sample list with repeated entries
 * and one over-long entry, so equal strings appear as separate chips.
 */
@Composable
fun invokeContent() {

        SearchHistoryScreenContent(
            list = listOf(
                "s",
                "asds",
                "s",
                "asds",
                "s",
                "asdeeecceeefsdfefssdddd"
            ),
            isDeleteMode = false
        )


}

/**
 * Link-coloured clickable text used for the history header actions; the default onClick does
 * nothing.
 */
@Composable
private fun HistoryActionButton(
    text: String,
    onClick: () -> Unit = {}
) {
    Text(
        text = text,
        modifier = Modifier.clickable { onClick() },
        color = SuperTheme.colors.textLink,
        fontSize = 16.sp,
    )
}

/**
 * Holds no state, so everything shown comes from the parameters. In ENTRY, a history chip tap
 * calls onHistoryDeleteClick outside delete mode and onHistoryFinishClick inside it. In HINT, a
 * row tap calls onHintClick and the row's add icon calls onHistoryClick.
 */
@Composable
fun SearchEntryScreen(
    modifier: Modifier = Modifier,
    state: SearchControlViewModel.State?,
    hotList: List<SearchHotData>?,
    hintList: List<SearchHintData>?,
    historyList: List<String>?,
    isDeleteMode: Boolean,
    onHintClick: (String) -> Unit = {},
    onHistoryClick: (String) -> Unit = {},
    onHotClick: (String) -> Unit = {},
    onHistoryDeleteClick: (String) -> Unit = {},
    onHistoryFinishClick: (String) -> Unit = {},
    onHistoryDeleteAllClick: () -> Unit = {},
    onDeleteModeChange: (Boolean) -> Unit = {},
) {
    // state is nullable, so the else branch also covers null and emits no UI at all.
    when(state) {
        SearchControlViewModel.State.ENTRY -> {
            // The caller's modifier goes on this Column only; inner sections get a fresh Modifier,
            // so the caller's padding is not applied twice.
            Column(modifier = modifier) {
                SearchHistoryScreen(
                    modifier = Modifier,
                    list = historyList,
                    isDeleteMode = isDeleteMode,
                    onClick = onHistoryDeleteClick,
                    onSubmit = onHistoryFinishClick,
                    onDeleteAll = onHistoryDeleteAllClick,
                    onDeleteModeChange = onDeleteModeChange,
                )
                // Renders only when hotList is non-null, so a missing hot list leaves the history
                // section alone on screen.
                SearchHotScreen(modifier = Modifier, list = hotList, onClick = onHotClick)
            }
        }

        SearchControlViewModel.State.HINT -> {
            Column(modifier = modifier) {
                // onHistoryClick is passed as onSubmit, which receives the hint title followed by
                // a space when the add icon is tapped.
                SearchHintScreen(modifier = Modifier, list = hintList, onClick = onHintClick, onSubmit = onHistoryClick)
                SearchHotScreen(modifier = Modifier, list = hotList, onClick = onHotClick)
            }
        }

        else -> {
            /* do nothing */
        }
    }
}

@Composable
private fun SearchHintScreen(
    modifier: Modifier = Modifier,
    list: List<SearchHintData>?,
    onClick: (String) -> Unit = {},
    onSubmit: (String) -> Unit = {},
) {
    // A null list draws nothing, while an empty list still produces an empty LazyColumn.
    list?.let {
        SearchHintScreenContent(
            modifier = modifier,
            list = it,
            onClick = onClick,
            onSubmit = onSubmit
        )
    }
}

@Composable
private fun SearchHintScreenContent(
    modifier: Modifier = Modifier,
    list: List<SearchHintData>,
    onClick: (String) -> Unit = {},
    onSubmit: (String) -> Unit = {},
) {
    LazyColumn(modifier = modifier.padding(horizontal = 20.dp)) {
        // No item key is given, so rows are identified by their position in the list.
        items(list) { data ->
            SingleHintRow(data, onClick, onSubmit)
        }
    }
}

/**
 * The three FINANCE entries differ only in the meta change value ("-1.00", "1.00", "0.00"), so the
 * preview shows the green, red and neutral colours of the subtitle line.
 */
@Preview(showBackground = true)
@Composable
private fun SearchHintScreenPreview() {
    val data1 = SearchHintData(SearchHintType.LOCAL, "a", "abc", "www.portal.example")
    val data2 = SearchHintData(SearchHintType.LOCAL, "a", "a 123")
    val data3 = SearchHintData(SearchHintType.FINANCE, "台積", "台積電", "969.00 ↑ 26.00 (2.76%)",
        meta = mapOf(
            "price" to "314.59",
            "change" to "-1.00",
            "change_pct" to "-0.32%",
        ))
    val data4 = SearchHintData(SearchHintType.FINANCE, "台積", "台積電", "969.00 ↑ 26.00 (2.76%)",
        meta = mapOf(
            "price" to "314.59",
            "change" to "1.00",
            "change_pct" to "0.32%",
        ))
    val data5 = SearchHintData(SearchHintType.FINANCE, "台積", "台積電", "969.00 ↑ 26.00 (2.76%)",
        meta = mapOf(
            "price" to "314.59",
            "change" to "0.00",
            "change_pct" to "0.00%",
        ))
    val list = listOf(data1, data2, data3, data4, data5)
    SuperTheme {
        SearchHintScreenContent( list = list)
    }
}

@Composable
private fun SearchHistoryScreen(
    modifier: Modifier = Modifier,
    list: List<String>?,
    isDeleteMode: Boolean,
    onClick: (String) -> Unit = {},
    onSubmit: (String) -> Unit = {},
    onDeleteAll: () -> Unit = {},
    onDeleteModeChange: (Boolean) -> Unit = {}
) {
    // A null history list draws neither the header nor the chips.
    list?.let {
        SearchHistoryScreenContent(
            modifier = modifier,
            list = it,
            onClick = onClick,
            onSubmit = onSubmit,
            onDeleteAll = onDeleteAll,
            onDeleteModeChange = onDeleteModeChange,
            isDeleteMode = isDeleteMode
        )
    }
}

@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun SearchHistoryScreenContent(
    modifier: Modifier = Modifier,
    list: List<String>,
    isDeleteMode: Boolean,
    onClick: (String) -> Unit = {},
    onSubmit: (String) -> Unit = {},
    onDeleteAll: () -> Unit = {},
    onDeleteModeChange: (Boolean) -> Unit = {},
) {
    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The header row with its title and actions appears only when there is at least one entry;
        // the FlowRow below is still emitted, empty, for an empty list.
        if (list.isNotEmpty()) {
            Row(
                modifier = Modifier.padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.searchland_history_title),
                    style = TextStyle(
                        color = SuperTheme.colors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = Type.YahooSansFontFamily,
                    ),
                )
                // The mode flag is not stored here: tapping delete only requests true through
                // onDeleteModeChange, and the buttons switch once the caller passes isDeleteMode
                // back in.
                if(!isDeleteMode) {
                    HistoryActionButton(
                        text = stringResource(R.string.searchland_history_delete),
                    ) { onDeleteModeChange(true)}
                } else {
                    HistoryActionButton(
                        text = stringResource(R.string.searchland_history_delete_all),
                    ) { onDeleteAll() }
                    // Padding comes before background and size, so this draws a 1×16 dp vertical
                    // line with 8 dp of unpainted space on each side, between the two action
                    // buttons.
                    Spacer(modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .background(SuperTheme.colors.textTertiary)
                        .size(1.dp, 16.dp))
                    HistoryActionButton(
                        text = stringResource(R.string.searchland_history_finish),
                        ) { onDeleteModeChange(false)}

                }
            }
        }
        // Wraps chips onto new lines, with 8 dp gaps both between chips and between lines.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Caps each chip's text at 44 % of the screen width; on a 360 dp screen that is 158.4
            // dp, plus 24 dp of inner padding, and longer text ends in an ellipsis on one line.
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            list.forEach { item ->
                Box(
                    modifier = modifier.clickable {
                        // The same tap reports the string itself, to onSubmit in delete mode and
                        // to onClick otherwise, so callbacks cannot tell duplicate entries apart.
                        if (isDeleteMode) onSubmit(item)
                        else onClick(item)
                    },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The outer 4 dp top and end padding leaves room for the delete icon that
                    // overlaps the chip's corner; the 100 dp corner radius makes the pill ends
                    // fully round at any chip height.
                    Text(
                        text = item,
                        color = SuperTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier
                            .padding(top = 4.dp, end = 4.dp)
                            .background(
                                color = SuperTheme.colors.calloutAreaGrey,
                                shape = RoundedCornerShape(100.dp)
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .sizeIn(maxWidth = screenWidth * 0.44f)
                            .align(Alignment.TopStart)
                    )
                    // Delete icon in the top end corner while in delete mode
                    if (isDeleteMode) {
                        // The 18 dp icon is aligned TopEnd over the chip's padded corner; SrcAtop
                        // tinting recolours only the drawable's own pixels.
                        Image(
                            painter = painterResource(id = R.drawable.common_ic_delete),
                            contentDescription = null,
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.TopEnd),
                            colorFilter = ColorFilter.tint(
                                SuperTheme.colors.iconSecondary,
                                BlendMode.SrcAtop
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * With an empty list the header is skipped and the FlowRow has no chips, so this preview shows
 * only the theme background.
 */
@Preview(showBackground = true)
@Composable
private fun SearchHistoryScreenPreview() {
    SuperTheme {
        SearchHistoryScreenContent(list = emptyList(), isDeleteMode = false)
    }
}

@Composable
private fun SearchHotScreen(
    modifier: Modifier = Modifier,
    list: List<SearchHotData>?,
    onClick: (String) -> Unit = {},
) {
    // A null list draws nothing.
    list?.let {
        SearchHotScreenContent(
            modifier = modifier,
            list = it,
            onClick = onClick
        )
    }
}

@Composable
private fun SearchHotScreenContent(
    modifier: Modifier = Modifier,
    list: List<SearchHotData>,
    onClick: (String) -> Unit = {},
) {
    // The header comes from the first SearchHotDataHeader found in the list; any later headers are
    // ignored, and with no header the title row is left out.
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)) {
        (list.find { it is SearchHotDataHeader } as? SearchHotDataHeader)?.let { header ->
            Row(
                modifier = Modifier.padding(top = 20.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = header.title,
                    style = TextStyle(
                        color = SuperTheme.colors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = Type.YahooSansFontFamily,
                    ),
                )
                // Shows the header's lastTimeUpdated value, a space, then the localised
                // update-time suffix.
                Text(
                    text = "${header.lastTimeUpdated} " + stringResource(R.string.searchland_hot_update_time),
                    color =SuperTheme.colors.textSecondary,
                    fontSize = 14.sp,
                )
            }
        }
        Row {
            // Header entries are dropped here, so only keywords are split into the two columns.
            val keywords = list.filterIsInstance<SearchHotDataKeyword>()
            // The split size is half of keywords.size, rounded up, so every keyword falls in one
            // of the two chunks that are shown. With no keywords the size is held at 1 so chunked
            // gets a valid size.
            val chunks = keywords.chunked(((keywords.size + 1) / 2).coerceAtLeast(1))
            // getOrNull covers the case of fewer than two chunks, which happens with zero or one
            // keyword.
            val leftChunk = chunks.getOrNull(0) ?: emptyList()
            val rightChunk = chunks.getOrNull(1) ?: emptyList()
            // The left column takes half the row; the right one then fills whatever width is left.
            LazyColumn(modifier = Modifier.fillMaxWidth(0.5f)) {
                // Left ranks run from 1 up to the left chunk's size; isTop = true marks this as
                // the left column.
                items(leftChunk) { keyword ->
                    SingleSearchHotRow(leftChunk.indexOf(keyword) + 1, keyword, true, onClick)
                }
            }
            LazyColumn(modifier = Modifier.fillMaxWidth(1.0f)) {
                // Right ranks continue after the left column; for example, with 7 keywords the
                // left shows 1–4 and the right 5–7.
                items(rightChunk) { keyword ->
                    SingleSearchHotRow(leftChunk.size + rightChunk.indexOf(keyword) + 1, keyword, false, onClick)
                }
            }
        }
    }
}

/**
 * A header plus ten keywords gives two columns ranked 1–5 and 6–10. The numeric pairs (1,1) and
 * (1,2) give the level‑1 icon, (0,0) gives none and (0,3) gives level 2, whichever value is hot.
 */
@Preview(showBackground = true)
@Composable
private fun SearchHotScreenPreview() {
    val list = listOf(
        SearchHotDataHeader("十大熱門搜尋", 2),
        SearchHotDataKeyword("1ab", 1, 1),
        SearchHotDataKeyword("2dd", 1, 1),
        SearchHotDataKeyword("3dsd", 1, 2),
        SearchHotDataKeyword("4dad", 0, 0),
        SearchHotDataKeyword("5d1ad", 0, 0),
        SearchHotDataKeyword("6ab", 1, 1),
        SearchHotDataKeyword("7dd", 1, 1),
        SearchHotDataKeyword("8dsd", 1, 2),
        SearchHotDataKeyword("9dad", 0, 3),
        SearchHotDataKeyword("10d1ad", 0, 3)
    )
    SuperTheme {
        SearchHotScreenContent(list = list)
    }

}

/**
 * One hint row: the icon, the bold-matched title, an optional subtitle and an add icon. The add
 * icon's own clickable handles its taps instead of the row's click.
 */
@Composable
internal fun SingleHintRow(
    data: SearchHintData,
    onClick: (String) -> Unit,
    onSubmit: (String) -> Unit,
) {
    Row(modifier = Modifier.clickable {
        onClick((if (data.subtitle.isWebUrl()) data.subtitle else data.title) ?: "")
    }, verticalAlignment = Alignment.CenterVertically) {
        // The search icon is shown while the image loads and when loading fails.
        Image(
            modifier = Modifier.size(16.dp),
            painter = rememberAsyncImagePainter(
                data.imageUrl,
                placeholder = painterResource(id = R.drawable.browser_ic_search),
                error = painterResource(id = R.drawable.browser_ic_search)
            ),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
        ) {
            Text(
                text = getHighlightedString(data),
                color = SuperTheme.colors.textPrimary,
                fontSize = 16.sp
            )
            // Shown only for a non-empty subtitle, even for FINANCE hints whose line is built from
            // meta; a FINANCE hint without a subtitle therefore shows no price line.
            if(!data.subtitle.isNullOrEmpty()) Text(text = getSearchHintSubTitleHighlightedString(data), fontSize = 16.sp)
        }
        // Sends the title with a trailing space, so the title "abc" is submitted as "abc ".
        Icon(
            modifier = Modifier
                .size(20.dp)
                .clickable { onSubmit("${data.title} ") },
            painter = painterResource(id = R.drawable.common_ic_add_copy),
            contentDescription = null,
            tint = SuperTheme.colors.iconSecondary
        )
    }
}

/**
 * One ranked hot keyword cell: a numbered badge, the title and an optional trend icon.
 */
@Composable
internal fun SingleSearchHotRow(
    index: Int,
    keyword: SearchHotDataKeyword,
    isTop: Boolean,
    onClick: (String)-> Unit = {}
) {
    // Padding comes before the background, so the gaps stay unpainted. The left cell (isTop) has
    // an 8 dp end gap and the right cell an 8 dp start gap, giving 16 dp between the columns; the
    // inner 8/12 dp padding sits inside the grey box.
    Row(
        modifier = Modifier
            .clickable { onClick(keyword.title) }
            .fillMaxWidth()
            .padding(
                start = when (isTop) {
                    true -> 0.dp
                    else -> 8.dp
                },
                end = when (isTop) {
                    true -> 8.dp
                    else -> 0.dp
                },
                top = 8.dp
            )
            .background(
                color = SuperTheme.colors.calloutAreaGrey,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = index.toString(),
            modifier = Modifier
                .size(20.dp)
                .background(
                    color = when {
                        // Ranks 1 to 3 get the highlight badge colour, and every later rank gets
                        // the secondary colour.
                        index <= 3 -> SuperTheme.colors.iconHighlight
                        else -> SuperTheme.colors.iconSecondary
                    }, shape = RoundedCornerShape(4.dp)
                )
                .wrapContentSize(Alignment.Center),
            color = SuperTheme.colors.textInverted,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
        Text(
            text = keyword.title,
            modifier = Modifier.padding(start = 8.dp),
            color = SuperTheme.colors.textPrimary,
            fontSize = 14.sp,
        )
        (when{
            // If either value equals 1, the level‑1 icon is chosen, since both inner branches pick
            // the same drawable. Otherwise values both ≤ 1, such as (0,0), show no icon, and
            // anything else, such as (0,3), shows level 2.
            keyword.hot == 1 || keyword.levelUp == 1 -> when{
               keyword.hot == 1 && keyword.levelUp == 1 -> R.drawable.search_ic_hot_keyword_level_1
                else -> R.drawable.search_ic_hot_keyword_level_1
            }
            keyword.hot <= 1 && keyword.levelUp <= 1 -> null
            else -> R.drawable.search_ic_hot_keyword_level_2
        })?.let { res ->
            Image(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(16.dp),
                painter = painterResource(id = res),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Bolds the first occurrence of key inside title. For key "a" and title "a 123", characters 0 to 1
 * are bold; a key that is not found gives index −1, and then no style is added.
 */
private fun getHighlightedString(
    data: SearchHintData,
): AnnotatedString {
    return buildAnnotatedString {
        // indexOf is case-sensitive here, so a key that differs from the title only in letter case
        // is not highlighted.
        val startIndex = data.title.indexOf(data.key)
        val endIndex = startIndex + data.key.length

        // Append the entire text
        append(data.title)

        // Bold the part of the title that matches the key
        if (startIndex >= 0 && endIndex <= data.title.length) {
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = startIndex,
                end = endIndex
            )

        }
    }
}

/**
 * Composable only because it reads theme colours from SuperTheme.
 */
@Composable
private fun getSearchHintSubTitleHighlightedString(
    data: SearchHintData,
): AnnotatedString {
    return buildAnnotatedString {
        when (data.type) {
            SearchHintType.FINANCE -> {
                // Missing meta or missing keys fall back to empty strings, which yields the text "
                // ()".
                val meta = data.meta ?: emptyMap()
                val price = meta.getOrDefault("price", "")
                val change = meta.getOrDefault("change", "")
                val changePct = meta.getOrDefault("change_pct", "")
                // With price "314.59", change "-1.00" and change_pct "-0.32%" the text is "314.59
                // -1.00 (-0.32%)".
                val text = "$price $change ($changePct)"
                append(text)
                addStyle(
                    style = SpanStyle(color = SuperTheme.colors.textSecondary),
                    start = 0,
                    end = text.length
                )
                // A change that is missing or not numeric counts as 0, so it keeps the grey
                // colour.
                val changeValue = change.toFloatOrNull() ?: 0f
                // Added after the grey span, so it overrides the colour from just past the price's
                // space to the end; in the example that range starts at index 7, covering "-1.00
                // (-0.32%)".
                addStyle(
                    style = SpanStyle(
                        color = when {
                            // Rising values are red and falling values are green; zero stays grey.
                            changeValue > 0f -> SuperTheme.colors.redNormal
                            changeValue < 0f -> SuperTheme.colors.greenNormal
                            else -> SuperTheme.colors.textSecondary
                        }
                    ),
                    start = price.length + 1,
                    end = text.length,
                )
            }

            else -> {
                // Any other hint type shows its subtitle entirely in grey; a null subtitle becomes
                // empty, though the caller skips empty subtitles anyway.
                val text = data.subtitle ?: ""
                // Append the entire text
                append(text)
                addStyle(
                    style = SpanStyle(color = SuperTheme.colors.textSecondary),
                    start = 0,
                    end = text.length
                )
            }
        }
    }
}

/** Whether this text is a web address (with or without a scheme), e.g. a site hint's subtitle. */
private fun String?.isWebUrl(): Boolean = this != null && android.util.Patterns.WEB_URL.matcher(this).matches()
