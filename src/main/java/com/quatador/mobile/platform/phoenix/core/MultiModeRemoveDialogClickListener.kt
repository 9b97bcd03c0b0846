/*
 * Handles a click by mode, casting the two untyped arguments to the types each branch needs. Mode
 * 0 closes a dialog and then runs a supplied Runnable. Modes 1 and 2 and the fallback forward the
 * view to static handlers that take the pair as explicit arguments.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.ViewPagerNtkMoreItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.`EpisodeSelectorView$EpisodeSelectorAdapter$onCreateViewHolder$1`
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingContainerViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.UserDefinedItemViewHolder

class MultiModeRemoveDialogClickListener(val mode: Int, val first: Any, val second: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            // The dialog is dismissed before the action runs, so the action sees it already
            // closed. Any exception from the Runnable propagates out of onClick.
            0 -> {
                (first as Dialog).dismiss()
                (second as Runnable).run()
            }
            1 -> {
                ViewPagerNtkMoreItemViewHolder.onMoreItemClick(first as ViewPagerNtkMoreItemViewHolder, second as NtkMoreItem, v)
            }
            2 -> {
                `EpisodeSelectorView$EpisodeSelectorAdapter$onCreateViewHolder$1`.onItemViewClick(
                        first as `EpisodeSelectorView$EpisodeSelectorAdapter$onCreateViewHolder$1`,
                        second as EpisodeSelectorView.EpisodeSelectorAdapter, v)
            }
            else -> {
                // Reached for any mode other than 0, 1 or 2.
                UserDefinedItemViewHolder.onDeleteClick(first as YMenuSettingContainerViewHolder.SettingDelegate,
                        second as ShortcutItem.UserDefinedItem, v)
            }
        }
    }
}
