/*
 * Feeds a RecyclerView from a list of CozyEntityListAdapterItem rows and lets ListAdapter's
 * DiffUtil work out changes through each row's own isSameItem and isSameContent. Each row's Type
 * ordinal serves as its view type, which onCreateViewHolder turns back into a Type to pick the
 * holder; onBindViewHolder then fills that holder. The one Listener is handed to every holder that
 * takes callbacks, and the view model supplies the current subcategory choices at bind time.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder.ArticleRelatedEntityListDescriptionViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder.CategoryRelatedEntityListDescriptionViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder.CozyEntityViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder.ListErrorEmptyItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewmodel.CozyEntityListViewModel

class CozyEntityListAdapter(
        private val listener: Listener,
        private val viewModel: CozyEntityListViewModel): ListAdapter<CozyEntityListAdapterItem, BaseViewHolder<CozyEntityListAdapterItem>>(
        object : DiffUtil.ItemCallback<CozyEntityListAdapterItem>() {
            /**
             * DiffUtil asks this only after areItemsTheSame returned true, so both rows here
             * already share a class.
             */
            override fun areContentsTheSame(oldItem: CozyEntityListAdapterItem, newItem: CozyEntityListAdapterItem): Boolean {
                return oldItem.isSameContent(newItem)
            }

            /**
             * The class check comes first because several isSameItem overrides return true for any
             * other row; without it a Loader and a description row would count as one item and be
             * animated as a content change instead of a swap.
             */
            override fun areItemsTheSame(oldItem: CozyEntityListAdapterItem, newItem: CozyEntityListAdapterItem) = (oldItem::class.java
                    == newItem::class.java) && oldItem.isSameItem(newItem)
        }
) {
    // Joins the three holder listener interfaces so a single object can be passed to each holder
    // that needs callbacks.
    interface Listener:
                    CozyEntityViewHolder.Listener,
                    CategoryRelatedEntityListDescriptionViewHolder.Listener,
                    ListErrorEmptyItemViewHolder.Listener

    override fun onBindViewHolder(holder: BaseViewHolder<CozyEntityListAdapterItem>, position: Int) {
        val item = getItem(position)

        // This holder gets getters rather than values, so it reads the view model's selected
        // subcategories whenever it calls them, not just once at bind.
        if (holder is CategoryRelatedEntityListDescriptionViewHolder) {
            holder.bindView(item,
                    { viewModel.currentSelectedSubCategory1 },
                    {viewModel.currentSelectedSubCategory2 })
        } else {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CozyEntityListAdapterItem> {
        // Reverses getItemViewType: viewType is a Type ordinal, so 3 gives
        // CATEGORY_RELATED_LIST_DESCRIPTION and 0 gives LOAD.
        val type = CozyEntityListAdapterItem.Type.values()[viewType]

        return when(type) {
            CozyEntityListAdapterItem.Type.LOAD -> LoadingItemViewHolder.create(parent)
            CozyEntityListAdapterItem.Type.COZY_ENTITY -> CozyEntityViewHolder.create(parent, listener)
            CozyEntityListAdapterItem.Type.ARTICLE_RELATED_LIST_DESCRIPTION -> ArticleRelatedEntityListDescriptionViewHolder.create(parent)
            CozyEntityListAdapterItem.Type.CATEGORY_RELATED_LIST_DESCRIPTION -> CategoryRelatedEntityListDescriptionViewHolder.create(parent, listener = listener)
            CozyEntityListAdapterItem.Type.LIST_ERROR_EMPTY -> ListErrorEmptyItemViewHolder.create(parent, listener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type().ordinal
    }
}
