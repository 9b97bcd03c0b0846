/*
 * Exposes an editorial list result as NTK items or stream adapter items; both functions pass the
 * result's items to the shared converters of the same names, with no filtering of their own.
 */
package com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.tweditoriallist

import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.CGTwEditorialListResult
import com.yahoo.mobile.client.android.oldpilot.cg.model.toNtkItemList
import com.yahoo.mobile.client.android.oldpilot.cg.model.toStreamAdapterItemList
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

/**
 * Converts [CGTwEditorialListResult] to a list of NtkItem.
 */
internal fun CGTwEditorialListResult.toNtkItemList(): List<NtkItem> {
    return items.toNtkItemList()
}

/**
 * Converts [CGTwEditorialListResult] to a list of StreamAdapterItem.
 */
internal fun CGTwEditorialListResult.toStreamAdapterItemList(): List<StreamAdapterItem> {
    return items.toStreamAdapterItemList()
}
