/*
 * Turns permanent menu items into RecyclerView rows of four kinds: a header, or content with no
 * image, with an icon or with an image. getItemViewType chooses the kind from each item's type and
 * image fields and returns its ordinal. onCreateViewHolder turns that ordinal back into the kind,
 * builds a header or content holder (sized in dp for icon and image rows) and applies the
 * adapter's configuration. onBindViewHolder then gives the item to that holder. The view type
 * number only has meaning through PermanentMenuViewType, so both methods depend on the same enum
 * order.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuType
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuContentViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

internal class PermanentMenuListAdapter
    : ListAdapterCompat<TDSPermanentMenuItem>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Both checks use plain equality, so an item with any changed field is treated by DiffUtil
         * as a different item, not an updated one.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSPermanentMenuItem>() {
            override fun areContentsTheSame(oldItem: TDSPermanentMenuItem, newItem: TDSPermanentMenuItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: TDSPermanentMenuItem, newItem: TDSPermanentMenuItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.type) {
            TDSPermanentMenuType.Header -> {
                PermanentMenuViewType.Header
            }
            TDSPermanentMenuType.Content -> {
                // A drawable resource takes priority over a URL, so an item with both becomes
                // ContentIcon. A null, empty or blank URL with no resource falls through to
                // ContentOnly.
                when {
                    item.imageResId != null -> PermanentMenuViewType.ContentIcon
                    item.imageUrl.isNullOrBlank() == false -> PermanentMenuViewType.ContentImage
                    else -> PermanentMenuViewType.ContentOnly
                }
            }
        }.ordinal
    }

    @Suppress("MoveVariableDeclarationIntoWhen")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)

        // Holders of any other type get no bindData call.
        when (holder) {
            is PermanentMenuHeaderViewHolder -> {
                holder.bindData(item)
            }
            is PermanentMenuContentViewHolder -> {
                holder.bindData(item)
            }
        }
    }

    @Suppress("ReplaceArrayOfWithLiteral")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the ordinal returned by getItemViewType, so indexing values() gives back the
        // same enum constant.
        val viewHolder = when (PermanentMenuViewType.values()[viewType]) {
            PermanentMenuViewType.Header -> {
                PermanentMenuHeaderViewHolder(parent)
            }
            PermanentMenuViewType.ContentOnly -> {
                PermanentMenuContentViewHolder(parent)
            }
            PermanentMenuViewType.ContentIcon -> {
                // Icon rows pass 24 dp and image rows pass 28 dp to the content holder.
                // ContentOnly uses the holder's default.
                PermanentMenuContentViewHolder(parent, 24.dpInt)
            }
            PermanentMenuViewType.ContentImage -> {
                PermanentMenuContentViewHolder(parent, 28.dpInt)
            }
        }

        // configuration comes from the delegated DefaultConfigurableAdapter and is applied to
        // every new holder before it is returned.
        configuration.applyTo(viewHolder)

        return viewHolder
    }

    internal enum class PermanentMenuViewType {
        Header,
        ContentOnly,
        ContentIcon,
        ContentImage,
    }
}
