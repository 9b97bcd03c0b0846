/*
 * Bookmark state for a url alone, with no article metadata; isAdded is mutable.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

data class LocalBookmarkStateData(
        override val url : String,

        /**
         * State
         */
        override var isAdded: State
): BookmarkStateData
