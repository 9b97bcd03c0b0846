/*
 * Styles an ad product cell from its ProductAdsPresentSpec. A highlight colour or background
 * drawable is applied to the item view when the view's type allows it, and the priority tag is
 * bound through ProductTagPresenter. A null colour or drawable leaves the background untouched.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

@StabilityInferred(parameters = 1)
class ProductAdsPresenter(private val spec: ProductAdsPresentSpec) {

    fun bindTo(holder: MNCItemViewHolder) {
        val highBrightBgColor = spec.highlightBgColor
        if (highBrightBgColor != null) {
            (holder.itemView as? CardView)?.run {
                setCardBackgroundColor(highBrightBgColor)
            }
        }

        val highBrightBgDrawResId = spec.highlightBgDrawableResId
        if (highBrightBgDrawResId != null) {
            (holder.itemView as? FrameLayout)?.run {
                setBackgroundResource(highBrightBgDrawResId)
            }
        }

        holder.priorityTag?.run {
            // set up the priority tag only while it is not currently visible
            if (visibility != View.VISIBLE) {
                // A tag that is already visible keeps its earlier binding. Otherwise, a null
                // priorityTagSpec sets the tag to GONE.
                var show = true

                spec.priorityTagSpec?.let {
                    val priorityTagPresenter = ProductTagPresenter(it)
                    priorityTagPresenter.bindTo(this)
                } ?: run {
                    show = false
                }
                visibility = if (show) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
