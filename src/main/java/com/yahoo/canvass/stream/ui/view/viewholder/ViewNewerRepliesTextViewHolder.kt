/*
 * Shows or hides a themed "view newer replies" text row in a RecyclerView list and forwards taps
 * on it to an optional callback.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.utils.ThemeUtils

class ViewNewerRepliesTextViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
    private val repliesText: TextView = containerView.findViewById(R.id.view_newer_replies)

    private val context: Context = containerView.context

    init {
        containerView.setBackgroundColor(ThemeUtils.getCardBackgroundColor(context))
    }

    /**
     * The text color and click listener are reset on every visible bind. A null callback makes
     * taps do nothing, and hiding the row leaves the last listener attached.
     */
    fun bind(onViewNewerRepliesClick: OnViewNewerRepliesClick?, shouldShow: Boolean) {
        if (shouldShow) {
            repliesText.visibility = View.VISIBLE
            repliesText.setTextColor(ThemeUtils.getViewNewerRepliesTextColor(context))
            repliesText.setOnClickListener { onViewNewerRepliesClick?.onViewNewerRepliesClicked() }
        } else {
            repliesText.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
