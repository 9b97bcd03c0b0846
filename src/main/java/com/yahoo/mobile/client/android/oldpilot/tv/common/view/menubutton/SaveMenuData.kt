/*
 * Describes a menu entry that saves or unsaves one content item, found by uuid, and switches the
 * entry's title between the save and unsave labels. A BookmarkUiHelper built for the uuid reports
 * bookmark state to its listener, which records isSave and retitles the bound MenuItem. bind must
 * run before title changes can show, because until then menuItem is null and a state update only
 * changes isSave. Clicks go to a SaveMenuDataClickListener built from the uuid, the mapped
 * bookmark type, the duration and this object.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton

import android.content.Context
import android.os.Parcelable
import android.view.MenuItem
import android.view.View

import androidx.annotation.IdRes

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkUiHelper
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.listener.SaveMenuDataClickListener

import kotlinx.parcelize.Parcelize

/**
 * SaveMenuData currently handles both article or content saving.
 */
@Parcelize
class SaveMenuData(
    val toSaveTitle: String?,
    val toUnsaveTitle: String?,
    @IdRes override val menuId: Int,
    val uuid: String,
    val link: String?,
    val type: String?,
    val duration: Long
) : MenuData(toSaveTitle, menuId), Parcelable {
    var isSave = false
        private set
    private var menuItem: MenuItem? = null
    private var rootView: View? = null

    /**
     * Computed once at construction: "story" gives ARTICLE, while null, empty or unknown types
     * give null.
     */
    private val bookmarkType: BookmarkType? = type.convertToBookmarkType()

    private val bookmarkUiHelper = BookmarkUiHelper(
        uuid,
        object : BookmarkUiHelper.Listener {
            override fun updateBookmarkState(bookmarkState: BookmarkState) {
                // Any state other than STATE_SAVED counts as not saved.
                isSave = bookmarkState === BookmarkState.STATE_SAVED
                updateMenuTitle(isSave)
            }
        }
    )

    private fun updateMenuTitle(isSaved: Boolean) {
        // Before bind this does nothing, so the title keeps whatever it already had.
        menuItem?.let { menuItem ->
            menuItem.title = if (isSaved) toUnsaveTitle else toSaveTitle
        }
    }

    override fun bind(menuView: View, menuItem: MenuItem) {
        rootView = menuView
        this.menuItem = menuItem
        bookmarkUiHelper.bindView(menuView)
    }

    override fun createOnclickListener(context: Context, forceDarkToast: Boolean): MenuItem.OnMenuItemClickListener {
        return SaveMenuDataClickListener(context, uuid, bookmarkType, this, duration, forceDarkToast)
    }
}
