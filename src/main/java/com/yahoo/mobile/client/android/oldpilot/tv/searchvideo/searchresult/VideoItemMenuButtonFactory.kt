/*
 * Creates a new MenuButton for the given context on each call, and every caller shares this one
 * factory object.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton

/**
 * MenuButton Factory for VideoItem.
 */
internal object VideoItemMenuButtonFactory : (Context) -> MenuButton {
  override fun invoke(ctx: Context): MenuButton {
    return MenuButton(ctx)
  }
}
