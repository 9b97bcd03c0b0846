/*
 * Shows a UserAtosCard in a RecyclerView row, looking up its three text views once when the holder
 * is built. Line-height setup and a click listener on the whole row happen in init. bind only
 * swaps texts and the action style.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.membership.R

class UserAtosCardVH(
    view: View,
    onActionClicked: () -> Unit
) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.membership_member_panel_user_atos_card_title)
    private val desc: TextView = view.findViewById(R.id.membership_member_panel_user_atos_card_desc)
    private val action: TextView = view.findViewById(R.id.membership_member_panel_user_atos_card_action)

    init {
        setCardTitleLineHeight(title)
        setCardDescriptionLineHeight(desc)
        // The whole card is clickable, not only the action text
        view.setOnClickListener {
            onActionClicked()
        }
    }

    /**
     * Runs on each reuse of the holder. The click callback is fixed at construction and never
     * receives the card.
     */
    fun bind(card: UserAtosCard) {
        title.text = card.title
        desc.text = card.description
        action.text = card.action

        // The flag is always true for UserAtosCard, so the action is always styled filled.
        setActionStyle(
            textView = action,
            isFilled = card.isActionStyleFilled
        )
    }
}
