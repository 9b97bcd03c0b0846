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
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        with(fragment.podcastRl) {
            val itemCount = (adapter?.itemCount ?: 0)

            // This is an equality test, not <=, so it fires only when the last visible position is
            // exactly 5 before the end. With 30 items that is position 25. A fast scroll that
            // skips past that position loads nothing, and each scroll event that lands there fires
            // the request again.
            if (lastVisibleItem == itemCount - 5) {
                fragment.viewModel.loadmorePodcast()
            }
        }
    }
}
