/*
 * Bookmark state for a restaurant page, identified by url and uuid.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

data class RestaurantBookmarkStateData(
    override val url: String,
    val uuid: String,
    override var isAdded: State
) : BookmarkStateData
