package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

/**
 * Shows the mail card as a small belt card: the unseen count while signed in.
 */
internal class MailViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.Mail> {

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): MailViewHolder {
            val view = parent.inflate(R.layout.item_newsland_belt_mail, addViewOperation)
            return MailViewHolder(view)
        }
    }

    private val title: TextView = itemView.findViewById(R.id.newsland_belt_small_card_title)

    override fun bindView(item: BeltCard.Mail) {
        title.text = item.unseenCount?.takeIf { item.isLogin }?.toString()
            ?: string(R.string.newsland_belt_empty_string)
    }
}
