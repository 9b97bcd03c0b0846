/*
 * Top-level composable lambdas supplying the text pieces of the day-counter creator and a preview
 * of its content. Each one gets its string through stringResource, so the wording follows the
 * current locale, and the theme-colored ones follow SuperTheme. As top-level vals, each lambda is
 * created once and that same instance is reused wherever it is passed.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * The tertiary color and 20 sp size set this hint apart from the text the user enters.
 */
internal val eventHintText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.life_tools_day_counter_creator_event_hint),
        color = SuperTheme.colors.textTertiary,
        fontSize = 20.sp
    )
}

/**
 * The RowScope receiver lets this lambda fill a row-scoped slot, such as a button's content.
 */
internal val confirmButtonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.common_confirm),
        color = SuperTheme.colors.textLink
    )
}

/**
 * Same shape as confirmButtonText; only the string differs.
 */
internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.common_cancel),
        color = SuperTheme.colors.textLink
    )
}

/**
 * The padding is uneven: 24 dp at the start, 16 dp on top, 12 dp at the end and none at the
 * bottom.
 */
internal val datePickerTitle: @Composable () -> Unit = {
    Text(
        stringResource(R.string.life_tools_day_counter_creator_date_picker_title),
        modifier = Modifier.padding(PaddingValues(start = 24.dp, top = 16.dp, end = 12.dp))
    )
}

// Creator content with an empty event name and no-op callbacks.
internal val dayCounterCreatorPreview: @Composable () -> Unit = {
    DayCounterCreatorContent(
        Modifier.fillMaxWidth().wrapContentHeight(),
        System.currentTimeMillis(),
        {},
        "",
        {},
        false,
        {},
        { _, _, _ -> }
    )
}
