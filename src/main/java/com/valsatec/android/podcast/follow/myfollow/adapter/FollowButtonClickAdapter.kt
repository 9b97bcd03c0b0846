/*
 * Turns a row's follow-button result, which carries only a position, into the adapter's listener
 * call by looking up that position in the adapter's current list.
 */
package com.valsatec.android.podcast.follow.myfollow.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.follow.db.FollowState

internal class FollowButtonClickAdapter(
    private val adapter: MyFollowAdapter
) : (Context, Int, FollowState, Boolean) -> Unit {
    override fun invoke(context: Context, position: Int, state: FollowState, isUpdatedSuccess: Boolean) {
        // NO_POSITION (-1) means the holder is not bound to a row, and indexing with it would
        // throw.
        if (position != RecyclerView.NO_POSITION) {
            adapter.onFollowButtonClickedListener
                .invoke(context, position, adapter.currentList[position], state, isUpdatedSuccess)
        }
    }
}
