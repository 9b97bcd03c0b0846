/*
 * Gives a do-nothing body to each stream-adapter event callback, so a subclass such as
 * NewslandStreamAdapterEventListener overrides only the events it handles. Events a subclass does
 * not override are dropped without notice, and the long-click default is the only member here that
 * returns a value.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.Banner
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.BreakingNews
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.Shortcuts
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.model.FollowingItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem

/**
 * EventListener stub implementation
 */
open class SimpleStreamAdapterEventListener : NewslandStreamAdapter.EventListener {
    override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
        // No-Op
    }

    /**
     * Returns false so the long press is reported as unhandled; subclasses that act on long
     * presses should return true.
     */
    override fun onStreamItemLongClicked(item: StreamAdapterItem, streamContent: StreamContent): Boolean = false

    /**
     * The belt callbacks below cover card taps, paging, scrolling and RecyclerView readiness, and
     * a subclass must override each one it needs.
     */
    override fun onBeltCardClick(beltCard: BeltCard, index: Int) {
        // No-Op
    }

    /**
     * If this is not overridden, load-more triggers from the belt are dropped and no further cards
     * arrive.
     */
    override fun onBeltLoadMoreTriggered() {
        // No-Op
    }

    /**
     * The stub keeps no reference to the belt's RecyclerView.
     */
    override fun onBeltRecyclerViewReady(rv: RecyclerView) {
        // No-Op
    }

    override fun onBeltScrolled() {
        // No-Op
    }

    /**
     * Selecting and clicking a category-tab NTK item are separate callbacks, and only selection
     * carries rid.
     */
    override fun onCategoryTabNtkSelected(ntkItem: NtkItem, index: Int, expId: String?, rid: String?) {
        // No-Op
    }

    override fun onCategoryTabNtkSwiped() {
        // No-Op
    }

    override fun onLoginClicked() {
        // No-Op
    }

    override fun onFollowingItemClicked(item: FollowingItem) {
        // No-Op
    }

    override fun onFollowingItemMoreClicked() {
        // No-Op
    }

    override fun onFooterButtonClicked() {
        // No-Op
    }

    /**
     * The stub ignores this; NewslandStreamAdapterEventListener overrides it to open the
     * content-feedback drawer.
     */
    override fun onItemMoreClicked(streamAdapterItem: StreamAdapterItem) {
        // No-Op
    }

    override fun onNewsStoryEntryClicked(item: StreamAdapterItem, newsStory: NewsStory) {
        // No-Op
    }

    override fun onBreakingNewsClicked(item: BreakingNews.Item, index: Int) {
        // No-Op
    }

    override fun onRecommendFollowingItemClicked(item: FollowingItem) {
        // No-Op
    }

    override fun onEmbedBlockLinkClicked(url: String) {
        // No-Op
    }

    override fun onMoreLinkClicked(url: String) {
        // No-Op
    }

    override fun onCategoryTabNtkClicked(ntkItem: NtkItem, index: Int, expId: String?) {
        //No-Op
    }

    override fun onNtkGroupPageNtkClicked(ntkItem: NtkItem) {
        // No-Op
    }

    override fun onNtkGroupPageNtkMoreItemClicked(ntkMoreItem: NtkMoreItem) {
        // No-Op
    }

    override fun onBannerClicked(item: Banner) {
        // No-Op
    }

    override fun onShortcutsItemClicked(item: Shortcuts, index: Int) {
        // No-Op
    }
}
