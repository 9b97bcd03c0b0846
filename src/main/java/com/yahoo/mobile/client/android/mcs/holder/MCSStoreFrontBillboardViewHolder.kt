/*
 * Binds a store-front billboard: title, subtitle, image, category and name text, and a shape view
 * drawn from the model's shape type and theme color. In a light theme, one color derived from
 * themeColor through MCSColorUtils' toTransformColor is applied to the category background, the
 * name text and the divider. In a dark theme, bind leaves those three views unchanged. The whole
 * row is registered with the event hub as its single clickable view, once, at construction.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils

internal class MCSStoreFrontBillboardViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_billboard,
        parent,
        false
    )
) {

    private val shapeView: MCSShapeView = itemView.findViewById(R.id.mcs_shape_view)
    private val titleTextView: TextView = itemView.findViewById(R.id.mcs_title)
    private val subtitleTextView: TextView = itemView.findViewById(R.id.mcs_subtitle)
    private val imageView: MCSImageView = itemView.findViewById(R.id.mcs_image_view)
    private val categoryTextView: TextView = itemView.findViewById(R.id.mcs_category)
    private val nameTextView: TextView = itemView.findViewById(R.id.mcs_name)
    private val dividerView: View = itemView.findViewById(R.id.mcs_divider)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bind(uiModel: MCSStoreFrontUiModel.Billboard) {
        titleTextView.text = uiModel.title
        subtitleTextView.text = uiModel.subTitle

        imageView.loadImage(uiModel.imageUrl)

        categoryTextView.text = uiModel.category
        nameTextView.text = uiModel.name

        // This is read from the theme attribute on every bind; a true value skips the recoloring
        // below.
        val isDarkTheme = itemView.context.getStyledAttrs().getBoolean(R.attr.mcsIsDarkTheme)

        shapeView.setType(uiModel.shapeType, uiModel.themeColor)

        if (!isDarkTheme) {
            // toTransformColor is an extension defined inside MCSColorUtils, and run brings it
            // into scope.
            val textColor = MCSColorUtils.run { uiModel.themeColor.toTransformColor() }
            // A tint list is set instead of a background color, so the category's background
            // drawable is kept and only tinted.
            categoryTextView.backgroundTintList = ColorStateList.valueOf(textColor)
            nameTextView.setTextColor(textColor)
            dividerView.setBackgroundColor(textColor)
        }
    }
}
