/*
 * Holds one composable lambda that renders SeeMoreItem at a fixed 100 by 100 dp size.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SeeMoreItemSingletons {
  internal val lambda1: @Composable () -> Unit = {
    SeeMoreItem(modifier = Modifier.size(100.dp))
  }
}
