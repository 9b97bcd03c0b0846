/*
 * Renders a section heading in the anime list from a string resource id, switching the title to
 * the dark primary text color once at construction when forceDark is set.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.AnimeTabAdapterData

class SectionItemViewHolder(itemView: View, private val forceDark: Boolean) : RecyclerView.ViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.newsland_anime_section_title)

    init {
        if (forceDark) {
            titleView.setTextColor(ContextCompat.getColor(titleView.context, R.color.common_text_primary_color_dark))
        }
    }
    fun bind(adapterData: AnimeTabAdapterData.SectionItem) {
        // setText(int) resolves the id as a string resource and throws Resources.NotFoundException
        // for an unknown id.
        titleView.setText(adapterData.titleResId)
    }

    companion object {
        /**
         * forceDark defaults to false, so callers that omit it keep the layout's own title color.
         */
        fun create(parent: ViewGroup, forceDark: Boolean = false): SectionItemViewHolder {
            return SectionItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_anime_section, parent, false),
                forceDark
            )
        }
    }
}
