/*
 * Holds the inflated answer-book card view and reports the card size from the AnswerBook card key.
 * bindView does nothing, so the view shows only what its layout defines.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class AnswerBookViewHolder(
    override val itemView: View
) : LifeToolsContentViewHolder<BeltCard.AnswerBook> {

    override val cardSize = BeltCard.CardKey.AnswerBook.lifeToolsCardSize

    override fun bindView(item: BeltCard.AnswerBook) {}

    companion object {

        /**
         * Passes parent for layout params but sets attachToRoot to false, leaving attachment to
         * whoever adds the view.
         */
        fun createIn(parent: ViewGroup): AnswerBookViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_answerbook, parent, false)
            return AnswerBookViewHolder(itemView)
        }

    }

}
