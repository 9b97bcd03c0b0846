/*
 * Video row whose identity is its video's uuid, and whose content is compared through the Video's
 * own equality when the other row is also a video row.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

class SearchResultAdapterVideoItem(val item: Video): SearchResultAdapterItem() {

    override fun isSameItem(other: SearchResultAdapterItem) = item.uuid == (other as? SearchResultAdapterVideoItem)?.item?.uuid
    override fun isSameContent(other: SearchResultAdapterItem) = item == (other as? SearchResultAdapterVideoItem)?.item
    override fun type() = Type.VIDEO
}
