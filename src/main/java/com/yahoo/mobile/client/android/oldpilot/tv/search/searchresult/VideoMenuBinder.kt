/*
 * Fills a MenuButton with two entries for one video: a save/unsave entry and a share entry. The
 * video's fields are captured when the binder is constructed. Each invoke then reads localized
 * titles from the button's own context, builds the entry list and passes it to bind.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.SaveMenuData
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.ShareMenuData

internal class VideoMenuBinder(
    private val videoCuuid: String,
    private val videoUrl: String,
    private val videoType: String,
    private val duration: Long,
    private val videoTitle: String
) : (MenuButton) -> Unit {
    override fun invoke(menu: MenuButton) {
        val context = menu.context
        // buildList keeps insertion order, so the save entry comes first and the share entry
        // second.
        val items = buildList {
            add(
                SaveMenuData(
                    toSaveTitle = context.getString(R.string.entity_video_menu_save),
                    toUnsaveTitle = context.getString(R.string.entity_video_menu_unsave),
                    menuId = R.id.common_menu_save,
                    uuid = videoCuuid,
                    link = videoUrl,
                    type = videoType,
                    duration = duration
                )
            )
            // Share reuses videoUrl as its link and videoTitle as shareTitle. The last two
            // arguments follow the named ones positionally.
            add(
                ShareMenuData(
                    title = context.getString(R.string.entity_video_menu_share),
                    menuId = R.id.common_menu_share,
                    shareTitle = videoTitle,
                    shareLink = videoUrl,
                    0L,
                    null
                )
            )
        }
        menu.bind(items, null)
    }
}
