/*
 * Describes a share menu entry whose click listener is built from its share title, link and
 * instrumentation values.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton

import android.content.Context
import android.os.Parcelable
import android.view.MenuItem

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.listener.ShareMenuDataClickListener

import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareMenuData(
    override val title: String?,
    override val menuId: Int,
    val shareTitle: String?,
    val shareLink: String?,
    val i13nSpaceId: Long,
    val i13nParams: HashMap<String, String>?
) : MenuData(title, menuId), Parcelable {
    override fun createOnclickListener(context: Context, forceDarkToast: Boolean): MenuItem.OnMenuItemClickListener {
        // A null share title or link is passed as an empty string, while i13nParams is passed as
        // it is, even when null.
        return ShareMenuDataClickListener(
            context,
            shareTitle ?: "",
            shareLink ?: "",
            i13nSpaceId,
            i13nParams
        )
    }
}
