/*
 * Sends a click to one of five actions selected by mode, casting the two untyped constructor
 * arguments to the pair each branch needs. Mode 0 closes a dialog and refreshes the accounts
 * screen. The other modes call a follow-button callback or forward the view to static click
 * handlers.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.yahoo.canvass.userprofile.ui.viewholder.FollowUserViewHolder
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowUserListItemViewModel
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.WidgetHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.UserDefinedItemViewHolder

class MultiModeFollowAndShortcutClickListener(val mode: Int, val first: Any, val second: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val dialog = first as Dialog
                with(second as ManageAccountsActivity) {
                    dialog.dismiss()
                    safeDismissProgressDialog()
                    notifyAccountSetChanged()
                }
            }
            // The adapter position is read when the click happens, not when the listener is built,
            // so it reflects the holder's current place in the list.
            1 -> {
                (first as FollowUserListItemViewModel).onFollowButtonClicked((second as FollowUserViewHolder).adapterPosition)
            }
            2 -> {
                CliplandFragment.onBackToTopClick(first as CliplandFragment, second as ImageView, v)
            }
            3 -> {
                WidgetHeaderViewHolder.onHeaderClick(first as WidgetHeaderViewHolder, second as WidgetHeaderViewHolder.EventListener, v)
            }
            else -> {
                // Any mode other than 0 to 3, including a negative one, falls through to the
                // shortcut-item handler.
                UserDefinedItemViewHolder.onItemClick(first as YMenuPopupAdapter.ClickListener, second as String, v)
            }
        }
    }
}
