/*
 * Drives the discover screen's RecyclerView by mapping each DiscoverItem subtype in currentList to
 * an integer view type, creating the matching holder for that type, and binding it either fully or
 * through a partial payload. Click and event listeners live in adapter fields and reach holders
 * only when they attach to the window; they are cleared again on detach. The public update methods
 * find target rows in currentList and call notifyItemChanged with a payload object, which arrives
 * back in the three-argument onBindViewHolder. Carousel rows need carouselView to be non-null at
 * full-bind time.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.ShowAddFriendFeatureHintPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateCouponStatusPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.config.DiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverBizConnectCouponViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverCarouselViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverNtkBannerPagerViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverOnboardingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nBannerViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nCollectionItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nRecommendationViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularBizConnectViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularCategoryBarViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularCategoryViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverStoreCouponViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverTopicViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverP13nItem
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType

/**
 * config is passed to the NTK banner holder and decides whether its pager starts on attach.
 * viewLifecycleOwnerLiveData is read only at topic bind time, so its value may still be null then.
 * carouselView can be swapped later through setCarouselView.
 */
class DiscoverAdapter(
    private val config: DiscoverFragmentConfig,
    private val viewLifecycleOwnerLiveData: LiveData<LifecycleOwner>,
    private var carouselView: TDSChatroomCarouselView?
) : ListAdapterCompat<DiscoverItem>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * getItemViewType and onCreateViewHolder must use the same integers; any value missing from
     * either when throws IllegalStateException. Each collection theme has its own type because its
     * holder is built with one fixed theme and RecyclerView recycles holders per type.
     */
    companion object {
        private const val VIEW_TYPE_POPULAR_CATEGORY = 1
        private const val VIEW_TYPE_PROMOTION = 2
        private const val VIEW_TYPE_ONBOARDING = 3
        private const val VIEW_TYPE_CAROUSEL = 4
        private const val VIEW_TYPE_TOPIC = 5
        private const val VIEW_TYPE_NTK_BANNER = 6
        private const val VIEW_TYPE_POPULAR_BIZCONNECT = 7
        private const val VIEW_TYPE_BIZCONNECT_COUPON = 8
        private const val VIEW_TYPE_EC_STORE_COUPON = 9
        private const val VIEW_TYPE_P13N_HEADER = 10
        private const val VIEW_TYPE_P13N_BANNER = 11
        private const val VIEW_TYPE_P13N_RECOMMENDATION = 12
        private const val VIEW_TYPE_P13N_TEXT_ITEM = 13
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_1 = 14
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_2 = 15
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_3 = 16
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_4 = 17
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_5 = 18
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_6 = 19
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_7 = 20
        private const val VIEW_TYPE_P13N_COLLECTION_ITEM_8 = 21
        private const val VIEW_TYPE_P13N_COUPON_ITEM = 22

        /**
         * Rows are matched by id alone, so a changed row with the same id is rebound rather than
         * removed and inserted. Contents compare hashCode first as a cheap early exit, and equals
         * confirms a match when the hashes agree.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<DiscoverItem>() {
            override fun areItemsTheSame(oldItem: DiscoverItem, newItem: DiscoverItem) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: DiscoverItem, newItem: DiscoverItem) =
                oldItem.hashCode() == newItem.hashCode() && oldItem == newItem
        }
    }

    /**
     * The listener fields hold the latest listener, which may be null, because holders are
     * recycled; onViewAttachedToWindow copies the value onto each holder as it appears.
     */
    private var popularCategoryClickListener: DiscoverPopularCategoryViewHolder.OnPopularCategoryClickListener? =
        null
    private var ntkBannerClickListener: DiscoverNtkBannerPagerViewHolder.OnNtkBannerClickListener? =
        null
    private var popularBizConnectEventListener: DiscoverPopularBizConnectViewHolder.EventListener? =
        null
    private var storeCouponEventListener: DiscoverStoreCouponViewHolder.EventListener? =
        null

    /**
     * Picks a holder layout from the type of the row's last message content. A null lastMessage or
     * an unlisted content type falls to the plain text item. Example: collection content whose
     * theme maps to THEME_3 yields VIEW_TYPE_P13N_COLLECTION_ITEM_3, which is 16.
     */
    private fun getBizConnectItemViewType(item: DiscoverP13nItem): Int {
        return when (val content = item.entity.lastMessage?.content) {
            is TDSMessageContentText -> VIEW_TYPE_P13N_TEXT_ITEM
            is TDSMessageContentCollection -> {
                // This when has no else branch, so it covers every CollectionTheme value; how
                // unknown theme ids are handled depends on fromThemeId.
                when (CollectionTheme.fromThemeId(content.theme)) {
                    CollectionTheme.THEME_1 -> VIEW_TYPE_P13N_COLLECTION_ITEM_1
                    CollectionTheme.THEME_2 -> VIEW_TYPE_P13N_COLLECTION_ITEM_2
                    CollectionTheme.THEME_3 -> VIEW_TYPE_P13N_COLLECTION_ITEM_3
                    CollectionTheme.THEME_4 -> VIEW_TYPE_P13N_COLLECTION_ITEM_4
                    CollectionTheme.THEME_5 -> VIEW_TYPE_P13N_COLLECTION_ITEM_5
                    CollectionTheme.THEME_6 -> VIEW_TYPE_P13N_COLLECTION_ITEM_6
                    CollectionTheme.THEME_7 -> VIEW_TYPE_P13N_COLLECTION_ITEM_7
                    CollectionTheme.THEME_8 -> VIEW_TYPE_P13N_COLLECTION_ITEM_8
                }
            }
            is TDSMessageContentCarousel -> {
                // Carousel content reuses the theme-1 collection holder instead of having a type
                // of its own.
                VIEW_TYPE_P13N_COLLECTION_ITEM_1
            }
            is TDSMessageContentBizConnectCoupon -> {
                VIEW_TYPE_P13N_COUPON_ITEM
            }
            else -> VIEW_TYPE_P13N_TEXT_ITEM
        }
    }

    /**
     * Returns -1 when the list has no P13nItem row.
     */
    fun findFirstP13nPosition() = currentList.indexOfFirst { it is DiscoverItem.P13nItem }

    override fun getItemCount() = currentList.size

    /**
     * Adding a DiscoverItem subtype requires a branch here, a holder in onCreateViewHolder and a
     * bind branch in onBindViewHolder; otherwise this method throws for that row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is DiscoverItem.Onboarding -> VIEW_TYPE_ONBOARDING
            item is DiscoverItem.Carousel -> VIEW_TYPE_CAROUSEL
            item is DiscoverItem.Topic -> VIEW_TYPE_TOPIC
            item is DiscoverItem.PopularCategories -> VIEW_TYPE_POPULAR_CATEGORY
            item is DiscoverItem.NtkBanner -> VIEW_TYPE_NTK_BANNER
            item is DiscoverItem.PopularBizConnect -> VIEW_TYPE_POPULAR_BIZCONNECT
            item is DiscoverItem.BizConnectCoupon -> VIEW_TYPE_BIZCONNECT_COUPON
            item is DiscoverItem.StoreCouponCampaign -> VIEW_TYPE_EC_STORE_COUPON
            item is DiscoverItem.P13nHeader -> VIEW_TYPE_P13N_HEADER
            // P13n item rows do not have a single type; the type comes from their message content.
            item is DiscoverItem.P13nItem -> getBizConnectItemViewType(item.item)
            item is DiscoverItem.P13nBanner -> VIEW_TYPE_P13N_BANNER
            item is DiscoverItem.P13nRecommendation -> VIEW_TYPE_P13N_RECOMMENDATION
            else -> {
                throw IllegalStateException("unsupported view type at position: $position")
            }
        }
    }

    /**
     * This is true only for the personalised header row, not for P13n item, banner or
     * recommendation rows. The position must be valid, because getItem is called with it.
     */
    fun isP13n(position: Int): Boolean{
        return VIEW_TYPE_P13N_HEADER == getItemViewType(position)
    }

    /**
     * A partial bind uses the payloads queued by notifyItemChanged in the update methods below. An
     * empty list means a full bind. Otherwise each payload updates the holder itself, and any
     * payload type not listed here is skipped without a rebind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        payloads.forEach { payload ->
            when (payload) {
                is UpdateFriendStatusPayload -> payload.applyTo(holder)
                is ShowAddFriendFeatureHintPayload -> payload.applyTo(holder)
                is UpdateCouponStatusPayload -> payload.applyTo(holder)
            }
        }
    }

    /**
     * Builds a holder for the view type chosen by getItemViewType; a type with no branch here
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_POPULAR_CATEGORY -> DiscoverPopularCategoryBarViewHolder(parent)
            VIEW_TYPE_ONBOARDING -> DiscoverOnboardingViewHolder(parent)
            VIEW_TYPE_CAROUSEL -> DiscoverCarouselViewHolder(parent)
            VIEW_TYPE_TOPIC -> DiscoverTopicViewHolder(parent)
            VIEW_TYPE_NTK_BANNER -> DiscoverNtkBannerPagerViewHolder(parent, config)
            VIEW_TYPE_POPULAR_BIZCONNECT -> DiscoverPopularBizConnectViewHolder(parent)
            VIEW_TYPE_BIZCONNECT_COUPON -> DiscoverBizConnectCouponViewHolder(parent)
            VIEW_TYPE_EC_STORE_COUPON -> DiscoverStoreCouponViewHolder(parent)
            VIEW_TYPE_P13N_HEADER -> DiscoverP13nHeaderViewHolder(parent)
            VIEW_TYPE_P13N_BANNER -> DiscoverP13nBannerViewHolder(parent)
            VIEW_TYPE_P13N_RECOMMENDATION -> DiscoverP13nRecommendationViewHolder(parent)
            VIEW_TYPE_P13N_TEXT_ITEM -> DiscoverP13nItemViewHolder(parent)
            VIEW_TYPE_P13N_COLLECTION_ITEM_1 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_1
            )
            VIEW_TYPE_P13N_COLLECTION_ITEM_2 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_2
            )
            VIEW_TYPE_P13N_COLLECTION_ITEM_3 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_3
            )
            VIEW_TYPE_P13N_COLLECTION_ITEM_4 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_4
            )
            VIEW_TYPE_P13N_COLLECTION_ITEM_5 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_5
            )
            VIEW_TYPE_P13N_COLLECTION_ITEM_6 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_6
            )
            VIEW_TYPE_P13N_COLLECTION_ITEM_7 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_7
            )
            VIEW_TYPE_P13N_COLLECTION_ITEM_8 -> DiscoverP13nCollectionItemViewHolder(
                parent,
                CollectionTheme.THEME_8
            )
            VIEW_TYPE_P13N_COUPON_ITEM -> DiscoverP13nCouponItemViewHolder(
                parent
            )

            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }

        // Every new holder gets the configuration from the delegated DefaultConfigurableAdapter
        // before RecyclerView sees it.
        configuration.applyTo(holder)
        return holder
    }

    /**
     * Listeners set after a holder is already on screen reach it only the next time it attaches.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is DiscoverPopularCategoryBarViewHolder -> {
                holder.setOnPopularCategoryClickListener(popularCategoryClickListener)
            }
            is DiscoverNtkBannerPagerViewHolder -> {
                holder.setOnBannerClickListener(ntkBannerClickListener)
                // The NTK pager auto-starts only when the add-friend feature hint is disabled in
                // config.
                if (!config.showAddFriendFeatureHint) {
                    holder.startCarousel()
                }
            }
            is DiscoverPopularBizConnectViewHolder -> {
                holder.setEventListener(popularBizConnectEventListener)
            }
            is DiscoverStoreCouponViewHolder -> {
                holder.setEventListener(storeCouponEventListener)
            }
        }
    }

    /**
     * Mirrors attach: listener references are dropped and the NTK holder's clear() is called, so
     * off-screen holders keep no callbacks.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is DiscoverNtkBannerPagerViewHolder -> holder.clear()
            is DiscoverPopularCategoryBarViewHolder -> holder.setOnPopularCategoryClickListener(null)
            is DiscoverPopularBizConnectViewHolder -> holder.setEventListener(null)
            is DiscoverStoreCouponViewHolder -> holder.setEventListener(null)
        }
    }

    /**
     * Passing null here makes the next full bind of a carousel row throw.
     */
    fun setCarouselView(carouselView: TDSChatroomCarouselView?) {
        this.carouselView = carouselView
    }

    /**
     * The listener setters only store the value; visible holders receive it on their next attach.
     */
    fun setOnCategoryItemClickListener(
        listener: DiscoverPopularCategoryViewHolder.OnPopularCategoryClickListener?
    ) {
        popularCategoryClickListener = listener
    }

    fun setOnNtkBannerClickListener(listener: DiscoverNtkBannerPagerViewHolder.OnNtkBannerClickListener) {
        ntkBannerClickListener = listener
    }

    fun setOnPopularBizConnectEventListener(listener: DiscoverPopularBizConnectViewHolder.EventListener) {
        popularBizConnectEventListener = listener
    }

    fun setStoreCouponEventListener(listener: DiscoverStoreCouponViewHolder.EventListener) {
        storeCouponEventListener = listener
    }

    /**
     * setData from the listing library runs for every holder before the type-specific bind. The
     * hard casts rely on getItemViewType having chosen the holder from the same item, so a
     * mismatch fails with ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        when (holder) {
            is DiscoverCarouselViewHolder -> holder.bindTo(
                carouselView ?: throw IllegalStateException("ChatroomCarouselView is null"),
                (item as DiscoverItem.Carousel).dailyCheckIn
            )
            is DiscoverTopicViewHolder -> {
                // When the item is not a Topic, the bind stops here and the holder keeps whatever
                // it showed before.
                val topic = (item as? DiscoverItem.Topic)?.topic ?: return
                holder.bindTo(topic, viewLifecycleOwnerLiveData.value)
            }
            is DiscoverPopularCategoryBarViewHolder -> {
                // A non-matching item binds an empty category list instead of failing.
                val categories = (item as? DiscoverItem.PopularCategories)?.categories ?: emptyList()
                holder.bindTo(categories)
            }
            is DiscoverNtkBannerPagerViewHolder -> {
                holder.bindTo(item as DiscoverItem.NtkBanner)
            }
            is DiscoverPopularBizConnectViewHolder -> {
                holder.bindTo(item as DiscoverItem.PopularBizConnect)
            }
            is DiscoverBizConnectCouponViewHolder -> {
                holder.bindTo(item as DiscoverItem.BizConnectCoupon)
            }
            is DiscoverStoreCouponViewHolder -> {
                holder.bindTo(item as DiscoverItem.StoreCouponCampaign)
            }
            is DiscoverP13nItemViewHolder -> {
                holder.bindTo(item as DiscoverItem.P13nItem)
            }
            is DiscoverP13nRecommendationViewHolder -> {
                holder.bindTo(item as DiscoverItem.P13nRecommendation)
            }
            is DiscoverP13nCollectionItemViewHolder -> holder.bindTo(item as DiscoverItem.P13nItem)
            is DiscoverP13nCouponItemViewHolder -> holder.bindTo(item as DiscoverItem.P13nItem)
        }
    }

    /**
     * FeatureHintManager decides first whether the hint may be shown. Only ADD_FRIEND has an
     * effect, and it is routed as a payload to the first NTK banner row.
     */
    fun showFeatureHint(type: TDSFeatureHintType) {
        if (!FeatureHintManager.canShowFeatureHint(type)) {
            return
        }

        when (type) {
            TDSFeatureHintType.ADD_FRIEND -> {
                // show add friend option feature hint in ntk banner
                val position = currentList.indexOfFirst { it is DiscoverItem.NtkBanner }
                // indexOfFirst returns -1 when no banner row exists, and then nothing is notified.
                if (position != -1) {
                    notifyItemChanged(position, ShowAddFriendFeatureHintPayload())
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Only the first BizConnectCoupon row receives the status; when there is none, target is -1
     * and no notification is sent.
     */
    fun updateCouponAcquireStatus(acquireStatus: BizConnectCouponAcquireStatus) {
        val target = currentList.indexOfFirst { it is DiscoverItem.BizConnectCoupon }
        if (target >= 0) {
            notifyItemChanged(target, UpdateCouponStatusPayload(acquireStatus))
        }
    }

    /**
     * Walks every row and matches against friend.targetId. NTK banner rows are notified whatever
     * their id. Topic and P13n item rows are notified only on an id match. Recommendation rows are
     * notified whether or not one of their items matched. Matching models have isFriend changed in
     * place, so later full binds show the new state without a new list being submitted.
     */
    fun updateFriendStatus(friend: TDSBizConnectFriend, isFriend: Boolean) {
        val bizConnectId = friend.targetId

        currentList.forEachIndexed { index, item ->
            if (item is DiscoverItem.NtkBanner) {
                notifyItemChanged(index, UpdateFriendStatusPayload(friend, isFriend))
            } else if (item is DiscoverItem.Topic && item.topic.banner?.entity?.id == bizConnectId) {
                (currentList.getOrNull(index) as? DiscoverItem.Topic)?.let {
                    it.topic.banner?.isFriend = isFriend
                    notifyItemChanged(index, UpdateFriendStatusPayload(friend, isFriend))
                }
            } else if (item is DiscoverItem.P13nItem && item.item.entity.id == bizConnectId) {
                item.item.isFriend = isFriend
                notifyItemChanged(index, UpdateFriendStatusPayload(friend, isFriend))
            } else if (item is DiscoverItem.P13nRecommendation) {
                // find returns the first item with that entity id, or null, in which case no item
                // in the row is changed.
                val p13nItem = item.items.find { it.entity.id == bizConnectId }
                p13nItem?.isFriend = isFriend
                notifyItemChanged(index, UpdateFriendStatusPayload(friend, isFriend))
            }
        }
    }
}
