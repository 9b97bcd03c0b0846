/*
 * Forwards a tap on an episode item to the adapter's onEpisodeClicked, passing the holder's
 * current adapter position.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.episodes

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView.EpisodeSelectorAdapter

class EpisodeSelectorViewHolder(
    adapter: EpisodeSelectorAdapter,
    view: EpisodeSelectorItemView
) : RecyclerView.ViewHolder(view) {

    init {
        itemView.setOnClickListener {
            val position = bindingAdapterPosition
            // Taps are dropped while the holder has no valid position, such as after its item was
            // removed.
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            adapter.onEpisodeClicked(it.context, position)
        }
    }

}
