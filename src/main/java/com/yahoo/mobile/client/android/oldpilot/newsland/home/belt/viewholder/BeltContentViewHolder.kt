package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.View
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.BeltV2ContentViewHolder

/**
 * A belt card's content holder: binds one card type inside a container (the home belt's or the
 * belt settings' row) and names the view that shows the card's icon.
 */
interface BeltContentViewHolder<T : BeltCard> : BeltV2ContentViewHolder<T> {
    fun getIconView(): View? = null
}
