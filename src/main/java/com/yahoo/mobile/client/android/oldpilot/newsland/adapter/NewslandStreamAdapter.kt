/*
 * Turns a list of StreamAdapterItem values into RecyclerView rows for a news stream. Each item's
 * viewType is mapped back to an item class by StreamAdapterItem.getClazzFromViewType, and that
 * class picks the view holder to create. Binding then branches on the item's runtime type and
 * calls that holder's own bind method. ListAdapter diffs each submitted list with the companion's
 * diffCallback, which decides whether a changed row gets a full bind or a payload bind. Recycled
 * video and YmAd holders get a cleanup call, and Taboola ad holders report a position back so that
 * row can be refreshed once the ad is fetched.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdProvider
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.BannerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.BeltItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.BreakingNewsViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.CategoryTabNtkViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.CustomTabPreviewHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EcProductItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EmbedBlockViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EntityGalleryModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EntityRecommendationModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.HomeTabSuperNtkViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.InitLoaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.LoginHintViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.SMAdViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.ShortcutsViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StandpointBannerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StandpointEmptyBannerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StandpointStreamEmptyItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StoryItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StreamEmptyItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.TaboolaStreamAdViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.VideoItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.WidgetHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.YmAdViewHolder

/**
 * The listener is shared by every holder created with one, so a single implementation receives the
 * events of all row types that take it. videoStreamPlayerController is handed only to video rows.
 */
