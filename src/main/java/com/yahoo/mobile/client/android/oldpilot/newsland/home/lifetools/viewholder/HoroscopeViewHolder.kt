package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.nameStringResId
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemLifeToolsHoroscopeBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

/**
 * Shows the horoscope card: the sign that the page asks the belt for (its icon and name) and the
 * sign's text of the day.
 */
internal class HoroscopeViewHolder(
    private val binding: ItemLifeToolsHoroscopeBinding
) : LifeToolsContentViewHolder<BeltCard.Horoscope> {

    override val itemView = binding.root

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Horoscope.lifeToolsCardSize

    override fun bindView(item: BeltCard.Horoscope) {
        // The belt's request names this sign (zodiac), so its text is this sign's.
        val horoscope = EverydayPreferences.getEverydayNotifyHoroscope()
        binding.lifeToolsHoroscopeIcon.setImageResource(horoscope.iconResId)
        binding.lifeToolsHoroscopeTitle.setText(horoscope.nameStringResId())
        binding.lifeToolsHoroscopeDescription.text = item.title ?: "-"
        // The card's model carries no rating, so the stars stay hidden.
        listOf(
            binding.lifeToolsHoroscopeStar1, binding.lifeToolsHoroscopeStar2, binding.lifeToolsHoroscopeStar3,
            binding.lifeToolsHoroscopeStar4, binding.lifeToolsHoroscopeStar5
        ).forEach { it.isVisible = false }
    }

    companion object {
        fun createIn(parent: ViewGroup): HoroscopeViewHolder =
            HoroscopeViewHolder(ItemLifeToolsHoroscopeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
