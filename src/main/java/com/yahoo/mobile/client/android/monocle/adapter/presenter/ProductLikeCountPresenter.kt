/*
 * Binds a like count spec to a list item's count text view, either showing the number or hiding
 * the view.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import java.lang.ref.WeakReference

internal class ProductLikeCountPresenter(
    private val spec: ProductLikeCountPresentSpec,
) {

    @SuppressLint("SetTextI18n")
    fun bindTo(holder: MNCItemViewHolder) {
        // If the holder has no count view, nothing is changed.
        holder.likeCount?.let { likeCount ->
            if (spec.likeCount != null) {
                likeCount.text = spec.likeCount.toString()
                // The like button gets the count view through a WeakReference, so it does not hold
                // the view strongly.
                holder.likeButton?.setLikeCountView(WeakReference<TextView>(likeCount))
                likeCount.visibility = View.VISIBLE
            } else {
                likeCount.visibility = View.GONE
            }
        }
    }
}
