/*
 * Converts a Lumos stream result by handing its stream field unchanged to the shared list
 * converter of the same name.
 */
package com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.lumosstream

import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.lumosstream.CGLumosStreamResult
import com.yahoo.mobile.client.android.oldpilot.cg.model.toStreamAdapterItemList
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

/**
 * Converts a [CGLumosStreamResult] to a list of StreamAdapterItem.
 */
internal fun CGLumosStreamResult.toStreamAdapterItemList(): List<StreamAdapterItem> {
    return stream.toStreamAdapterItemList()
}
