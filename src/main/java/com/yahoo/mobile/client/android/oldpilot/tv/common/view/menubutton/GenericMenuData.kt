package com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton

import android.content.Context
import android.os.Parcelable
import android.view.MenuItem

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/*
This is a generic class that takes (title, menuId, and OnMenuItemClickListener)
in through the constructor to fill the item variables.
 */
@Parcelize
class GenericMenuData(
    override val title: String?,
    override val menuId: Int,
    var itemClickListener: @RawValue MenuItem.OnMenuItemClickListener? = null
) : MenuData(title, menuId), Parcelable {

    /**
     * Returns the stored listener instance itself, or null when none was given. Reassigning
     * itemClickListener changes what later calls return.
     */
    override fun createOnclickListener(context: Context, forceDarkToast: Boolean): MenuItem.OnMenuItemClickListener? {
        return itemClickListener
    }

}
