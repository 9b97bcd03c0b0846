/*
 * Binds a section header row in the newsland stream: a title, an optional bottom line and a "more"
 * link. The click handler is set once in init and reads the item field at click time, so it acts
 * on the header bound most recently. A theme provider is called on each bind and can force the
 * title color to light or dark.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

class WidgetHeaderViewHolder(
    itemView: View,
    listener: EventListener?,
    private val forceThemeMode: () -> StreamAdapterItem.ThemeMode?
) :
    RecyclerView.ViewHolder(itemView) {
    private val titleTv = itemView.findViewById<TextView>(R.id.newsland_widget_header_title)
    private val titleBottomLine = itemView.findViewById<View>(R.id.newsland_widget_header_title_bottom_line)
    private val moreTv = itemView.findViewById<TextView>(R.id.newsland_widget_header_more)
    /**
     * Assigned only in bindView; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: StreamAdapterItem.WidgetHeader

    init {
        moreTv.setOnClickListener {
            // A null link does nothing on click.
            item.moreLink?.let { url ->
                listener?.onMoreLinkClicked(url)
            }
        }
    }

    /**
     * The default argument calls the provider again on each call. A null result returns without
     * resetting the color, so a reused holder keeps any color forced earlier.
     */
    private fun handleForceThemeMode(forceMode: StreamAdapterItem.ThemeMode? = forceThemeMode()) {
        if (forceMode == null) return
        when (forceMode) {
            StreamAdapterItem.ThemeMode.LIGHT -> titleTv.setTextColor(color(R.color.common_text_primary_color_light))
            StreamAdapterItem.ThemeMode.DARK -> titleTv.setTextColor(color(R.color.common_text_primary_color_dark))
        }
    }

    fun bindView(item: StreamAdapterItem.WidgetHeader) {
        handleForceThemeMode()
        this.item = item
        titleTv.text = item.title
        // A null or empty link hides the "more" text; only a non-empty link shows it.
        moreTv.isVisible = item.moreLink?.isNotEmpty() == true
        titleBottomLine.isVisible = item.enableBottomLine
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: EventListener?,
            forceThemeMode: () -> StreamAdapterItem.ThemeMode? = { null }
        ): WidgetHeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_widget_header, parent, false)
            return WidgetHeaderViewHolder(view, listener, forceThemeMode)
        }
    }

    interface EventListener {
        fun onMoreLinkClicked(url: String)
    }
}
