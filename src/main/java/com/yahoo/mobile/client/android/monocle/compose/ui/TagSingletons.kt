/*
 * Holds six composable lambdas that each render one Tag with 4 dp padding and fixed text, colours
 * and icons. Together they cover the HOLLOW, FILLED, BORDER and IMAGE styles, with FILLED used
 * three times: plain, with an icon on fixed palette colours, and with an icon on a transparent
 * fill.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Auction
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Batcave

object TagSingletons {
  /**
   * HOLLOW gets an outline colour but no tagColor, and the outline uses the same theme primary as
   * the text.
   */
  internal val lambda1: @Composable () -> Unit = {
    val modifier: Modifier = Modifier.padding(4.dp)
    // 免運
    Tag(
        tagStyle = TagStyle.HOLLOW,
        modifier = modifier,
        content = "免運",
        contentColor = MaterialTheme.colorScheme.primary,
        outlineColor = MaterialTheme.colorScheme.primary,
    )
  }

  /**
   * FILLED uses the theme's onPrimary text on a primary fill, the colour pair meant to sit on one
   * another.
   */
  internal val lambda2: @Composable () -> Unit = {
    val modifier: Modifier = Modifier.padding(4.dp)
    // 免運
    Tag(
        tagStyle = TagStyle.FILLED,
        modifier = modifier,
        content = "免運",
        contentColor = MaterialTheme.colorScheme.onPrimary,
        tagColor = MaterialTheme.colorScheme.primary,
    )
  }

  /**
   * Uses the fixed colours Batcave and Auction instead of theme colours, so this tag does not
   * follow MaterialTheme changes.
   */
  internal val lambda3: @Composable () -> Unit = {
    val modifier: Modifier = Modifier.padding(4.dp)
    // 超人氣賣家
    Tag(
        tagStyle = TagStyle.FILLED,
        modifier = modifier,
        content = "超人氣賣家",
        contentColor = Batcave,
        tagColor = Auction,
        iconRes = R.drawable.ymnc_vt_icon_store_star_new,
    )
  }

  /**
   * A transparent tagColor leaves only the text and icon visible, even though the style is FILLED.
   */
  internal val lambda4: @Composable () -> Unit = {
    val modifier: Modifier = Modifier.padding(4.dp)
    // 限時下殺
    Tag(
        tagStyle = TagStyle.FILLED,
        modifier = modifier,
        content = "限時下殺",
        contentColor = MaterialTheme.colorScheme.primary,
        tagColor = Color.Transparent,
        iconRes = R.drawable.ymnc_icon_star,
    )
  }

  /**
   * BORDER is the only case that passes fill, outline colour and a 2 dp outlineWidth together.
   */
  internal val lambda5: @Composable () -> Unit = {
    val modifier: Modifier = Modifier.padding(4.dp)
    // 免運
    Tag(
        tagStyle = TagStyle.BORDER,
        modifier = modifier,
        content = "免運",
        contentColor = MaterialTheme.colorScheme.primary,
        tagColor = MaterialTheme.colorScheme.secondaryContainer,
        outlineColor = MaterialTheme.colorScheme.primary,
        iconRes = R.drawable.ymnc_vt_icon_add_to_cart,
        outlineWidth = 2.dp,
    )
  }

  /**
   * content is empty, so the iconRes drawable is the only visible material given to this tag.
   */
  internal val lambda6: @Composable () -> Unit = {
    val modifier: Modifier = Modifier.padding(4.dp)
    Tag(
        tagStyle = TagStyle.IMAGE,
        modifier = modifier,
        content = "",
        iconRes = R.drawable.ymnc_tag_fast_delivery,
    )
  }
}
