/*
 * Draws a circular, bordered "see more" button with its label from a string resource and a
 * caller-supplied click callback, plus a themed preview of it.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

@Composable
@Preview(showBackground = true)
@Suppress("UnusedPrivateMember")
private fun SeeMorePreview() {
  MNCTheme {
    Box(contentAlignment = Alignment.Center) {
      SeeMoreItem()
    }
  }
}

/**
 * Both colors default to the theme's link color, read from MNCTheme at composition time; onClick
 * defaults to doing nothing.
 */
@Composable
fun SeeMoreItem(
  modifier: Modifier = Modifier,
  color: Color = MNCTheme.colors.linkActive,
  borderColor: Color = MNCTheme.colors.linkActive,
  onClick: () -> Unit = {},
) {

  // The caller's modifier sizes and places this outer box, while the circle below keeps a fixed
  // size centered inside it.
  Box(modifier, contentAlignment = Alignment.Center) {
    // Clip comes first so the border and click ripple are drawn inside the circle; the 2dp border
    // is drawn within the 80dp bounds set by size.
    Box(
      modifier =
        Modifier.clip(CircleShape)
          .border(2.dp, borderColor, CircleShape)
          .size(80.dp)
          .clickable { onClick() },
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text = stringResource(R.string.ymnc_item_see_more),
        style =
          TextStyle(
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
          ),
      )
    }
  }
}
