/*
 * Shows a trainer card whose only bound content is a count, written as text into a single TextView
 * that is looked up once when the holder is built.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

internal class TrainerViewHolder(
    override val itemView: View
) : LifeToolsContentViewHolder<BeltCard.Trainer> {
    /**
     * Size comes from the Trainer card key, so it is the same for every bound item.
     */
    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Trainer.lifeToolsCardSize

    private val count = itemView.findViewById<TextView>(R.id.life_tools_count)

    override fun bindView(item: BeltCard.Trainer) {
        // Text is the string form of count, e.g. 12 shows as "12".
        count.text = item.count.toString()
    }

    companion object {
        fun createIn(parent: ViewGroup): TrainerViewHolder {
            // The view is not attached here; the parent only supplies layout params.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_trainer, parent, false)
            return TrainerViewHolder(view)
        }
    }
}
