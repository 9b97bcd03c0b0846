/*
 * Bookmark state for an article page, carrying its uuid and content type alongside the url;
 * isAdded is a var, so it can change in place.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

import com.yahoo.mobile.client.android.curation.url2uuid.model.ContentType

data class ArticleBookmarkStateData(
        override val url: String,

        /**
         * Article uuid
         */
        val uuid: String,

        /**
         * ContentType
         **/
        val contentType: ContentType,

        /**
         * State
         */
        override var isAdded: State
): BookmarkStateData
