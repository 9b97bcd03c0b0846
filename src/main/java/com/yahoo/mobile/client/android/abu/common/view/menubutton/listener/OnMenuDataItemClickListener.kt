package com.yahoo.mobile.client.android.abu.common.view.menubutton.listener

import android.content.Context
import android.view.MenuItem

/**
 * Base for the listeners of a menu button's items; [context] is the one the menu was shown in,
 * which subclasses use for toasts, intents and data access.
 */
abstract class OnMenuDataItemClickListener(
    protected val context: Context
) : MenuItem.OnMenuItemClickListener {

    abstract override fun onMenuItemClick(item: MenuItem): Boolean
}
