package com.valsatec.android.podcast.ui.podcast.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks the view model for more episodes once the list scrolls close to its end.
 */
internal class PodcastContentScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: PodcastFragment
) : RecyclerView.OnScrollListener() {
    private var requestedForCount = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        with(fragment.podcastRl) {
            val itemCount = (adapter?.itemCount ?: 0)

            // Fires once the last visible position is within 5 of the end. With 30 items that is
            // position 25 or later. It fires once for each item count, so further scroll events
            // at the same count do not repeat the request.
            if (lastVisibleItem != RecyclerView.NO_POSITION &&
                lastVisibleItem >= itemCount - 5 &&
                itemCount != requestedForCount
            ) {
                requestedForCount = itemCount
                fragment.viewModel.loadmorePodcast()
            }
        }
    }
}
