/*
 * Hosts a MemberPanelContainer inside a list row. create inflates the layout, fixes the
 * container's UI mode from the forceThemeMode lambda, and routes the container's first-load
 * failure to the listener's dismissMemberPanel. bindView then only hands each item's config to the
 * container as its current challenge. Because the theme is read once, in create, a later change in
 * what the lambda returns does not reach holders that already exist.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelContainer
import com.yahoo.mobile.client.android.abu.membership.memberpanel.UiMode
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

class MemberPanelViewHolder(
    itemView: View,
    listener: EventListener?,
    private val forceThemeMode: () -> StreamAdapterItem.ThemeMode?
) : RecyclerView.ViewHolder(itemView) {

    private val memberPanelContainer =
        itemView.findViewById<MemberPanelContainer>(R.id.quiz_campaign_result_member_panel)

    fun bindView(item: StreamAdapterItem.MemberPanel) {
        memberPanelContainer.currentChallenge = item.config
    }

    interface EventListener {
        fun dismissMemberPanel()
    }

    companion object {

        fun create(
            parent: ViewGroup,
            listener: EventListener?,
            forceThemeMode: () -> StreamAdapterItem.ThemeMode? = { null }
        ): MemberPanelViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_quiz_campaign_member_panel,
                parent,
                false
            )

            // Example: DARK maps to UiMode.DARK and LIGHT to UiMode.LIGHT, while null, which is
            // what the default lambda returns, falls through to UiMode.SYSTEM.
            val uiMode = when (forceThemeMode.invoke()) {
                StreamAdapterItem.ThemeMode.DARK -> UiMode.DARK
                StreamAdapterItem.ThemeMode.LIGHT -> UiMode.LIGHT
                else -> UiMode.SYSTEM
            }

            (view as MemberPanelContainer).apply {
                this.uiMode = uiMode
                // If the listener is null, a first-load failure is silently ignored and the panel
                // stays in the list.
                eventListener = object : MemberPanelContainer.EventListener {
                    override fun onFirstLoadFail() {
                        listener?.dismissMemberPanel()
                    }
                }
            }
            return MemberPanelViewHolder(
                itemView = view,
                listener = listener,
                forceThemeMode = forceThemeMode
            )
        }
    }
}
