/*
 * Places a sponsored-moments ad into a RecyclerView row. create builds a holder around a
 * full-width, wrap-height FrameLayout. bind asks the placement for an ad view for that container
 * and swaps it in.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement

class SMAdPlacementViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(placement: SMAdPlacement) {
        val container = itemView as ViewGroup
        // A null result leaves the container's current children in place.
        placement.getAdForContainer(container)?.let {
            container.removeAllViews()
            container.addView(it)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SMAdPlacementViewHolder {
            // The private constructor makes this the only way to build a holder, which guarantees
            // itemView is a ViewGroup for the cast in bind.
            return SMAdPlacementViewHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
    }
}
