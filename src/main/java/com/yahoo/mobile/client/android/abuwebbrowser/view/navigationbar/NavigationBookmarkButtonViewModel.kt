package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

/**
 * Fallback state with an empty URL, marked as not added.
 */
private val EMPTY_BOOKMARK_STATE_DATA = LocalBookmarkStateData("", State.NOT_ADDED)
