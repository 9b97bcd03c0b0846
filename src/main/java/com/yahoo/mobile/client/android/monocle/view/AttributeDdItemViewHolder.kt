/*
 * Inflates one suggested-attribute item and shows a filter's name on its button. It registers that
 * button with the holder's event hub, so clicks are reported through the hub rather than through a
 * listener set here.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class AttributeDdItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_dd_attribute_item)
) {
    /**
     * Looked up lazily, on first access, which is the hub setup during construction.
     */
    private val textButton: MaterialButton by lazy { itemView.findViewById(R.id.ymnc_srp_attribute_dd_item_text) }

    init {
        eventHub {
            configureEventHub(this@AttributeDdItemViewHolder, this)
        }
    }

    fun bindTo(attribute: MNCUiFilter) {
        textButton.text = attribute.name
    }

    companion object {
        /**
         * Makes the text button the only clickable view the hub reports for this holder.
         */
        private fun configureEventHub(holder: AttributeDdItemViewHolder, hub: ViewHolderEventHub) {
            hub.setClickableViews(holder.textButton)
        }
    }
}
