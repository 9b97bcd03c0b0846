/*
 * Renders a blank standpoint banner in the same layout as StandpointBannerViewHolder. Both text
 * views and the shadow are hidden, and the image gets only a placeholder colour with the same 8dp
 * rounding. bind never reads its data, so every empty item looks the same.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.stream.makeRoundRectOutline

class StandpointEmptyBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BaseViewHolderAction<StreamAdapterItem.StandpointEmptyBannerItem> {
    private val radius = 8.dp

    private val subTitle = itemView.findViewById<TextView>(R.id.subTitle)
    private val mainTitle = itemView.findViewById<TextView>(R.id.mainTitle)
    private val image = itemView.findViewById<ImageView>(R.id.image).apply {
        makeRoundRectOutline(radius = radius)
    }
    /**
     * Still clipped at construction, although bind hides it.
     */
    private val shadow = itemView.findViewById<View>(R.id.shadow).apply {
        makeRoundRectOutline(radius = radius)
    }

    override fun bind(data: StreamAdapterItem.StandpointEmptyBannerItem) {
        // These views are hidden on every bind and never shown again, because this holder only
        // binds empty items.
        subTitle.isVisible = false
        mainTitle.isVisible = false
        shadow.isVisible = false
        // An empty url is loaded with the same colour as both placeholder and error drawable, so
        // the image shows that colour whether the request stays pending or fails.
        ImageLoader.load("").centerCrop().placeholder(ColorDrawable(ContextCompat.getColor(CommonModule.application, R.color.common_placeholder_color)))
            .error(ColorDrawable(ContextCompat.getColor(CommonModule.application, R.color.common_placeholder_color)))
            .roundCorner(radius = radius.toInt())
            .into(image)
    }

    companion object {
        fun create(parent: ViewGroup): StandpointEmptyBannerViewHolder {
            // Inflates the regular banner layout, so it must contain the subTitle, mainTitle,
            // image and shadow ids looked up above.
            return StandpointEmptyBannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_standpoint_banner, parent, false))
        }
    }
}
