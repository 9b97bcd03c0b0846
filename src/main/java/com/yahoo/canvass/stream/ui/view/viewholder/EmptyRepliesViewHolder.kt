/*
 * Holds an empty-replies row whose bind shows or hides the whole row and its text view together
 * from one flag.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone

class EmptyRepliesViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {
    private val emptyRepliesTextView: View = containerView.findViewById(R.id.empty_replies_text_view)
    fun bind(shouldShow: Boolean) {
        // The container is switched as well as the text, so the whole row follows shouldShow.
        containerView.visibility = shouldShow.toVisibleOrGone()
        emptyRepliesTextView.visibility = shouldShow.toVisibleOrGone()
    }
}
