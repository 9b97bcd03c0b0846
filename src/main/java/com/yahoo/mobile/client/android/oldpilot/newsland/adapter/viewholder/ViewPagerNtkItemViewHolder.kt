/*
 * Shows one NTK story card inside a paged RecyclerView: create inflates the card layout, and bind
 * fills the image, title, subtitle and play icon from an NtkItem. Clicks on the image go to the
 * page listener, while raw touch events on the image go to an NtkGroupPageTouchListener built
 * around the inner listener. Holders are reused, so bind sets every view it manages on each call,
 * including clearing the subtitle's end icon.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

class ViewPagerNtkItemViewHolder(
    itemView: View,
    private val listener: HomeTabSuperNtkViewHolder.NtkGroupPageListener? = null,
    private val innerListener: HomeTabSuperNtkViewHolder.InnerListener? = null
) : RecyclerView.ViewHolder(itemView) {

    companion object {

        fun create(
            parent: ViewGroup,
            listener: HomeTabSuperNtkViewHolder.NtkGroupPageListener? = null,
            innerListener: HomeTabSuperNtkViewHolder.InnerListener? = null
        ): ViewPagerNtkItemViewHolder {
            // Passing parent with attachToRoot false gives the view the parent's layout params
            // without adding it, because RecyclerView attaches item views itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_ntk_item, parent, false)
            return ViewPagerNtkItemViewHolder(view, listener, innerListener)
        }
    }

    private val image = itemView.findViewById<ImageView>(R.id.ntk_item_image)
    private val title = itemView.findViewById<TextView>(R.id.ntk_item_title)
    private val subtitle = itemView.findViewById<TextView>(R.id.ntk_item_subtitle)
    private val pageCount: View = itemView.findViewById(R.id.ntk_item_page_label)
    private val playIcon: ImageView = itemView.findViewById(R.id.ntk_item_play_icon)

    fun bind(data: NtkItem) {
        ImageLoader.load(data.imageUrl)
            .placeholder(R.color.common_pure_ramones_color)
            .error(R.drawable.img_newsland_ntk_group_ntk_fallback)
            .centerCrop()
            .into(image)
        // The safe call makes a holder created without a listener ignore image taps.
        image.setOnClickListener { listener?.onNtkGroupPageNtkClicked(data) }
        image.setOnTouchListener(
            NtkGroupPageTouchListener(
                innerListener
            )
        )
        title.text = data.title
        // Outlink items show a fixed string instead of their own subtitle.
        subtitle.text = when {
            data.isOutlink -> subtitle.resources.getString(R.string.newsland_ntk_outlink)
            else -> data.subtitle
        }
        // Non-outlink items get a null icon, which removes an outlink icon left on the subtitle by
        // an earlier bind of this reused holder.
        val icon = when {
            data.isOutlink -> ResourcesCompat.getDrawable(subtitle.resources, R.drawable.ic_newsland_ntk_outlink, null)
            else -> null
        }?.mutate()?.apply {
            setTint(ResourcesCompat.getColor(subtitle.resources, R.color.common_icon_inverted_color, null))
            setTintMode(PorterDuff.Mode.SRC_ATOP)
        }
        subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        // The page label is always hidden in this holder.
        pageCount.isVisible = false
        playIcon.isVisible = data.isVideo
    }
}
