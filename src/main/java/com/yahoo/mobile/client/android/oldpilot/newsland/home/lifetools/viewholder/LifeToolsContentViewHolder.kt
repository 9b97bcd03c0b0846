package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.View
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

/**
 * A content holder binds one card type inside the life tools container: [itemView] is the card's
 * view, placed in the container, and [cardSize] the room it takes in the grid.
 */
interface LifeToolsContentViewHolder<T : BeltCard> {
    val itemView: View
    val cardSize: LifeToolsCardSize
    fun bindView(item: T)
}
