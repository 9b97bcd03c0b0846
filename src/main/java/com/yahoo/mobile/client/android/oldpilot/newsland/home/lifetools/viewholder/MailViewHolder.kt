package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemLifeToolsMailBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

/**
 * Shows the mail card: signed in, the unseen count (a mark when all is read); signed out, the
 * prompt to sign in, which a tap on the card opens.
 */
internal class MailViewHolder(
    private val binding: ItemLifeToolsMailBinding
) : LifeToolsContentViewHolder<BeltCard.Mail> {

    override val itemView = binding.root

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Mail.lifeToolsCardSize

    override fun bindView(item: BeltCard.Mail) {
        binding.lifeToolsMailLoginGroup.isVisible = item.isLogin
        binding.lifeToolsMailNoLoginGroup.isVisible = !item.isLogin
        // A failed count call leaves the count unknown.
        binding.lifeToolsMailUnreadCount.text = item.unseenCount?.toString() ?: "-"
        binding.lifeToolsMailReadAllIcon.isVisible = item.unseenCount == 0
    }

    companion object {
        fun createIn(parent: ViewGroup): MailViewHolder =
            MailViewHolder(ItemLifeToolsMailBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
