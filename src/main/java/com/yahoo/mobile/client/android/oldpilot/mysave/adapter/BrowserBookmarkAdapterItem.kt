/*
 * Adapts a stored browser bookmark to the list's browser view type, using the URL as both link and
 * uuid and an empty title when the bookmark has no display name.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkEntity

data class BrowserBookmarkAdapterItem(val entity: BrowserBookmarkEntity) : MySaveAdapterItem {
    override var isSaved: Boolean = true
    override val adapterViewType = MySaveListAdapter.MySaveListViewType.BROWSER
    override val link: String = entity.url
    override val title: String = entity.displayName ?: ""
    override val uuid: String = entity.url
    val displayName: String? = entity.displayName
    val thumbnailUrl: String? = entity.imgSrc
}
