/*
 * Binds a ChallengeCard to a RecyclerView row and reports clicks through two callbacks. Styling
 * and listeners are set once in init. bind stores the card and fills the views, and the listeners
 * read that stored card, so clicks before the first bind do nothing. A whole-row click fires
 * onActionClicked only while the action text is visible and enabled, and then disables that text
 * until the next bind.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.view.CircularProgressView
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.R

class ChallengeCardVH constructor(
    view: View,
    onActionClicked: (ChallengeCard) -> Unit,
    onSecondaryDescClicked: (ChallengeCard) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Null until bind runs; the listeners read it so each click reports the card currently bound
     * to this holder.
     */
    private var card: ChallengeCard? = null

    private val mainIcon: ImageView = view.findViewById(R.id.membership_member_panel_challenge_card_main_icon)
    private val progress: CircularProgressView = view.findViewById(R.id.membership_member_panel_challenge_card_progress)
    private val title: TextView = view.findViewById(R.id.membership_member_panel_challenge_card_title)
    private val rewardPoint: TextView = view.findViewById(R.id.membership_member_panel_challenge_card_reward_point)
    /**
     * The icon resource is set once, when the holder is created, and is not changed by bind.
     */
    private val kimichiIcon: ImageView = view.findViewById<ImageView>(R.id.membership_member_panel_challenge_card_kimochi_icon)
        .apply {
            setImageResource(MembershipResourceHelper.getKimochiIconRes())
        }
    private val desc: TextView = view.findViewById(R.id.membership_member_panel_challenge_card_desc)
    private val action: TextView = view.findViewById(R.id.membership_member_panel_challenge_card_action)
    private val secondaryDesc: TextView = view.findViewById(R.id.membership_member_panel_challenge_card_secondary_desc)

    init {
        setMemberChallengeProgressStyle(progress)
        setCardTitleLineHeight(title)
        setCardTitleLineHeight(rewardPoint)
        setCardDescriptionLineHeight(desc)
        setCardSecondaryDescriptionTextLineHeight(secondaryDesc)

        view.setOnClickListener {
            // 1. avoid duplicate action
            // 2. avoid action click without view holder action is bind with
            val disabledAfterClick =
                action.run { visibility == View.VISIBLE && isEnabled }
            card?.let {
                if (disabledAfterClick) {
                    // disable click back to avoid duplicate action conducted
                    action.isEnabled = false
                    // The action stays disabled after this call until a later bind resets
                    // isEnabled from card.isActionEnabled.
                    onActionClicked(it)
                }
            }
        }
        secondaryDesc.setOnClickListener {
            card?.let {
                onSecondaryDescClicked(it)
            }
        }
    }

    fun bind(card: ChallengeCard) {
        this.card = card
        val challenge = card.challenge

        // Progress is set even when mainIcon is present; the ring is then INVISIBLE rather than
        // GONE, so it keeps its layout space.
        progress.setProgress(challenge.currentProgress, challenge.totalProgress)
        mainIcon.setImageDrawable(card.mainIcon)
        if (card.mainIcon != null) {
            progress.visibility = View.INVISIBLE
            mainIcon.visibility = View.VISIBLE
        } else {
            progress.visibility = View.VISIBLE
            mainIcon.visibility = View.GONE
        }
        // An empty card title falls back to challenge.name, so a title of "" shows the challenge's
        // name; description below works the same way.
        title.text = if (card.title.isEmpty()) { challenge.name } else { card.title}
        // For example, a defaultRewardPoint of 50 shows "+50".
        rewardPoint.text = "+${challenge.defaultRewardPoint}"
        desc.text = if (card.description.isEmpty()) { challenge.description } else { card.description}
        action.apply {
            // Setting this here re-enables an action that the row click listener had disabled.
            isEnabled = card.isActionEnabled
            text = card.action
            setActionStyle(this, card.isActionStyleFilled)
        }
        secondaryDesc.text = card.secondaryDescription
        // Null, empty or whitespace-only text hides the line, and a GONE view receives no clicks.
        secondaryDesc.visibility = if (card.secondaryDescription.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
