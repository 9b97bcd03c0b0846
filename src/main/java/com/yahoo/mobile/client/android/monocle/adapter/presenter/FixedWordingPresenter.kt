/*
 * Writes a fixed-wording spec into its view holder's title and icon views and returns the same
 * holder.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.adapter.holder.FixedWordingViewHolder
import com.yahoo.mobile.client.android.monocle.util.StringUtils

class FixedWordingPresenter(private val spec: FixedWordingPresentSpec) {

    fun bindTo(holder: FixedWordingViewHolder): FixedWordingViewHolder {
        // Styled text is used only when the description, styled text and span are all non-null;
        // otherwise the raw description, which may be null, is shown.
        holder.titleView.text =
            if (spec.description != null && spec.styledText != null && spec.styleSpan != null) {
                StringUtils.getStyledString(spec.description, spec.styledText, spec.styleSpan)
            } else {
                spec.description
            }

        // The icon is shown only when a drawable is set.
        holder.iconView.visibility =
            if (spec.drawableId?.also { holder.iconView.setImageResource(spec.drawableId) } != null)
                View.VISIBLE
            else
                View.GONE

        return holder
    }
}
