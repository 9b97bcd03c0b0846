/*
 * Holds a composable lambda, called as a RowScope extension, whose content goes into an enclosing
 * row. It draws a thin vertical divider, a bold label and a right-arrow icon, placed from the
 * start edge and centred vertically. The inner Row fills the height of the enclosing row, which
 * gives the divider a height to span. The colours come from MNCTheme.colors, so the segment
 * follows whatever theme is active.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

internal object ComposableSingletonsMerchantDdKt1 {
    @JvmField
    val lambda1: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The divider takes its height from the inner Row. The 9 dp vertical padding keeps the
            // 1 dp line short of the row's top and bottom edges.
            VerticalDivider(
                modifier = Modifier.padding(vertical = 9.dp),
                thickness = 1.dp,
                color = MNCTheme.colors.singleLineSecondary
            )
            // The 12 dp start padding sets the label apart from the divider. The text is read from
            // R.string.ymnc_more_merchants at composition time, so it follows the current resource
            // configuration.
            Text(
                text = stringResource(R.string.ymnc_more_merchants),
                modifier = Modifier.padding(start = 12.dp),
                color = MNCTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // Because contentDescription is null, accessibility services treat the arrow as
            // decoration and rely on the label next to it. The 8 dp end padding keeps the arrow
            // off the trailing edge.
            Icon(
                painter = painterResource(R.drawable.ymnc_icon_arrow_right),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp),
                tint = MNCTheme.colors.iconHighlight
            )
        }
    }
}
