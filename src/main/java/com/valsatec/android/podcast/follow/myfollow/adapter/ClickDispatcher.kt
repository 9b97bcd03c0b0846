/*
 * Turns a row click into a call to a stored callback chosen by kind; any kind other than the
 * item-click kind is ignored.
 */
package com.valsatec.android.podcast.follow.myfollow.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ClickDispatcher(
    val kind: Int,
    val target: Any,
    val holder: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            MyFollowItemViewHolder.ITEM_CLICK_KIND -> {
                // The casts rely on this kind having been built with a (Context, Int) function and
                // a ViewHolder.
                @Suppress("UNCHECKED_CAST")
                (target as (Context, Int) -> Unit)
                    .invoke(view.context, (holder as RecyclerView.ViewHolder).adapterPosition)
            }

            else -> {
            }
        }
    }
}
