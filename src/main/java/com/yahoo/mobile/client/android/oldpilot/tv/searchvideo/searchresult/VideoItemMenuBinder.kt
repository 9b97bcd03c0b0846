/*
 * Binds a MenuButton with two entries for one video: a save entry carrying its uuid, link, type
 * and duration with localized save and unsave titles, and a share entry carrying its title and
 * link. Strings come from the button's own context on each invoke.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.SaveMenuData
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.ShareMenuData

/**
 * Menu binder for VideoItem.
 */
internal class VideoItemMenuBinder(
  private val uuid: String,
  private val link: String,
  private val type: String,
  private val duration: Long,
  private val title: String,
) : (MenuButton) -> Unit {
  override fun invoke(view: MenuButton) {
    val context = view.context
    val menuData = arrayListOf(
      SaveMenuData(
        toSaveTitle = context.getString(R.string.entity_video_menu_save),
        toUnsaveTitle = context.getString(R.string.entity_video_menu_unsave),
        menuId = R.id.common_menu_save,
        uuid = uuid,
        link = link,
        type = type,
        duration = duration
      ),
      ShareMenuData(
        title = context.getString(R.string.entity_video_menu_share),
        menuId = R.id.common_menu_share,
        shareTitle = title,
        shareLink = link,
        0L,
        null
      )
    )
    // Both entries go in one call, save before share.
    view.bind(menuData, null)
  }
}
