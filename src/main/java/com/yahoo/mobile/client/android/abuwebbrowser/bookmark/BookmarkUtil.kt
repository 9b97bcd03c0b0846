/*
 * Turns the configured shortcut lists into BookmarkItemModel lists. Default and trending entries
 * keep their configuration order, and each entry's index becomes its order value. Both functions
 * return an empty list when no shortcut configuration is set.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark

import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.model.BookmarkItemModel
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder
import com.yahoo.mobile.client.android.abuwebbrowser.config.Shortcut

object BookmarkUtil {

    @JvmStatic
    fun getDefaultShortcuts(createdBy: Int = BookmarkItemModel.CREATED_BY_SHORTCUT_EDIT_DEFAULT): MutableList<BookmarkItemModel> {
        val shortcutsConfig = AbuWebBrowserConfiguration.shortcutConfig ?: return ArrayList()
        return shortcutsConfig.defaultList
            .mapIndexed { index, shortcut ->
                shortcut.toBookmarkItemModel(index.toLong(), createdBy)
            }
            .toMutableList()
    }

    @JvmStatic
    fun getShortcutTrending(): List<BookmarkItemViewHolder.Model> {
        val shortcutsConfig = AbuWebBrowserConfiguration.shortcutConfig ?: return ArrayList()
        return shortcutsConfig.trendingList
            .mapIndexed { index, shortcut ->
                shortcut.toBookmarkItemModel(index.toLong(), BookmarkItemModel.CREATED_BY_WHATEVER)
            }
            .toMutableList()
    }

    /**
     * Passes the arguments by position, so their order must match the BookmarkItemModel
     * constructor.
     */
    private fun Shortcut.toBookmarkItemModel(order: Long, createdBy: Int) =
        BookmarkItemModel(
            this.displayName,
            this.imgSrc,
            this.url,
            this.deepLink,
            order,
            createdBy
        )
}
