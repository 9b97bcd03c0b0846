/*
 * A list row that wraps one VodHistory entry, placed alongside SectionItem rows.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import com.yahoo.mobile.client.android.oldpilot.tv.model.VodHistory

class HistoryItem(
  public val history: VodHistory,
) : WatchedHistoryListItem()
