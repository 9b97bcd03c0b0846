/*
 * Holds one challenge progress card's views and fills them from a MultiChallengeProgressCard in
 * bind. The click listener is set once in init on the whole item view and calls onActionClicked
 * without reading any bound card, so every click behaves the same whatever was bound.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.membership.R

class MultiChallengeProgressCardVH(
    view: View,
    onActionClicked: () -> Unit
) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.membership_member_panel_multi_challenge_progress_card_title)
    private val progress: ProgressBar = view.findViewById(R.id.membership_member_panel_multi_challenge_progress_card_progress_bar)
    private val action: TextView = view.findViewById(R.id.membership_member_panel_multi_challenge_progress_card_action)

    init {
        setCardTitleLineHeight(title)
        view.setOnClickListener {
            onActionClicked()
        }
    }

    fun bind(card: MultiChallengeProgressCard) {
        title.text = card.title
        // max is set before progress because ProgressBar clamps progress to max: with an old max
        // of 1, setting progress 2 first would leave 1.
        progress.max = card.totalProgress
        progress.progress = card.currentProgress
        action.text = card.action
        setActionStyle(action, card.isActionStyleFilled)
    }
}
