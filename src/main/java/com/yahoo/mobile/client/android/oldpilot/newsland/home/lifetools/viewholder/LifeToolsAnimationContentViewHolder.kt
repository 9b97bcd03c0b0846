package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

/**
 * A content holder whose card plays an entrance animation when the container asks for it.
 */
interface LifeToolsAnimationContentViewHolder<T : BeltCard> : LifeToolsContentViewHolder<T> {
    fun showAnimation()
}
