/*
 * Binds an AllChallengeCompletionCard to a RecyclerView row. Line heights and the click listener
 * are set once when the holder is created. bind copies the card's three texts and applies the
 * unfilled action style.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.membership.R

class AllChallengeCompletionCardVH constructor(
    view: View,
    onActionClicked: () -> Unit
) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.membership_member_panel_all_challenge_completion_card_title)
    private val desc: TextView = view.findViewById(R.id.membership_member_panel_all_challenge_completion_card_desc)
    private val action: TextView = view.findViewById(R.id.membership_member_panel_all_challenge_completion_card_action)

    init {
        setCardTitleLineHeight(title)
        setCardDescriptionLineHeight(desc)
        // The listener sits on the whole item view, not the action text, and fires regardless of
        // the card's isActionEnabled value.
        view.setOnClickListener {
            onActionClicked()
        }
    }

    fun bind(card: AllChallengeCompletionCard) {
        title.text = card.title
        desc.text = card.description
        action.text = card.action
        setActionStyle(action, card.isActionStyleFilled)
    }
}
