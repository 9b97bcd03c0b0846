package com.yahoo.mobile.client.android.apactv.common

import com.yahoo.mobile.client.android.apactv.model.VodHistory

/**
 * Vod payload for a history entry, opened through the history intent.
 */
class VodHistoryData(val vodHistory: VodHistory): VodData()
