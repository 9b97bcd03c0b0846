/*
 * Dispatches a click using two captured objects, target and extra, whose classes depend on the
 * type given at construction. Type 0 closes a dialog and finishes its account activity, while
 * types 1 to 4 and every other value pass both objects plus the view to a static handler. Both
 * casts must match the type, or the click throws ClassCastException.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.yahoo.mobile.client.android.oldpilot.view.MemberEntryView

internal class ViewActionClickListener2(private val type: Int, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val dialog = target as Dialog
                val activity = extra as AccountInfoActivity
                // Dismissing first closes the dialog while its activity is still running.
                dialog.dismiss()
                activity.finish()
            }
            1 -> com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment.onMemberEntryClick(target as com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment, extra as MemberEntryView, v)
            2 -> com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.VideoItemViewHolder.dispatchItemClick(target as com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.VideoItemViewHolder.EventListener, extra as com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.VideoItemViewHolder, v)
            // The generic arguments in the Function1 cast are not checked at run time; only the
            // Function1 type itself is.
            3 -> com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment.TabViewHolder.onCardClicked(target as kotlin.jvm.functions.Function1<Int, com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment.TabViewHolder>, extra as com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment.TabViewHolder, v)
            4 -> com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView.handleLabelClick(target as com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView, extra as kotlin.jvm.functions.Function0<Unit>, v)
            else -> com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.DefaultItemViewHolder.onEditToggleClick(target as com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingContainerViewHolder.SettingDelegate, extra as com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem.DefaultItem, v)
        }
    }
}
