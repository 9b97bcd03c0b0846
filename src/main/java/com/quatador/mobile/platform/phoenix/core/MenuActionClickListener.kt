/*
 * Routes a click to one of eight actions chosen by the type given at construction, casting target
 * to the class that action needs. Types 0 to 6 are matched exactly, and every other value goes to
 * the player-click handler. A target of the wrong class throws ClassCastException on click.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.valsatec.android.podcast.ui.audio.viewholder.PlayerViewHolder
import com.yahoo.canvass.api.ToastDelegate

internal class MenuActionClickListener(val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as Dialog).dismiss()
            1 -> {
                val holder = target as PlayerViewHolder
                // l is dismissed before the share action runs for the holder's current episode
                // model.
                holder.l.dismiss()
                holder.a.onShareClick(holder.data.episodeUIModel)
            }
            // This is a no-op when the toast carries no button action.
            2 -> (target as ToastDelegate.ToastInfo).buttonClickAction?.invoke()
            3 -> com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment.onRefreshClick(target as com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment, v)
            4 -> com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.NewsStoryTabFragment.onRetryClicked(target as com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.NewsStoryTabFragment, v)
            5 -> com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment.onAbandonClicked(target as com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment, v)
            6 -> com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignActivity.onCloseClick(target as com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignActivity, v)
            else -> com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VodStreamPlayerViewHolder.onPlayerClicked(target as com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VodStreamPlayerViewHolder, v)
        }
    }
}
