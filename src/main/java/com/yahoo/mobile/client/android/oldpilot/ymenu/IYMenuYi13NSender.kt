/*
 * Declares the calls that report a menu screen view, a menu item click and a shortcut-add click by
 * title.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu

import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenu13nItem

internal interface IYMenuYi13NSender {
    fun logScreenView()
    fun logMenuItemClicked(item: YMenu13nItem)
    fun logShortcutAddClicked(title: String)
}
