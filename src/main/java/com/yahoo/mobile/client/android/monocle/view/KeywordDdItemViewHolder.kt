/*
 * Shows one keyword as the text of a MaterialButton inflated from the item layout. The button is
 * registered as a clickable view in the holder's eventHub block during construction, which also
 * resolves the lazy button lookup at that point.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

class KeywordDdItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_dd_keyword_item)) {
    private val textButton: MaterialButton by lazy { itemView.findViewById(R.id.ymnc_srp_keyword_dd_item_text) }

    init {
        eventHub {
            setClickableViews(textButton)
        }
    }

    fun bindTo(keyword: String) {
        textButton.text = keyword
    }
}
