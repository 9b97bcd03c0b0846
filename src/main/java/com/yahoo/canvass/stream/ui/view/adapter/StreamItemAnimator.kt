/*
 * Adds a background color fade to newly inserted message rows on top of RecyclerView's default add
 * animation, and lets change animations reuse the same holder.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.viewholder.MessageViewHolder
import com.yahoo.canvass.stream.ui.view.viewholder.UnpostedMessageViewHolder

class StreamItemAnimator : DefaultItemAnimator() {

  /**
   * Highlights a newly added message by fading its background from the new message color
   */
  override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
    // The default add animation is still scheduled; the fade is layered on top, and true is
    // returned on every path.
    super.animateAdd(holder)
    if (holder !is MessageViewHolder || holder is UnpostedMessageViewHolder) {
      return true
    }

    if (!holder.shouldAnimate()) {
      return true
    }

    val itemView = holder.itemView
    val background = itemView.background

    // Only a plain ColorDrawable background is faded, because it becomes the end layer of the
    // transition.
    if (background !is ColorDrawable) {
      return true
    }

    val fromColor = ColorDrawable(ContextCompat.getColor(itemView.context, R.color.canvass_new_message_added))
    val toColor = background

    val transitionDrawable = TransitionDrawable(arrayOf<Drawable>(fromColor, toColor))
    itemView.background = transitionDrawable
    // The duration comes from an integer resource, in milliseconds.
    transitionDrawable.startTransition(itemView.context.resources.getInteger(R.integer.canvass_new_message_addition_time))
    return true
  }

  /**
   * Returning true makes change animations reuse the existing holder instead of cross-fading a new
   * one.
   */
  override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
}
