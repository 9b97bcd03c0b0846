/*
 * Creates a new MenuButton for whatever Context it is invoked with. As a singleton object it keeps
 * no state between calls.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import android.content.Context

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton

internal object MenuButtonFactory : (Context) -> MenuButton {
    override fun invoke(context: Context): MenuButton {
        return MenuButton(context)
    }
}
