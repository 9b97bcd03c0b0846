/*
 * Describes one popup entry: its title and item id, a factory for its click handler that takes a
 * themed context and a dark flag, and an optional hook that adjusts the added item.
 */
package com.yahoo.mobile.client.android.abu.common.view.menubutton

import android.content.Context
import android.view.MenuItem
import android.view.View

import androidx.annotation.IdRes

abstract class MenuData(
    open val title: String?,
    @IdRes open val menuId: Int
) {
    abstract fun createOnclickListener(
        context: Context,
        forceDarkToast: Boolean = false
    ): MenuItem.OnMenuItemClickListener?

    /**
     * @param menuItem is the raw menuItem from [MenuButton]
     */
    open fun bind(menuView: View, menuItem: MenuItem) {

    }
}
