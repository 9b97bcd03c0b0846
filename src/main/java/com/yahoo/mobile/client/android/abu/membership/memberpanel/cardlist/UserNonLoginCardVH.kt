/*
 * Shows a UserNonLoginCard in a RecyclerView row, looking up its title, description and action
 * views once per holder. init applies line-height setup and makes the whole row trigger
 * onActionClicked. bind then refreshes texts and action style.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.membership.R

class UserNonLoginCardVH(
    view: View,
    onActionClicked: () -> Unit
) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.membership_member_panel_user_non_login_card_title)
    private val desc: TextView = view.findViewById(R.id.membership_member_panel_user_non_login_card_desc)
    private val action: TextView = view.findViewById(R.id.membership_member_panel_user_non_login_card_action)

    init {
        setCardTitleLineHeight(title)
        setCardDescriptionLineHeight(desc)
        // The whole card is clickable, not only the action text
        view.setOnClickListener {
            onActionClicked()
        }
    }

    /**
     * Called on each reuse. Click handling was wired in init, so binding never adds or replaces
     * listeners.
     */
    fun bind(card: UserNonLoginCard) {
        title.text = card.title
        desc.text = card.description
        action.text = card.action

        // UserNonLoginCard always reports true here, so this call always selects the filled style.
        setActionStyle(
            textView = action,
            isFilled = card.isActionStyleFilled
        )
    }
}
