/*
 * Renders a scrollable list of search hints. Each row shows the hint text, with the first
 * occurrence of its key in bold, next to a copy icon. SearchHintScreen reads a nullable State and
 * draws nothing while it holds null. Otherwise SearchHintScreenContent lays out one SingleHintRow
 * per item. Both taps pass the row's hint string upward.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R

@Composable
fun SearchHintScreen(
    modifier: Modifier = Modifier,
    searchHintDataState: State<List<SearchHintData>?>,
    onItemClick: (String) -> Unit = {},
    onCopyClick: (String) -> Unit = {},
) {
    // Reading the State's value here makes this composable recompose when the list changes. A
    // non-null empty list still builds an empty LazyColumn.
    searchHintDataState.value?.let {
        SearchHintScreenContent(modifier, it, onItemClick, onCopyClick)
    }
}

@Composable
private fun SearchHintScreenContent(
    modifier: Modifier = Modifier,
    dataList: List<SearchHintData>,
    onItemClick: (String) -> Unit = {},
    onCopyClick: (String) -> Unit = {},
) {
    LazyColumn(
        modifier = modifier,
    ) {
        items(dataList) {
            SingleHintRow(it, onItemClick, onCopyClick)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun SearchHintScreenPreview() {
    val dataList = listOf(
        SearchHintData("a", "abc"),
        SearchHintData("a", "a 123"),
    )
    SuperTheme(false) {
        SearchHintScreenContent(
            dataList = dataList,
        )
    }
}

@Composable
internal fun SingleHintRow(
    data: SearchHintData,
    onItemClick: (String) -> Unit,
    onCopyClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier.clickable {
            onItemClick(data.hint)
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the icon leaves, so long hints never push the
        // icon off the row.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            text = getHighlightedString(data),
            fontSize = 16.sp,
            color = SuperTheme.colors.textPrimary,
        )

        // The icon has its own clickable, so a tap on it is handled here and reaches onCopyClick
        // rather than the row's onItemClick.
        Icon(
            modifier = Modifier
                .clickable {
                    onCopyClick(data.hint)
                }
                .padding(12.dp),
            painter = painterResource(id = R.drawable.common_ic_add_copy),
            contentDescription = null,
            tint = SuperTheme.colors.iconTertiary,
        )
    }
}

/**
 * Bolds only the first case-sensitive match of key in hint. For example, hint "a 123" with key "a"
 * gives start 0 and end 1, so only the leading "a" is bold.
 */
private fun getHighlightedString(data: SearchHintData): AnnotatedString {
    return buildAnnotatedString {
        val hint = data.hint
        val key = data.key
        val startIndex = hint.indexOf(key)
        val endIndex = startIndex + key.length

        append(hint)
        // A key that is not found makes indexOf return -1, so the text stays unstyled. An empty
        // key yields a zero-length span at 0.
        if (startIndex >= 0 && endIndex <= hint.length) {
            addStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                ),
                start = startIndex,
                end = endIndex,
            )
        }
    }
}
