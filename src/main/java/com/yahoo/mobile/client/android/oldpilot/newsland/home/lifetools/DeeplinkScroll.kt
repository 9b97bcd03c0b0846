/*
 * Clears every card's dirty flag, refreshes item decorations, then brings the deeplink target from
 * the fragment's arguments into view and showcases it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

private class DeeplinkScroll(
    private val fragment: LifeToolsFragment,
    private val list: List<BeltCard>
) {
    fun run() {
        val currentList = list
        for (card in currentList) {
            card.isDirty = false
        }
        fragment.recyclerView.invalidateItemDecorations()

        // initialize deeplink scroll to item
        val deeplinkPair = fragment.extractDeeplinkInfoFromArgs(list)
        val targetPosition = deeplinkPair.first
        val deeplink = deeplinkPair.second

        // Targets 0 to 2 are showcased in a post on the list without scrolling; e.g. 1 posts
        // showcaseItem(1), 5 smooth-scrolls first, and NO_POSITION does nothing.
        if (targetPosition in 0..2) {
            with(ScopeHelper) {
                fragment.recyclerView.postInScope {
                    fragment.showcaseItem(targetPosition, deeplink = deeplink)
                }
            }
        } else if (targetPosition != RecyclerView.NO_POSITION) {
            val layoutManager = fragment.recyclerView.layoutManager
            // Other layout managers neither scroll nor showcase a target beyond position 2.
            if (layoutManager is StaggeredGridLayoutManager) {
                val smoothScroller = fragment.smoothScroller
                // Showcasing is stored on the fragment as a deferred action instead of being run
                // while the scroll is moving.
                fragment.actionAfterScrollIdled = {
                    fragment.showcaseItem(targetPosition, deeplink = deeplink)
                }

                smoothScroller.targetPosition = targetPosition
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }
}
