/*
 * Toggles a bookmark for the article identified by uuid when the save menu item is tapped.
 * Logged-out users are sent to log in, an empty uuid is ignored, and otherwise the work runs in a
 * coroutine on a new MainScope. When data.isSave is set the bookmark is deleted; otherwise, given
 * a non-null type, one is inserted with the video duration and a remaining-time value from the
 * local TV history database. Each outcome ends in a toast whose dark mode follows forceDarkToast,
 * and a thrown exception becomes a generic error toast.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.listener

import android.content.Context
import android.view.MenuItem
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.view.menubutton.listener.OnMenuDataItemClickListener
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.repository.BookmarkRepository
import com.yahoo.mobile.client.android.curation.bookmark.utils.showBookmarkActionHandledToast
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.SaveMenuData
import com.yahoo.mobile.client.android.oldpilot.tv.db.TvDatabase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * [OnMenuDataItemClickListener] for save menu data
 * @param context Context
 * @param uuid the article uuid
 * @param type the type of the article
 * @param data the save menu data
 * @param duration the duration of the video
 * @param forceDarkToast whether to force dark toast
 */
class SaveMenuDataClickListener(
    context: Context,
    private val uuid: String,
    private val type: BookmarkType?,
    private val data: SaveMenuData,
    private val duration: Long,
    private val forceDarkToast: Boolean = false
) : OnMenuDataItemClickListener(context) {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A logged-out user is sent to the login flow and the click is consumed without touching
        // bookmarks.
        if (!AccountHelper.getInstance().isUserLoggedIn()) {
            AccountHelper.getInstance().requestLogIn()
            return true
        }
        // An empty uuid is consumed silently, with no toast and no database or repository call.
        if (uuid.isEmpty()) {
            return true
        }
        MainScope().run {
            // Runs when the launched block throws; it starts a fresh coroutine on the same scope
            // to show the error toast.
            val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
                this.launch {
                    FujiToastUtils.showErrorMessage()
                }
            }
            this.launch(coroutineExceptionHandler) {
                val darkModeStyle =
                    if (forceDarkToast) {
                        DarkModeStyle.FORCE_DARK
                    } else {
                        DarkModeStyle.FOLLOW_SYSTEM
                    }
                // isSave true means the item is already saved, so this click removes it and
                // reports the unsaved state.
                if (data.isSave) {
                    val isSuccess = BookmarkRepository.deleteBookmarkItem(uuid)

                    // Skips the toast if the coroutine was cancelled while the repository call
                    // ran.
                    if (this.isActive) {
                        context.showBookmarkActionHandledToast(
                            BookmarkState.STATE_UNSAVED,
                            isSuccess,
                            darkMode = darkModeStyle
                        )
                    }
                } else {
                    val isSuccess =
                        if (type != null) {
                            // Stays 0 when there is no history row, so the remaining value equals
                            // the full duration.
                            var currentPosition = 0L
                            val isVideo = (duration > 0L)

                            val item =
                                TvDatabase.getDatabase(context).dao
                                    .getHistoryAndVideoById(uuid)
                            if (item != null) {
                                currentPosition = item.vodHistoryEntity.viewedTime
                            }
                            // For example, duration 300 and viewedTime 120 give 180; a duration of
                            // 0 marks a non-video and gives 0.
                            val currentPositionSeconds =
                                if (isVideo) duration - currentPosition else 0L

                            val insertBookmarkData =
                                InsertBookmarkData().setUuid(uuid).setType(type).setVideoWatchTime(
                                    duration,
                                    currentPositionSeconds
                                )

                            BookmarkRepository.addBookmarkItem(insertBookmarkData = insertBookmarkData)
                        } else {
                            // Without a type nothing is inserted, and the toast reports a failed
                            // save.
                            false
                        }

                    if (this.isActive) {
                        context.showBookmarkActionHandledToast(
                            BookmarkState.STATE_SAVED,
                            isSuccess,
                            darkMode = darkModeStyle
                        )
                    }
                }
            }
        }
        // The click is always consumed here; the bookmark result arrives later through the toast.
        return true
    }
}
