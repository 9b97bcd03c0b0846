/*
 * Shows a horizontal gallery of followed items in a stream row, or an empty-state view when the
 * list is empty. bindView wraps each FollowingItem as GalleryItem.Follow and adds one More entry
 * once the count reaches SHOW_MORE_THRESHOLD. It then submits the list to the nested
 * GalleryListAdapter, which picks a view holder per entry type. One EventListener, passed down
 * from the outer holder, receives both item clicks and More clicks. The adapter, horizontal layout
 * manager and spacing decoration are set up once, when the holder is built.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.setUpWithFollowingItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.FollowingItem

class EntityGalleryModuleViewHolder(itemView: View, listener: EventListener?) :
    RecyclerView.ViewHolder(itemView) {

    private val galleryRv = itemView.findViewById<RecyclerView>(R.id.newsland_stream_entity_gallery)!!
    private val emptyView = itemView.findViewById<ViewGroup>(R.id.newsland_stream_entity_gallery_empty_view)!!

    fun bindView(item: StreamAdapterItem.EntityGalleryModule) {
        galleryRv.visibility = if (item.followingItemList.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Derived from the gallery's visibility, so exactly one of the two views shows.
        emptyView.visibility = if (galleryRv.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // For example, 4 items give 4 Follow entries and no More; 5 items give 5 Follow entries
        // plus More, 6 in total.
        val list: List<GalleryItem> = item.followingItemList.map { GalleryItem.Follow(it) }.run {
            if (size >= SHOW_MORE_THRESHOLD) {
                plus(GalleryItem.More)
            } else {
                this
            }
        }
        (galleryRv.adapter as? GalleryListAdapter)?.submitList(list)
    }

    /**
     * Follow is a data class, so two Follow entries are equal when their wrapped items are equal;
     * More is a singleton and equals only itself.
     */
    sealed class GalleryItem {
        data class Follow(val item: FollowingItem) : GalleryItem()
        object More : GalleryItem()
    }

    /**
     * A single object satisfies both nested holder listeners, so the adapter can pass it to
     * whichever holder it creates.
     */
    interface EventListener : GalleryListAdapter.FollowingItemViewHolder.EventListener,
        GalleryListAdapter.MoreViewHolder.EventListener

    class GalleryListAdapter(val listener: EventListener?) :
        ListAdapter<GalleryItem, RecyclerView.ViewHolder>(diffCallback) {
        /**
         * The when is exhaustive over the sealed class, so every entry maps to one of the two view
         * types.
         */
        override fun getItemViewType(position: Int) = when (getItem(position)) {
            is GalleryItem.Follow -> VIEW_TYPE_FOLLOWING_ITEM
            is GalleryItem.More -> VIEW_TYPE_MORE
        }

        /**
         * Only Follow entries carry data; the More holder shows a fixed layout and needs no
         * binding.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            ((getItem(position)) as? GalleryItem.Follow)?.item?.also {
                (holder as? FollowingItemViewHolder)?.bindView(it)
            }
        }

        /**
         * Any view type other than VIEW_TYPE_FOLLOWING_ITEM yields a More holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == VIEW_TYPE_FOLLOWING_ITEM) {
            FollowingItemViewHolder.create(parent, listener)
        } else {
            MoreViewHolder.create(parent, listener)
        }

        class MoreViewHolder(itemView: View, listener: EventListener?) :
            RecyclerView.ViewHolder(itemView) {
            fun interface EventListener {
                fun onFollowingItemMoreClicked()
            }

            init {
                itemView.setOnClickListener {
                    listener?.onFollowingItemMoreClicked()
                }
            }

            companion object {
                fun create(parent: ViewGroup, listener: EventListener?) = MoreViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_newsland_entity_gallery_more, parent, false),
                    listener
                )
            }
        }

        class FollowingItemViewHolder(itemView: View, listener: EventListener?) :
            RecyclerView.ViewHolder(itemView) {
            private val titleTv = itemView.findViewById<TextView>(R.id.newsland_stream_entity_gallery_following_item_title)!!
            private val imageIv = itemView.findViewById<ImageView>(R.id.newsland_stream_entity_gallery_following_item_image)!!
            /**
             * The click handler reads this property at click time, so a recycled holder reports
             * the item it was last bound to. A click before the first bind would throw.
             */
            lateinit var item: FollowingItem

            fun interface EventListener {
                fun onFollowingItemClicked(item: FollowingItem)
            }

            init {
                itemView.setOnClickListener {
                    listener?.onFollowingItemClicked(item)
                }
            }

            fun bindView(item: FollowingItem) {
                this.item = item
                titleTv.text = item.displayName
                imageIv.setUpWithFollowingItem(item)
            }

            companion object {
                fun create(parent: ViewGroup, listener: EventListener?) = FollowingItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_newsland_entity_gallery_following_item, parent, false),
                    listener
                )
            }
        }

        companion object {
            private val diffCallback = object : DiffUtil.ItemCallback<GalleryItem>() {
                // True only when both entries are Follow with the same non-null id. Two More
                // entries compare false, so DiffUtil treats More as removed and re-added on each
                // submit.
                override fun areItemsTheSame(
                    oldItem: GalleryItem,
                    newItem: GalleryItem
                ) = ((newItem as? GalleryItem.Follow)?.item?.id != null) &&
                    ((newItem as? GalleryItem.Follow)?.item?.id == (oldItem as? GalleryItem.Follow)?.item?.id)

                override fun areContentsTheSame(
                    oldItem: GalleryItem,
                    newItem: GalleryItem
                ): Boolean {
                    // Reached only for matching Follow entries, so this compares the wrapped
                    // FollowingItem by data-class equality.
                    return oldItem == newItem
                }
            }

            const val VIEW_TYPE_FOLLOWING_ITEM = 0
            const val VIEW_TYPE_MORE = 1
        }
    }

    init {
        // This init sits below the property declarations, and Kotlin runs initializers in order,
        // so galleryRv is already found here.
        galleryRv.adapter = GalleryListAdapter(listener)
        galleryRv.layoutManager = LinearLayoutManager(galleryRv.context, LinearLayoutManager.HORIZONTAL, false)
        galleryRv.addItemDecoration(
            HorizontalSpaceItemDecoration(
                16.getDpInt(),
                8.getDpInt(),
                16.getDpInt()
            )
        )
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener?) = EntityGalleryModuleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_entity_gallery, parent, false),
            listener
        )

        /**
         * This is the smallest number of followed items that adds the More entry.
         */
        const val SHOW_MORE_THRESHOLD = 5
    }
}
