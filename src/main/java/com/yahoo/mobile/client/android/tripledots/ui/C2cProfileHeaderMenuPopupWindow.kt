/*
 * Shows a wrap-content popup menu with a transparent background that holds one delete-friend item.
 * Its click is forwarded to eventListener. The menu layout is inflated into contentView first, and
 * only then is the lazy container looked up and filled.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

@SuppressLint("InflateParams")
class C2cProfileHeaderMenuPopupWindow(context: Context) : PopupWindowCompact() {
    /**
     * Lazy so the lookup waits until contentView is assigned in init; reading it earlier would
     * search the wrong view.
     */
    private val container by lazy {
        contentView.findViewById<ViewGroup>(R.id.tds_function_container)
    }

    init {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.tds_popupwindow_channel_header_menu,
            null,
            false
        )

        height = ViewGroup.LayoutParams.WRAP_CONTENT

        width = ViewGroup.LayoutParams.WRAP_CONTENT

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Passes container as the parent so the item gets its layout params, but does not attach
        // it; addView below does that.
        val deleteFriendBtn = LayoutInflater.from(context).inflate(
            R.layout.tds_popupwindow_channel_menu_item,
            container,
            false
        ) as Button

        deleteFriendBtn.text =
            string(R.string.tds_c2c_profile_popup_menu_item_delete_friend_title)

        deleteFriendBtn.setOnClickListener {
            eventListener?.onDeleteFriendClicked()
        }

        container.addView(deleteFriendBtn)
    }

    var eventListener: EventListener? = null

    interface EventListener {
        fun onDeleteFriendClicked()
    }
}
