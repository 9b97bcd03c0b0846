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

import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.view.FollowButton
import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.setUpWithFollowingItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.FollowingItem

/**
 * A titled, horizontal list of recommended entities (providers or TV channels), each with a follow
 * button.
 */
class EntityRecommendationModuleViewHolder(itemView: View, listener: EventListener?) :
    RecyclerView.ViewHolder(itemView) {

    fun interface EventListener {
        fun onRecommendFollowingItemClicked(item: FollowingItem)
    }

    private val titleTv = itemView.findViewById<TextView>(R.id.newsland_stream_entity_recommendation_title)!!
    private val recommendationRv = itemView.findViewById<RecyclerView>(R.id.newsland_stream_entity_recommendation)!!

    init {
        recommendationRv.adapter = RecommendationListAdapter(listener)
        recommendationRv.layoutManager =
            LinearLayoutManager(recommendationRv.context, LinearLayoutManager.HORIZONTAL, false)
        recommendationRv.addItemDecoration(
            HorizontalSpaceItemDecoration(
                16.getDpInt(),
                8.getDpInt(),
                16.getDpInt()
            )
        )
    }

    fun bindView(item: StreamAdapterItem.EntityRecommendationModule) {
        titleTv.text = item.displayName
        (recommendationRv.adapter as? RecommendationListAdapter)?.submitList(item.items)
    }

    class RecommendationListAdapter(private val listener: EventListener?) :
        ListAdapter<FollowingItem, RecommendationItemViewHolder>(diffCallback) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationItemViewHolder =
            RecommendationItemViewHolder.create(parent, listener)

        override fun onBindViewHolder(holder: RecommendationItemViewHolder, position: Int) {
            holder.bindView(getItem(position))
        }

        companion object {
            private val diffCallback = object : DiffUtil.ItemCallback<FollowingItem>() {
                override fun areItemsTheSame(oldItem: FollowingItem, newItem: FollowingItem): Boolean =
                    oldItem.id == newItem.id && oldItem.type == newItem.type

                override fun areContentsTheSame(oldItem: FollowingItem, newItem: FollowingItem): Boolean =
                    oldItem == newItem
            }
        }
    }

    class RecommendationItemViewHolder(itemView: View, listener: EventListener?) :
        RecyclerView.ViewHolder(itemView) {
        private val titleTv = itemView.findViewById<TextView>(R.id.newsland_stream_entity_recommendation_item_title)!!
        private val imageIv = itemView.findViewById<ImageView>(R.id.newsland_stream_entity_recommendation_item_image)!!
        private val followingCountTv =
            itemView.findViewById<TextView>(R.id.newsland_stream_entity_recommendation_item_following_count)!!
        private val followButton =
            itemView.findViewById<FollowButton>(R.id.newsland_stream_entity_recommendation_item_follow)!!

        /**
         * Set in bindView before a click can happen.
         */
        lateinit var item: FollowingItem

        init {
            itemView.setOnClickListener {
                listener?.onRecommendFollowingItemClicked(item)
            }
        }

        fun bindView(item: FollowingItem) {
            this.item = item
            titleTv.text = item.displayName
            imageIv.setUpWithFollowingItem(item)

            // A missing count hides the line.
            val followingCount = item.followingCount
            followingCountTv.visibility = if (followingCount != null) View.VISIBLE else View.GONE
            followingCountTv.text = followingCount?.let {
                itemView.context.getString(R.string.follow_count, it.toString())
            }

            // Only entity types the follow service knows get a follow button.
            val followType = FollowType.values().firstOrNull { it.value == item.type }
            followButton.visibility = if (followType != null) View.VISIBLE else View.GONE
            followType?.let {
                followButton.setup(item.id, it, item.displayName, item.imageUrl)
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: EventListener?) = RecommendationItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_newsland_entity_recommendation_item, parent, false),
                listener
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener?) = EntityRecommendationModuleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_entity_recommendation, parent, false),
            listener
        )
    }
}
