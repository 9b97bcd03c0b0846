/*
 * Draws a row of page-indicator dots for a caller-owned PagerState, one dot per page. The dot at
 * the pager's currentPage uses activeColor and every other dot uses inactiveColor, so the row
 * follows the pager as it changes pages. With one page or fewer, no dots are drawn and only an
 * empty spacer is emitted.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

@Composable
fun ImageIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    activeColor: Color = MNCTheme.colors.iconHighlight,
    inactiveColor: Color = MNCTheme.colors.iconInactive,
    dotSize: Dp = 4.dp,
    dotHeight:Dp = dotSize,
    spacing: Dp = 2.dp,
    showTriangle:Boolean = false) {
    // A pageCount of 0 or 1 takes this branch; the spacer reserves dotHeight vertically, the same
    // height the dot row would have.
    if (pagerState.pageCount <= 1) {
        Spacer(modifier = Modifier.height(dotHeight))
    } else {
        // wrapContentSize keeps the row only as wide as its dots, and spacedBy puts spacing only
        // between neighbours, so with defaults and 3 pages the width is 3·4 + 2·2 = 16dp.
        Row(modifier = modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(spacing), //spacing between circles
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Covers pages 0 through pageCount − 1; for example, with 3 pages and currentPage 1
            // the dots come out inactive, active, inactive.
            for (i in 0..<pagerState.pageCount) {
                val color = if (pagerState.currentPage == i) {
                    activeColor
                } else {
                    inactiveColor
                }

                // Use TriangleShape for the dot if showTriangle is true, else use CircleShape
                val shape = if (showTriangle && i == 0) {
                    // Only index 0 can take TriangleShape, whether or not it is the current page,
                    // since colour is chosen separately above.
                    TriangleShape()
                } else {
                    CircleShape
                }

                // dotHeight defaults to dotSize, giving round dots; unequal values make
                // CircleShape draw a pill shape.
                Box(
                    modifier = Modifier
                        .size(dotSize, dotHeight)
                        .background(color, shape)
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true, name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
private fun ImageIndicatorPreview() {
    MNCTheme(MNCAppProperty.Sas) {
    }
}
