/*
 * Shows a header row with a single key text and can force the text colour to a light or dark
 * variant. The forceThemeMode supplier is asked again on every bindView, so a recycled holder
 * picks up the current mode. When the supplier returns null, the colour is left as it is, which is
 * the layout's colour or whatever an earlier forced bind set.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.CustomTabPreviewHeader
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.ThemeMode

class CustomTabPreviewHeaderViewHolder(
    itemView: View,
    private val forceThemeMode: () -> ThemeMode?
) : RecyclerView.ViewHolder(itemView) {
    private val keyTv = itemView.findViewById<TextView>(R.id.header_key)
    lateinit var item: CustomTabPreviewHeader

    /**
     * The default argument calls the supplier at each call, not once at construction.
     */
    private fun handleForceThemeMode(theme: ThemeMode? = forceThemeMode()) {
        // A null theme means no forcing, so the text colour is not touched.
        theme ?: return
        when (theme) {
            ThemeMode.LIGHT -> {
                keyTv.setTextColor(color(R.color.common_text_primary_color_light))
            }
            ThemeMode.DARK -> {
                keyTv.setTextColor(color(R.color.common_text_primary_color_dark))
            }
        }
    }

    fun bindView(item: CustomTabPreviewHeader) {
        // This applies the colour before the text and key are stored; the two steps do not depend
        // on each other.
        handleForceThemeMode()
        this.item = item
        keyTv.text = item.key
    }

    companion object {
        fun create(
            parent: ViewGroup,
            forceThemeMode: () -> ThemeMode? = { null }
        ): CustomTabPreviewHeaderViewHolder {
            return CustomTabPreviewHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_searchkey_header, parent, false),
                forceThemeMode
            )
        }
    }
}
