/*
 * Routes a view click by kind, casting both target and extra to the types that kind expects. Kind
 * 0 replays the click as a negative-button press on a PrivacyLinksErrorDialog. Kinds 1 and 2 pass
 * an item and the clicked view to a view holder's static handler, and any other kind passes a
 * default shortcut item to DefaultItemViewHolder. Here kind is the first constructor argument,
 * unlike the other dispatchers.
 */
package com.quatador.mobile.privacy

import android.content.DialogInterface
import android.view.View

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.ViewPagerNtkItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabEditorItem
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.DefaultItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.YMenuItemClickListener

/** View click listener shared by several screens, dispatching on [kind]. */
class ViewClickListener(private val kind: Int, private val target: Any, private val extra: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as DialogInterface.OnClickListener) {
                // When target is a DialogClickListener of kind 0 or a SettingsDialogClickListener,
                // BUTTON_NEGATIVE is the only button that makes it act.
                onClick(extra as PrivacyLinksErrorDialog, DialogInterface.BUTTON_NEGATIVE)
            }
            1 -> ViewPagerNtkItemViewHolder.onNtkItemClicked(target as ViewPagerNtkItemViewHolder, extra as NtkItem, view)
            2 -> TabPreferenceSegmentFragment.TabViewHolder.onDeleteTagClicked(
                target as TabPreferenceSegmentFragment.TabViewHolder, extra as TabEditorItem.Tab, view
            )
            else -> DefaultItemViewHolder.onDefaultItemClicked(
                target as YMenuItemClickListener, extra as ShortcutItem.DefaultItem, view
            )
        }
    }
}
