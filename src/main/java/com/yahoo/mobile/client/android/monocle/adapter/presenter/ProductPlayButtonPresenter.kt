/*
 * Applies a play-button spec to an item. It either shows or hides the holder's play button view,
 * or, when the spec asks for the on-image indicator, sets the video mark on a grid holder's image
 * indicator instead.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.ImageView

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductPlayButtonPresenter constructor(
    private val spec: ProductPlayButtonPresentSpec
) {
    fun bindTo(view: ImageView) {
        // GONE rather than INVISIBLE, so a hidden button takes no room in the layout.
        view.visibility = if (spec.showPlayButton) View.VISIBLE else View.GONE
    }

    fun bindTo(holder: MNCItemViewHolder) {
        // In indicator mode a holder that is not a grid holder is left as it was, and its play
        // button view is not touched.
        if (spec.showOnImageIndicator) {
            if (holder is MNCGridItemViewHolder) {
                holder.imageIndicator.setShowVideoIndicator(spec.showPlayButton)
            }
        } else {
            holder.playButton?.also { bindTo(it) }
        }
    }
}
