/*
 * Supplies small composable contents: a white back-arrow icon and three text labels for
 * show-history, confirm and finish buttons. Each label is resolved from string resources at
 * composition, so it follows the app's current locale.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * The white tint is fixed rather than taken from the theme; the content description is what
 * accessibility services read out.
 */
@Composable
internal fun backIconContent() = Icon(
    Icons.Default.ArrowBack,
    contentDescription = stringResource(R.string.back),
    tint = Color.White
)

/**
 * padding(0.dp, 4.dp) means no horizontal and 4dp vertical padding; the style matches the finish
 * label so the two buttons look alike.
 */
@Composable
internal fun showHistoryButtonContent(scope: RowScope) = Text(
    text = stringResource(R.string.show_history),
    modifier = Modifier.padding(0.dp, 4.dp),
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium
)

/**
 * Unlike the other labels, this one keeps the default text style and has no padding.
 */
@Composable
internal fun confirmButtonContent(scope: RowScope) = Text(text = stringResource(R.string.confirm))

@Composable
internal fun finishButtonContent(scope: RowScope) = Text(
    text = stringResource(R.string.finish),
    modifier = Modifier.padding(0.dp, 4.dp),
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium
)
