/*
 * Shows one proposition row: an icon loaded from imageUrl, a description, and a colored background
 * view. The model's textColor serves as both the icon's color filter and the description's text
 * color, so the icon and the text always match. backgroundColor is applied to the inner
 * proposition view, not to itemView. This holder registers no clickable views.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class MCSStoreFrontPropositionViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_proposition,
        parent,
        false
    )
) {
    private val iconView: MCSImageView = itemView.findViewById(R.id.mcs_icon)
    private val descriptionView: TextView = itemView.findViewById(R.id.mcs_description)
    private val propositionView: View = itemView.findViewById(R.id.mcs_proposition_view)

    fun bind(uiModel: MCSStoreFrontUiModel.Proposition) {

        iconView.loadImage(uiModel.imageUrl)

        // The filter is set right after the load starts, and ImageView keeps it for whatever
        // drawable the load sets later.
        iconView.setColorFilter(uiModel.textColor)

        descriptionView.text = uiModel.description
        descriptionView.setTextColor(uiModel.textColor)

        propositionView.setBackgroundColor(uiModel.backgroundColor)
    }
}
