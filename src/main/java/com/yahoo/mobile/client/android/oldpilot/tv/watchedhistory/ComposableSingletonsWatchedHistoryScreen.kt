/*
 * Defines a composable lambda that renders WatchedHistoryContent at full size from a fixed two-row
 * list built with the VodHistory and Video builders, with no database or fragment involved.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.model.VodHistory

internal object ComposableSingletonsWatchedHistoryScreenKt {
  // Sample content: one section followed by a single history entry
  public val historyContentPreview: @Composable () -> Unit = {
    WatchedHistoryContent(
      modifier = Modifier.fillMaxSize(),
      items = listOf(SectionItem(title = "今天", ), HistoryItem(history = VodHistory.Builder(
          uuid = "123456",
          updatedTime = 1000L,
          videoViewTime = 1000L,
          video =
              Video.Builder(
            uuid = "123456",
            name = "測試影片測試影片測試影片測試影片測試影片",
            runTime = 2000L,
          ).build(),
      ).build(), ), ),
    )
  }
}
