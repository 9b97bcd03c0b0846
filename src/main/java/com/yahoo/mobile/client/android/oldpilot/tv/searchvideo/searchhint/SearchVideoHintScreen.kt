/*
 * Renders a list of search hints as rows, each showing the hint text with its matching key in bold
 * and a copy icon. The public entry point reads the observed hint list and hands a non-null list
 * to a lazy column, which draws one row per entry. Each row builds its styled text from the hint
 * and key. Tapping the row sends the hint to the item callback, and tapping the icon sends it to
 * the copy callback; both callbacks do nothing by default.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R

@Composable
fun SearchVideoHintScreen(
    modifier: Modifier = Modifier,
    searchHintDataState: State<List<SearchHintData>?>,
    onItemClick: (String) -> Unit = {},
    onCopyClick: (String) -> Unit = {},
) {
    // Reading value here makes the screen recompose when the state changes; a null list renders
    // nothing at all, not even an empty column.
    searchHintDataState.value?.let { hintData ->
        SearchHintScreenContent(
            modifier = modifier,
            list = hintData,
            onItemClick = onItemClick,
            onCopyClick = onCopyClick,
        )
    }
}

@Composable
private fun SearchHintScreenContent(
    modifier: Modifier = Modifier,
    list: List<SearchHintData>,
    onItemClick: (String) -> Unit = {},
    onCopyClick: (String) -> Unit = {},
) {
    LazyColumn(
        modifier = modifier,
    ) {
        items(list) { hintData ->
            SingleHintRow(
                data = hintData,
                onItemClick = onItemClick,
                onCopyClick = onCopyClick
            )
        }
    }
}

@Composable
internal fun SingleHintRow(
    data: SearchHintData,
    onItemClick: (String) -> Unit = {},
    onCopyClick: (String) -> Unit = {},
) {
    // The whole row is clickable, but the icon has its own clickable, so taps on the icon go to
    // the copy callback instead.
    Row(
        modifier = Modifier.clickable(
            onClick = {
                onItemClick(data.hint)
            }
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        val textAnnotated = getHighlightedString(data)
        Text(
            text = textAnnotated,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            fontSize = 16.sp,
            color = SuperTheme.colors.textPrimary,
        )
        Icon(
            painter = painterResource(R.drawable.common_ic_add_copy),
            contentDescription = null,
            tint = SuperTheme.colors.iconTertiary,
            modifier = Modifier
                .clickable(
                    onClick = {
                        onCopyClick(data.hint)
                    }
                )
                .padding(12.dp)
        )
    }
}

// Bolds the first occurrence of the key inside the hint text.
private fun getHighlightedString(data: SearchHintData): AnnotatedString {
    val builder = AnnotatedString.Builder()
    val hint = data.hint
    val key = data.key
    // indexOf returns -1 when the key is absent, so the end index is meaningless in that case and
    // the guard below skips styling. For example, hint "abc 123" with key "bc" gives start 1 and
    // end 3.
    val keyStartIndex = hint.indexOf(key)
    val keyEndIndex = keyStartIndex + key.length
    builder.append(hint)
    // With an empty key, indexOf returns 0, so the style covers an empty range and nothing is
    // bolded.
    if (keyStartIndex >= 0 && keyEndIndex <= hint.length) {
        builder.addStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ),
            start = keyStartIndex,
            end = keyEndIndex
        )
    }
    return builder.toAnnotatedString()
}

@Preview(showBackground = true)
@Composable
private fun SearchHintScreenPreview() {
    // The first entry's key matches at the start of its hint, which shows the bold styling in the
    // preview.
    val data_list = listOf(
        SearchHintData("a", "abc"),
        SearchHintData("a", "a 123"),
    )
    SuperTheme {
        SearchHintScreenContent(
            list = data_list,
        )
    }
}
