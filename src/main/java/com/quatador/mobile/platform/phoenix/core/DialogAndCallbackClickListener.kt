/*
 * Dispatches a click by actionType over two untyped arguments. Type 0 closes a dialog and the
 * manage-accounts progress dialog. Type 1 calls a callback with a podcast search view holder. Any
 * other value goes to the event item's second-button handler.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.valsatec.android.podcast.ui.search.searchresult.viewholder.SearchPodcastViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.MonButtonEntry
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.EventModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.YMenuItemClickListener

class DialogAndCallbackClickListener(val actionType: Int, val firstArg: Any, val secondArg: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                (firstArg as Dialog).dismiss()
                (secondArg as ManageAccountsActivity).safeDismissProgressDialog()
            }
            1 -> {
                (firstArg as (SearchPodcastViewHolder) -> Any?).invoke(
                    secondArg as SearchPodcastViewHolder
                )
            }
            else -> {
                EventModuleViewHolder.EventItemViewHolder.onSecondButtonClick(
                    firstArg as YMenuItemClickListener,
                    secondArg as MonButtonEntry,
                    v
                )
            }
        }
    }
}
