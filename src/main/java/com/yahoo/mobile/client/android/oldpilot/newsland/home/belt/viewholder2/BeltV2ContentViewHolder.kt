/*
 * Contract for v2 belt content holders: fill views from one card.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

interface BeltV2ContentViewHolder<T : BeltCard> {
    fun bindView(item: T)
}