class NewslandStreamAdapter(
    val listener: EventListener,
    private val videoStreamPlayerController: AbuVideoStreamPlayerController,
    private val lifecycle: Lifecycle? = null,
    private val tabSpaceId: Long,
    private val tabId: String,
    private val taboolaStreamAdProvider: TaboolaStreamAdProvider?
) : ListAdapter<StreamAdapterItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val KEY_NEED_PARTIAL_REFRESH_CONTENT_ID = "key_need_partial_refresh_content_id"

        /**
         * One stateless callback in the companion object serves every adapter instance, because
         * ListAdapter takes it at construction.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<StreamAdapterItem>() {

            override fun areItemsTheSame(
                oldItem: StreamAdapterItem,
                newItem: StreamAdapterItem
            ): Boolean {
                // Only the new item is checked for ItemComparator, so the new item's type decides
                // how identity is judged. Other items count as the same row whenever their view
                // types match. For example, an old and a new Footer with different fields are
                // treated as one changed row rather than a removal and an insertion.
                return if (newItem is StreamAdapterItem.ItemComparator) {
                    newItem.areItemsTheSame(oldItem = oldItem)
                } else {
                    newItem.viewType == oldItem.viewType
                }
            }

            // Structural equality for data classes, so any field change marks the row as changed
            // and leads to getChangePayload.
            override fun areContentsTheSame(
                oldItem: StreamAdapterItem,
                newItem: StreamAdapterItem
            ): Boolean = oldItem == newItem

            override fun getChangePayload(
                oldItem: StreamAdapterItem,
                newItem: StreamAdapterItem
            ): Any? = if (newItem is StreamAdapterItem.Belt) {
                // A fresh non-null object makes the payload list non-empty, so a changed Belt is
                // rebound through bindView with payloads rather than as a brand-new bind. A
                // non-null payload also lets RecyclerView's default animator reuse the same holder
                // instead of cross-fading two of them.
                Any()
            } else {
                // The default returns null, so other changed items arrive with an empty payload
                // list and take the full-bind path.
                super.getChangePayload(oldItem, newItem)
            }
        }
    }

    /**
     * Combines the event listeners of the view holders created by this adapter.
     */
    interface EventListener :
        HomeTabSuperNtkViewHolder.EventListener,
        CategoryTabNtkViewHolder.EventListener,
        BeltItemViewHolder.EventListener,
        BreakingNewsViewHolder.EventListener,
        EmbedBlockViewHolder.EventListener,
        WidgetHeaderViewHolder.EventListener,
        StoryItemViewHolder.EventListener,
        VideoItemViewHolder.EventListener,
        EcProductItemViewHolder.EventListener,
        BannerViewHolder.EventListener,
        LoginHintViewHolder.EventListener,
        EntityGalleryModuleViewHolder.EventListener,
        FooterViewHolder.EventListener,
        EntityRecommendationModuleViewHolder.EventListener,
        ShortcutsViewHolder.EventListener,
        YmAdViewHolder.EventListener

    /**
     * The stored viewType is the only link between an item and the holder created for it, so it
     * must round-trip through getClazzFromViewType in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branching on the class object rather than the raw Int keeps the view type numbering
        // inside StreamAdapterItem.
        val clazz = StreamAdapterItem.getClazzFromViewType(viewType = viewType)
        return when (clazz) {
            StreamAdapterItem.HomeTabSuperNtk::class.java -> {
                HomeTabSuperNtkViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.CategoryTabNtk::class.java -> {
                CategoryTabNtkViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.Belt::class.java -> {
                BeltItemViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.BreakingNews::class.java -> {
                BreakingNewsViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.EmbedBlock::class.java -> {
                EmbedBlockViewHolder.create(parent = parent, listener = listener)
            }

            // Holders created without a listener here (this one, the standpoint, empty-state and
            // init loader holders, SMAd and Taboola) raise no events through EventListener.
            StreamAdapterItem.CustomTabPreviewHeader::class.java -> {
                CustomTabPreviewHeaderViewHolder.create(parent = parent)
            }

            StreamAdapterItem.WidgetHeader::class.java -> {
                WidgetHeaderViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.StoryItem::class.java -> {
                StoryItemViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.StandpointBannerItem::class.java -> {
                StandpointBannerViewHolder.create(parent = parent)
            }

            StreamAdapterItem.VideoItem::class.java -> {
                // Video rows are the only ones given the shared player controller; their recycle
                // hook is in onViewRecycled.
                VideoItemViewHolder.create(
                    parent = parent,
                    listener = listener,
                    videoStreamPlayerController = videoStreamPlayerController
                )
            }

            StreamAdapterItem.EcProductItem::class.java -> {
                EcProductItemViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.Shortcuts::class.java -> {
                ShortcutsViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.EntityGalleryModule::class.java -> {
                EntityGalleryModuleViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.EntityRecommendationModule::class.java -> {
                EntityRecommendationModuleViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.StandpointEmptyBannerItem::class.java -> {
                StandpointEmptyBannerViewHolder.create(parent = parent)
            }

            StreamAdapterItem.StreamEmptyItem::class.java -> {
                StreamEmptyItemViewHolder.create(parent = parent)
            }

            StreamAdapterItem.StandpointStreamEmptyItem::class.java -> {
                StandpointStreamEmptyItemViewHolder.create(parent = parent)
            }

            StreamAdapterItem.LoginHint::class.java -> {
                LoginHintViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.InitLoader::class.java -> {
                InitLoaderViewHolder.create(parent = parent)
            }

            StreamAdapterItem.SMAd::class.java -> {
                SMAdViewHolder.create(parent = parent)
            }

            StreamAdapterItem.YmAd::class.java -> {
                YmAdViewHolder.create(parent = parent, listener = listener)
            }
            StreamAdapterItem.TaboolaAd::class.java -> {
                TaboolaStreamAdViewHolder.create(parent)
            }

            StreamAdapterItem.Banner::class.java -> {
                BannerViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.Footer::class.java -> {
                FooterViewHolder.create(parent = parent, listener = listener)
            }

            StreamAdapterItem.Loader::class.java -> {
                // LoadingItemViewHolder comes from the common module and is built from the
                // parent's context, unlike the create factories above.
                LoadingItemViewHolder.newInstance(parent.context, parent)
            }

            // Unknown view types fall back to a loading item
            else -> LoadingItemViewHolder.newInstance(parent.context, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Routing through the payload overload with an empty list keeps a single dispatch, and the
        // empty list selects the full-bind path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    @Suppress("NestedBlockDepth")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Items with no branch below, such as Footer, LoginHint, InitLoader, Loader and the
        // empty-state items, get no bind call from this adapter. Every cast uses as?, so if a
        // holder does not match the item's type, binding is skipped silently rather than throwing.
        val item = getItem(position)
        when {
            item is StreamAdapterItem.HomeTabSuperNtk ||
                item is StreamAdapterItem.CategoryTabNtk ||
                item is StreamAdapterItem.StoryItem ||
                item is StreamAdapterItem.VideoItem ||
                item is StreamAdapterItem.EcProductItem ||
                item is StreamAdapterItem.StandpointBannerItem ||
                item is StreamAdapterItem.StandpointEmptyBannerItem -> {
                // Generic types are erased at runtime, so this cast succeeds for any holder
                // implementing BaseViewHolderAction, whatever its type argument. The item is
                // passed in as a plain StreamAdapterItem.
                @Suppress("UNCHECKED_CAST")
                val actionViewHolder = holder as? BaseViewHolderAction<StreamAdapterItem>
                // Empty payloads mean a full bind with the item. Otherwise only the payloads reach
                // partialBind, not the item itself, so a partial update depends entirely on what
                // the payload objects carry.
                if (payloads.isEmpty()) {
                    actionViewHolder?.bind(data = item)
                } else {
                    actionViewHolder?.partialBind(payloads = payloads)
                }
            }

            item is StreamAdapterItem.Belt -> {
                // Belt is the only branch that always forwards payloads. After a diff these hold
                // the plain marker object from getChangePayload, and on a full bind the list is
                // empty.
                val holderBinder = holder as? BeltItemViewHolder
                holderBinder?.bindView(data = item, payloads = payloads)
            }

            item is StreamAdapterItem.BreakingNews -> {
                val holderBinder = holder as? BreakingNewsViewHolder
                // Breaking news, widget header, custom tab header, banner and shortcuts holders
                // bind from the item alone. A payload-only notify rebinds them in full.
                holderBinder?.bindView(item)
            }

            item is StreamAdapterItem.EmbedBlock -> {
                val holderBinder = holder as? EmbedBlockViewHolder
                holderBinder?.bindView(item = item)
            }

            item is StreamAdapterItem.WidgetHeader -> {
                val holderBinder = holder as? WidgetHeaderViewHolder
                holderBinder?.bindView(item)
            }

            item is StreamAdapterItem.CustomTabPreviewHeader -> {
                val holderBinder = holder as? CustomTabPreviewHeaderViewHolder
                holderBinder?.bindView(item)
            }

            item is StreamAdapterItem.Banner -> {
                val holderBinder = holder as? BannerViewHolder
                holderBinder?.bindView(item)
            }

            item is StreamAdapterItem.Shortcuts -> {
                val holderBinder = holder as? ShortcutsViewHolder
                holderBinder?.bindView(item)
            }

            item is StreamAdapterItem.EntityGalleryModule -> {
                val holderBinder = holder as? EntityGalleryModuleViewHolder
                holderBinder?.bindView(item = item)
            }

            item is StreamAdapterItem.EntityRecommendationModule -> {
                val holderBinder = holder as? EntityRecommendationModuleViewHolder
                holderBinder?.bindView(item = item)
            }

            item is StreamAdapterItem.SMAd -> {
                val holderBinder = holder as? SMAdViewHolder
                // Only the item's placement reaches the SMAd holder, so other fields of the item
                // do not affect this row.
                holderBinder?.bindView(placement = item.placement)
            }
            item is StreamAdapterItem.YmAd -> {
                val holderBinder = holder as? YmAdViewHolder
                // YmAd binds from the whole item and also has a recycle hook in onViewRecycled.
                holderBinder?.bindView(item = item)
            }
            // The holder is matched by the TaboolaStreamAdView interface rather than by the holder
            // class. It receives the row position at bind time, and when the ad is fetched the
            // callback's position is notified without a payload, so that row comes back through
            // the full-bind path.
            item is StreamAdapterItem.TaboolaAd -> {
                (holder as? TaboolaStreamAdView<*>)?.bindView(item.request, position = position, onAdFetched = { changedPosition ->
                    notifyItemChanged(changedPosition)
                })
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // super runs first, then only video and YmAd holders get a per-holder cleanup. Every other
        // holder is reused with whatever state its last bind left.
        super.onViewRecycled(holder)
        when (holder) {
            is VideoItemViewHolder -> {
                holder.onViewRecycled()
            }
            is YmAdViewHolder ->{
                holder.onViewRecycled()
            }
        }
    }
}
