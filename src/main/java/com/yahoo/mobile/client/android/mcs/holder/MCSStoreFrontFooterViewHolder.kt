/*
 * Shows the store-front footer: a vertical nested list of promise wordings and a shopping-notes
 * area, which is the only view registered with the event hub. The nested RecyclerView gets its
 * divider decoration, its layout manager and a single MCSPromiseWordingAdapter once, in init. bind
 * only sets the background to the model's theme color and submits the model's list to that
 * adapter.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.adapter.MCSPromiseWordingAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class MCSStoreFrontFooterViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_footer,
        parent,
        false
    )
) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.mcs_recyclerview)
    private val shoppingNotesContainer: ViewGroup =
        itemView.findViewById(R.id.mcs_shopping_notes_container)

    private val adapter = MCSPromiseWordingAdapter()

    init {
        eventHub {
            setClickableViews(shoppingNotesContainer)
        }

        // The divider color comes from the theme's mcsSingleLineDeco attribute and is fixed at
        // construction; later binds do not change it.
        val singleLineDecoColor =
            itemView.context.getStyledAttrs().getColor(R.attr.mcsSingleLineDeco)
        recyclerView.addItemDecoration(MCSStoreFrontFooterItemDecoration(singleLineDecoColor))

        // The list is vertical because the two-argument LinearLayoutManager constructor defaults
        // to that orientation.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        recyclerView.adapter = adapter
    }

    fun bind(uiModel: MCSStoreFrontUiModel.Footer) {
        itemView.setBackgroundColor(uiModel.themeColor)
        adapter.submitList(uiModel.promiseWordingUiModels)
    }
}
