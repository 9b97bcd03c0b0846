/*
 * Search result row wrapping one video.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

internal class SearchResultAdapterVideoItem(val item: Video) : SearchResultAdapterItem() {
    override fun type(): Type = Type.VIDEO
    /**
     * Identity follows the video uuid; a row of another kind puts null on the right, which never
     * equals a non-null uuid.
     */
    override fun isSameItem(other: SearchResultAdapterItem): Boolean =
        this.item.uuid == (other as? SearchResultAdapterVideoItem)?.item?.uuid

    /**
     * Content equality relies on Video's own equals.
     */
    override fun isSameContent(other: SearchResultAdapterItem): Boolean =
        this.item == (other as? SearchResultAdapterVideoItem)?.item
}
