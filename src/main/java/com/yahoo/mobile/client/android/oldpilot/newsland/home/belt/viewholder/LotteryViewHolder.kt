/*
 * Binds a lottery belt card for the two supported card keys, choosing the icon, fallback title and
 * description from the key. bindView returns early for any other key, leaving the views with
 * whatever they showed before. When a top prize is present, it is shown in the highlight colour
 * along with the key's description. Without one, the prize text is empty in the secondary colour
 * and the description is a dash.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class LotteryViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.Lottery> {

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): LotteryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_belt_lottery, parent, false)
                .also(addViewOperation)

            return LotteryViewHolder(view)
        }
    }

    private val lotteryIcon = itemView.findViewById<ImageView>(R.id.newsland_belt_lottery_icon)
    private val lotteryTitle = itemView.findViewById<TextView>(R.id.newsland_belt_lottery_title)
    private val lotteryTopPrize = itemView.findViewById<TextView>(R.id.newsland_belt_lottery_top_prize)
    private val lotteryDescription = itemView.findViewById<TextView>(R.id.newsland_belt_lottery_description)

    override fun getIconView(): View = lotteryIcon

    override fun bindView(item: BeltCard.Lottery){
        // This when also acts as a guard: only Lottery638 and Lottery649 reach the code below.
        val resId = when (item.cardKey) {
            BeltCard.CardKey.Lottery638 -> R.drawable.ic_newsland_belt_lottery_638
            BeltCard.CardKey.Lottery649 -> R.drawable.ic_newsland_belt_lottery_649
            else -> return
        }
        lotteryIcon.setImageResource(resId)

        // A title from the item wins; a null title picks the resource for the key, so Lottery649
        // with no title shows the 649 title string.
        lotteryTitle.text = item.title ?: when(item.cardKey) {
            BeltCard.CardKey.Lottery638 -> string(R.string.newsland_belt_lottery_638_title)
            BeltCard.CardKey.Lottery649 -> string(R.string.newsland_belt_lottery_649_title)
            else -> "-"
        }

        if (item.topPrize != null) {
            // Both branches set the colour as well as the text, so a later bind without a prize
            // does not keep the red highlight.
            lotteryTopPrize.setTextColor(ContextCompat.getColor(lotteryTopPrize.context, R.color.common_red_highlight_color))
            lotteryTopPrize.text = item.topPrize
        } else {
            lotteryTopPrize.setTextColor(ContextCompat.getColor(lotteryTopPrize.context, R.color.common_text_secondary_color))
            lotteryTopPrize.text = ""
        }

        lotteryDescription.text = if (item.topPrize != null) {
            if (item.cardKey == BeltCard.CardKey.Lottery638) {
                string(R.string.newsland_belt_lottery_638_description)
            } else if (item.cardKey == BeltCard.CardKey.Lottery649) {
                string(R.string.newsland_belt_lottery_649_description)
            } else {
                "-"
            }
        } else {
            "-"
        }
    }
}
