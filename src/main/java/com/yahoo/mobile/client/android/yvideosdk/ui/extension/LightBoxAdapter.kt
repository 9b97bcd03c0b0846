/*
 * The adapter fills a RecyclerView with player views, one per row. When seedPlayerId is set, row 0
 * loads that player id and the media items follow, shifted by one; without it, rows map straight
 * to media items. setMediaItems diffs the old list against the new one with the same offset,
 * dispatches the changes, then keeps a copy of the new list. Every row uses a single view type,
 * the layout resource id itself, which onCreateViewHolder inflates directly. The event listener is
 * attached only while a row's view is attached to the window.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule

internal class LightBoxAdapter(
    private val autoPlayType: NetworkAutoPlayConnectionRule.Type,
    private val seedPlayerId: String?,
    @LayoutRes private var playerLayoutRes: Int,
    private val playerViewEventListener: PlayerViewEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the media items and never the seed row; setMediaItems replaces it as a whole.
     */
    private var mediaItems = mutableListOf<MediaItem<*, *, *, *, *, *>>()

    override fun getItemCount(): Int {
        // Example: a seed player id with 3 media items gives 4 rows; with no seed the count is 3.
        val seed = if (seedPlayerId == null) 0 else 1
        return seed + mediaItems.size
    }

    fun getMediaItems(): List<MediaItem<*, *, *, *, *, *>> = mediaItems

    /**
     * The layout id doubles as the view type, which lets onCreateViewHolder inflate viewType with
     * no lookup.
     */
    override fun getItemViewType(position: Int): Int = playerLayoutRes

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every inflated layout root must be a YPlayerView, or this cast throws.
        val playerView = holder.itemView as YPlayerView
        // The autoplay network rule is applied on every bind, because recycled views come back
        // here; only BasicPlayerViewBehavior accepts it.
        if (playerView.playerViewBehavior is BasicPlayerViewBehavior) {
            (playerView.playerViewBehavior as BasicPlayerViewBehavior).updateNetworkConnectionRule(
                autoPlayType
            )
        }

        if (seedPlayerId == null) {
            playerView.setMediaSource(mediaItems[position])
        } else {
            if (position == 0) {
                playerView.setPlayerId(seedPlayerId)
            } else {
                // With a seed, the item index is one less than the row: row 2 shows mediaItems[1].
                playerView.setMediaSource(mediaItems[position - 1])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Adding the listener on attach and removing it on detach keeps each on-screen view registered
     * exactly once.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView as YPlayerView).addPlayerViewEventListener(playerViewEventListener)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder.itemView as YPlayerView).removePlayerViewEventListener(playerViewEventListener)
        super.onViewDetachedFromWindow(holder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setMediaItems(updatedMediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        /**
         * The old list is captured before mediaItems is reassigned, because the diff callback
         * reads it lazily while calculateDiff runs.
         */
        val oldItems = mediaItems
        val diffCallback: DiffUtil.Callback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int =
                (if (seedPlayerId == null) 0 else 1) + oldItems.size

            override fun getNewListSize(): Int =
                (if (seedPlayerId == null) 0 else 1) + updatedMediaItems.size

            // With a seed, the two seed rows always match each other and never match an item row.
            // Example: offset 1, old row 2 and new row 1 compare oldItems[1] with
            // updatedMediaItems[0] by mediaItemIdentifier. Indexes out of range count as
            // different.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val offset = if (seedPlayerId == null) 0 else 1
                if (offset == 1) { //Added an item in start of list
                    if (oldItemPosition == 0 && newItemPosition == 0) { //Seed item
                        return true
                    } else if (oldItemPosition == 0 || newItemPosition == 0) {
                        return false
                    }
                }
                return if (oldItemPosition - offset < oldItems.size &&
                    newItemPosition - offset < updatedMediaItems.size) {
                    oldItems[oldItemPosition - offset].mediaItemIdentifier == updatedMediaItems.get(
                        newItemPosition - offset
                    ).mediaItemIdentifier
                } else {
                    false
                }
            }

            // Same offset rules as areItemsTheSame, but the contents check compares whole items
            // with equals, so a changed item with the same identifier is rebound rather than
            // moved.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val offset = if (seedPlayerId == null) 0 else 1
                if (offset == 1) { //Added an item in start of list
                    if (oldItemPosition == 0 && newItemPosition == 0) { //Seed item
                        return true
                    } else if (oldItemPosition == 0 || newItemPosition == 0) {
                        return false
                    }
                }
                return if (oldItemPosition - offset < oldItems.size &&
                    newItemPosition - offset < updatedMediaItems.size) {
                    oldItems[oldItemPosition - offset] == updatedMediaItems[newItemPosition - offset]
                } else {
                    false
                }

            }

            // Optional method
            // getChangePayload() default implementation returns null
        }
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        /**
         * The list is swapped in the same call right after dispatch, so the rebinding triggered by
         * the notifications reads the new items. The ArrayList copy keeps later changes to the
         * caller's list out of the adapter.
         */
        mediaItems = ArrayList(updatedMediaItems)
    }

    /**
     * Nothing is notified here, so rows already bound keep their old layout until they are
     * rebound.
     */
    fun setPlayerLayoutRes(@LayoutRes layoutRes: Int) {
        playerLayoutRes = layoutRes
    }
}
