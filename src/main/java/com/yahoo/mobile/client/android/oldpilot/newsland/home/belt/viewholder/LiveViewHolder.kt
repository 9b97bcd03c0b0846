/*
 * Binds a live-stream belt card. The factory inflates and attaches the layout, and the avatar,
 * title and channel views are cached once. bindView fills them from a BeltCard.Live, with missing
 * strings falling back to the shared empty-string resource. getIconView looks up the avatar's
 * inner icon by id on each call.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.view.StrokeTagAvatar

class LiveViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.Live> {

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): LiveViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_belt_live, parent, false)
                .also(addViewOperation)

            return LiveViewHolder(view)
        }
    }

    private val avatar = itemView.findViewById<StrokeTagAvatar>(R.id.newsland_stream_live_belt_avatar)
    private val titleTv = itemView.findViewById<TextView>(R.id.newsland_stream_live_belt_title)
    private val channelTv = itemView.findViewById<TextView>(R.id.newsland_stream_live_belt_channel)

    override fun getIconView(): View = itemView.findViewById(R.id.newsland_stroke_tag_avatar_icon)

    override fun bindView(item: BeltCard.Live) {
        val empty = string(R.string.newsland_belt_empty_string)

        // A null or empty logo URL shows the default live drawable without a stroke; otherwise the
        // avatar loads the URL itself.
        if (item.dockLogoUrl.isNullOrEmpty()) {
            avatar.setNoStrokeIcon(R.drawable.ic_newsland_belt_live_default)
        } else {
            avatar.loadIcon(item.dockLogoUrl)
        }

        titleTv.text = item.videoTitle ?: empty
        // A TextView with marquee ellipsizing scrolls only while it is selected, so selection is
        // set on every bind.
        titleTv.isSelected = true

        channelTv.text = item.channelName ?: empty
    }
}
