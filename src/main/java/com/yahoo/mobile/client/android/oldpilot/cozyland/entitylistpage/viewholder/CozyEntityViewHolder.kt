/*
 * Binds one entity row showing its name and formatted article count, and forwards taps on the
 * whole row to a Listener. bind stores the row's CozyEntityItem, and the click handler registered
 * in init reads that stored item, so a tap reports whichever entity was last bound into this
 * recycled holder.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem

import java.text.DecimalFormat

class CozyEntityViewHolder(
    private val itemView: View,
    private val listener: Listener
) : BaseViewHolder<CozyEntityListAdapterItem>(itemView) {

    interface Listener {
        fun onCozyItemClicked(cozyEntity: CozyEntityListAdapterItem.CozyEntityItem)
    }

    init {
        itemView.setOnClickListener(::dispatchItemClick)
    }

    /**
     * Assigned only by bind; the click handler reads it, so taps are expected only after at least
     * one successful bind.
     */
    private lateinit var cozyEntity: CozyEntityListAdapterItem.CozyEntityItem
    /**
     * Groups digits using the default locale's separator, for example 1234567 becomes "1,234,567"
     * where the separator is a comma.
     */
    private val articleCountFormatter = DecimalFormat("#,###,###")

    private val title: TextView = itemView.findViewById<TextView>(R.id.cozy_entity_list_entity_title)
    private val articleCount: TextView = itemView.findViewById<TextView>(R.id.cozy_entity_list_entity_article_count)

    override fun bind(data: CozyEntityListAdapterItem) {
        // For any other item type this returns early, and the views and stored entity keep their
        // previous values.
        cozyEntity = data as? CozyEntityListAdapterItem.CozyEntityItem ?: return
        title.text = cozyEntity.entity.name
        articleCount.text = articleCountFormatter.format(cozyEntity.entity.articleCount)
    }

    private fun dispatchItemClick(view: View) {
        listener.onCozyItemClicked(cozyEntity)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: Listener
        ): CozyEntityViewHolder {
            return CozyEntityViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_cozy_entity_list_entity,
                    parent,
                    false
                ),
                listener
            )
        }
    }
}
