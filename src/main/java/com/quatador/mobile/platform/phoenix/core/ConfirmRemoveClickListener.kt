/*
 * Dispatches a click by actionType to one of three actions over two untyped arguments. Type 0
 * dismisses a dialog and then runs the given Runnable. Type 1 passes a campaign state and the
 * reward fragment to the campaign-image handler. Any other value sends a menu listener and a
 * button entry to the event item's first-button handler.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSCampaignViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.MonButtonEntry
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.EventModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.YMenuItemClickListener

class ConfirmRemoveClickListener(val actionType: Int, val firstArg: Any, val secondArg: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                (firstArg as Dialog).dismiss()
                (secondArg as Runnable).run()
            }
            1 -> {
                MCSStoreFrontRewardFragment.onCampaignImageClick(
                    firstArg as MCSCampaignViewState.ShowCampaign,
                    secondArg as MCSStoreFrontRewardFragment,
                    v
                )
            }
            else -> {
                EventModuleViewHolder.EventItemViewHolder.onFirstButtonClick(
                    firstArg as YMenuItemClickListener,
                    secondArg as MonButtonEntry,
                    v
                )
            }
        }
    }
}
