/*
 * A list row holding only a section title; the preview places one before a HistoryItem.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

class SectionItem(
  public val title: String,
) : WatchedHistoryListItem()
