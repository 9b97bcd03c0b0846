/*
 * Holds one composable lambda that wraps a main-store StoreIcon in a Box aligned to top-start.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object StoreIconSingletons {
  internal val lambda1: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.TopStart) {
      // The padding sits on the icon's own modifier inside the Box, so the 8 dp offset is measured
      // from the Box's top-start corner.
      StoreIcon(
          storeIconUrl = "https://cdn.example/ny/api/res/1.2/7",
          isMainStore = true,
          modifier = Modifier.padding(8.dp),
      )
    }
  }
}
