/*
 * Builds the stream footer row and routes its StreamFooter button clicks to the optional
 * listener's onFooterButtonClicked.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter

class FooterViewHolder(itemView: View, listener: EventListener?) : RecyclerView.ViewHolder(itemView) {
    init {
        (itemView as? StreamFooter)?.onButtonClickListener = View.OnClickListener {
            listener?.onFooterButtonClicked()
        }
    }

    interface EventListener {
        fun onFooterButtonClicked()
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener? = null): FooterViewHolder =
            FooterViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_newsland_footer, parent, false),
                listener
            )
    }
}
