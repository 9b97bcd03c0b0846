/*
 * Handles three kinds of click chosen by actionId: an ad's more-info button, a pending comment's
 * cancel or delete icon, and a card in a belt list. Each branch reads both target and payload as
 * the types that id expects and casts them without checking. The caller must therefore pair the
 * id, target and payload consistently.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltListAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.BeltSimpleContainerViewHolder

/**
 * Unlike the sibling listeners, this one takes actionId first and also carries a second untyped
 * value, payload.
 */
class MultiActionClickListener(val actionId: Int,
                               val target: Any,
                               val payload: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            0 ->  {
                val moreInfoView = target as MoreInfoView
                // For id 0 the payload is the click-through URL string. It is opened with an
                // ACTION_VIEW intent, so the system picks the app that handles it.
                val clickThroughUrl = payload as String
                val player = moreInfoView.player
                // report the tap before opening the click-through url
                if (player != null) {
                    val currentMediaItem = moreInfoView.player?.currentMediaItem as MediaItem<*, *, *, *, *, *>
                    val breakItem = moreInfoView.player?.currentBreakItem as BreakItem
                    player.logEvent(AdMoreInfoButtonTapEvent(currentMediaItem, breakItem))
                }
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl)))
            }
            // For id 1 the target is the comment message and the payload is the listener that
            // receives the callback.
            1 -> {
                val message = target as Message
                val actionIconsClickedListener = payload as ActionIconsClickedListener
                // A message already marked as deleting gets the error-state cancel callback. Any
                // other message gets the unposted-state delete callback.
                if (message.isDeleting) {
                    actionIconsClickedListener.onCancelInErrorStateClicked(message)
                } else {
                    actionIconsClickedListener.onDeleteInUnpostedStateClicked(message)
                }
            }
            else -> BeltListAdapter.handleCardClick(target as BeltSimpleContainerViewHolder, payload as BeltListAdapter, view)
        }
    }
}
