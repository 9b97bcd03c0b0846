/*
 * Feeds a RecyclerView with the discount page's mixed rows. getItemViewType maps each
 * DiscountAdapterData subtype to a view type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder casts the item back and binds it with the shared handler. The only mutable
 * state is the big sign's autoSwipe. It is applied on full bind and on attach and forced off on
 * detach. toggleNTKAutoSwipe changes it and sends it to position 0 as a payload.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import android.content.Context
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.BannerEntryViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.BigSignModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.CategoryModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.DiscountItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.IconWallModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.SectionHeaderViewHolder

/**
 * autoSwipe is a var because toggleNTKAutoSwipe rewrites it, and every later bind or attach of a
 * big sign holder reads the new value.
 */
class DiscountAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val discountHandler: DiscountHandlerListener,
    private val disclaimerClickListener: OnClickListener,
    private var autoSwipe: Boolean = false,
    private val onItemChanged: () -> Unit
) : ListAdapter<DiscountAdapterData, ViewHolder>(DiscountDiffUtilCallBack()) {

    /**
     * Each constant's ordinal is its view type, running from 0 for LOADING to 6 for BANNER_ENTRY.
     * Reordering the constants changes these integers.
     */
    enum class ItemView {
        LOADING,
        SECTION_HEADER,
        BIG_SIGN,
        ICON_WALL,
        CATEGORY,
        DISCOUNT_ITEM,
        BANNER_ENTRY;

        val type: Int = ordinal
    }

    /**
     * With no payloads this falls back to the full bind. Otherwise only Boolean payloads sent to a
     * big sign holder are applied, as its new swipe state, and other holders are left as they are.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (holder is BigSignModuleViewHolder) {
                for (payload in payloads) {
                    if (payload is Boolean) {
                        holder.toggleSwipe(payload)
                    }
                }
            }
        }
    }

    /**
     * Each branch casts the item to the type that getItemViewType paired with this holder, so a
     * mismatch throws ClassCastException. The discount item branch instead checks the type and
     * leaves the holder unbound if the item is not a TopicItemAdapterData.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is SectionHeaderViewHolder -> {
                val item = getItem(position) as SectionHeaderAdapterData
                holder.bind(item)
            }

            is BigSignModuleViewHolder -> {
                val item = getItem(position) as BigSignAdapterData
                // One handler fills both listener parameters, since DiscountHandlerListener
                // extends several listener interfaces.
                holder.bind(
                    item,
                    discountHandler,
                    discountHandler
                )

                // Reapplies the current state so a recycled holder does not keep its previous
                // swipe setting.
                holder.toggleSwipe(autoSwipe)
            }

            is CategoryModuleViewHolder -> {
                holder.bind(getItem(position) as CategoryAdapterData, discountHandler)
            }

            is IconWallModuleViewHolder -> {
                val item = getItem(position) as IconWallAdapterData
                holder.bind(
                    item,
                    discountHandler,
                    discountHandler,
                    disclaimerClickListener
                )
            }

            is DiscountItemViewHolder -> {
                val item = getItem(position)
                if (item is TopicItemAdapterData) {
                    holder.bind(item.toDiscountItem(context), discountHandler)
                }
            }

            is BannerEntryViewHolder -> {
                holder.bind(getItem(position) as BannerAdapterData, discountHandler)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past the list size map to LOADING. An item of an unlisted subtype throws
        // DeveloperError carrying its position and data.
        if (position >= super.getItemCount()) {
            return ItemView.LOADING.type
        }

        return when (val item = getItem(position)) {
            is SectionHeaderAdapterData -> ItemView.SECTION_HEADER.type
            is BigSignAdapterData -> ItemView.BIG_SIGN.type
            is CategoryAdapterData -> ItemView.CATEGORY.type
            is IconWallAdapterData -> ItemView.ICON_WALL.type
            is TopicItemAdapterData -> ItemView.DISCOUNT_ITEM.type
            is BannerAdapterData -> ItemView.BANNER_ENTRY.type
            else -> throw DeveloperError("pos: $position, data: $item")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when {
            viewType == ItemView.LOADING.type -> {
                LoadingItemViewHolder.newInstance(parent.context, parent)
            }

            viewType == ItemView.SECTION_HEADER.type -> {
                SectionHeaderViewHolder.create(parent)
            }

            viewType == ItemView.BIG_SIGN.type -> {
                BigSignModuleViewHolder.create(parent)
            }

            viewType == ItemView.CATEGORY.type -> {
                CategoryModuleViewHolder.create(parent)
            }

            viewType == ItemView.ICON_WALL.type -> {
                IconWallModuleViewHolder.create(parent)
            }

            viewType == ItemView.DISCOUNT_ITEM.type -> {
                DiscountItemViewHolder.create(parent)
            }

            viewType == ItemView.BANNER_ENTRY.type -> {
                BannerEntryViewHolder.create(parent)
            }

            else -> throw DeveloperError("type: $viewType")
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BigSignModuleViewHolder) {
            // Resumes swiping with the latest autoSwipe when a big sign row comes on screen.
            holder.toggleSwipe(autoSwipe)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BigSignModuleViewHolder) {
            // Stops swiping while the row is off screen without touching autoSwipe, so reattaching
            // restores the requested state.
            holder.toggleSwipe(false)
        }
    }

    /**
     * Stores the flag first so later binds and attaches use it, then notifies position 0 with the
     * Boolean as payload. For example, toggleNTKAutoSwipe(false) stops a big sign at position 0
     * without rebinding its data.
     */
    fun toggleNTKAutoSwipe(autoSwipe: Boolean) {
        this.autoSwipe = autoSwipe
        notifyItemChanged(0, autoSwipe)
    }

    /**
     * One callback object for item clicks, big sign swipes and icon wall swipes, passed to every
     * holder except section headers.
     */
    interface DiscountHandlerListener : DiscountItemViewClickListener, BigSignSwipeListener,
        IconWallSwipeListener
}
