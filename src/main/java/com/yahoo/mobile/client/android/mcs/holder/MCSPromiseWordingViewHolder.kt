/*
 * Shows one promise wording row: an icon loaded from a URL, a title and a description. One status
 * listener is attached to the image view at construction. Each time an image load completes, it
 * tints the icon with the theme's mcsIconPrimary color, so every icon that bind loads gets the
 * same tint.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSPromiseWordingUiModel

internal class MCSPromiseWordingViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_promise_wording,
        parent,
        false
    )
) {

    private val imageView: MCSImageView = itemView.findViewById(R.id.mcs_icon)
    private val titleTextView: TextView = itemView.findViewById(R.id.mcs_title)
    private val descriptionTextView: TextView = itemView.findViewById(R.id.mcs_description)

    /**
     * The tint waits for the load to complete, and the theme color is read again on each
     * completion.
     */
    private val statusListener = object : MCSImageLoader.SimpleStatusListener() {
        override fun onLoadComplete(imageView: ImageView) {
            // The ImageView passed to the callback is used here; its name shadows the holder's
            // imageView field.
            imageView.setColorFilter(
                itemView.context.getStyledAttrs().getColor(
                    R.attr.mcsIconPrimary
                )
            )
        }
    }

    init {
        imageView.setLoadingStatusListener(statusListener)
    }

    fun bind(uiModel: MCSPromiseWordingUiModel) {
        imageView.loadImage(uiModel.iconUrl)
        titleTextView.text = uiModel.title
        descriptionTextView.text = uiModel.description
    }
}
