/*
 * Routes clicks from many unrelated screens through one listener. The integer kind chooses the
 * handler, and target is cast to the type that handler expects, so a target of the wrong type for
 * its kind throws ClassCastException when clicked. Kind 0 handles the confirm button of a delete
 * confirmation inline, and kinds 1 to 5 call named handlers. Any other value goes to
 * VodStreamActivity.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.view.View
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.mobile.client.android.abu.common.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.RedeemListViewHolder
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationDebuggerActivity
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

class SwitchClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Tells the target fragment to delete only if it implements the listener and a message
            // is set, but closes the dialog in every case.
            0 -> with(target as CustomConfirmationDialogFragment) {
                // notify the options menu listener before closing the confirmation dialog
                val listenerFragment = targetFragment
                if (listenerFragment is OptionsMenuItemClickListener) {
                    message?.let {
                        listenerFragment.onDeleteClicked(it)
                    }
                }
                dialog?.dismiss()
            }
            1 -> CommentsPresenter.onCloseCanvassClick(target as CommentsPresenter, view)
            2 -> ABUListHeader.onMoreClicked(target as ABUListHeader, view)
            3 -> MGMInputPanelActivity.onEnableInputClick(target as MGMInputPanelActivity, view)
            4 -> RedeemListViewHolder.onHeaderSeeMoreClicked(target as RedeemListViewHolder, view)
            5 -> NotificationDebuggerActivity.onShareClicked(target as NotificationDebuggerActivity, view)
            else -> VodStreamActivity.onCloseClicked(target as VodStreamActivity, view)
        }
    }
}
