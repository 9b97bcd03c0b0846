/*
 * Shows a standpoint banner: a fixed subtitle, the item's title, and an image in a rounded frame.
 * The outlines of the image and shadow views and the loader's corner rounding all use one radius,
 * so clipped and drawn corners match. Views are looked up once at construction, and bind only sets
 * content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.stream.makeRoundRectOutline

class StandpointBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BaseViewHolderAction<StreamAdapterItem.StandpointBannerItem> {
    /**
     * Used as a number by makeRoundRectOutline and truncated with toInt for the image loader.
     */
    private val radius = 8.dp

    private val subTitle = itemView.findViewById<TextView>(R.id.subTitle)
    private val mainTitle = itemView.findViewById<TextView>(R.id.mainTitle)
    private val image = itemView.findViewById<ImageView>(R.id.image).apply {
        makeRoundRectOutline(radius = radius)
    }
    /**
     * bind never changes shadow; its outline keeps it in the same rounded shape as the image.
     */
    private val shadow = itemView.findViewById<View>(R.id.shadow).apply {
        makeRoundRectOutline(radius = radius)
    }

    override fun bind(data: StreamAdapterItem.StandpointBannerItem) {
        // The subtitle is one resource string for every item, read through the application context
        // rather than taken from data.
        subTitle.text = CommonModule.application.getString(R.string.newsland_standpoint_banner_fixed_title)
        mainTitle.text = data.title
        // A null imageUrl is passed as an empty string instead of skipping the load. The request
        // still targets this image view, with the level-4 background colour as placeholder.
        ImageLoader.load(data.imageUrl ?: "").centerCrop().placeholder(ColorDrawable(CommonModule.application.resources.getColor(R.color.common_background_level_4_color)))
            .roundCorner(radius = radius.toInt())
            .into(image)
    }

    companion object {
        fun create(parent: ViewGroup): StandpointBannerViewHolder {
            return StandpointBannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_standpoint_banner, parent, false))
        }
    }
}
