package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

/**
 * Bookmark state of a url
 **/
interface BookmarkStateData {
    /**
     * Url
     */
    val url: String

    /**
     * State
     **/
    val isAdded: State
}
