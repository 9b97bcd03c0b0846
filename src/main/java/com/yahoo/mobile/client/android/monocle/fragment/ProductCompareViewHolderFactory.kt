/*
 * Maps compare-table data objects to view types and view holders for the TableViewHolderFactory
 * base. getItemViewType picks an integer from the data's class, createViewHolder builds the
 * matching holder for that integer, and bindViewHolder casts the data back to the class that
 * holder expects. The three must stay in step, so a new cell kind needs a constant plus a branch
 * in each of getItemViewType, createViewHolder and bindViewHolder.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder
import com.yahoo.mobile.client.android.monocle.view.TableViewHolderFactory

class ProductCompareViewHolderFactory : TableViewHolderFactory() {

    /**
     * View type ids, each tying one holder class to one data class, so the values must stay
     * distinct.
     */
    companion object {
        const val VIEW_TYPE_HEADER_TITLE = 0
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_SECTION = 2
        const val VIEW_TYPE_ROW_TITLE = 3
        const val VIEW_TYPE_ROW_ITEM = 4
        const val VIEW_TYPE_ROW_ITEM_RATING = 5
        const val VIEW_TYPE_ROW_ITEM_TAGS = 6
    }

    override fun bindViewHolder(
        holder: TableViewHolder,
        position: Int,
        data: Any
    ) {
        // A holder not listed here is left unbound with no error, while mismatched data throws
        // ClassCastException from the cast, for example a ProductCompareSection handed to a
        // ProductCompareRowTitleViewHolder.
        when (holder) {
            is ProductCompareHeaderTitleViewHolder -> holder.bindTo(data as ProductCompareHeaderTitle)
            is ProductCompareHeaderViewHolder -> holder.bindTo(data as ProductCompareHeader)
            is ProductCompareSectionViewHolder -> holder.bindTo(data as ProductCompareSection)
            is ProductCompareRowTitleViewHolder -> holder.bindTo(data as ProductCompareRowTitle)
            is ProductCompareRowItemViewHolder -> holder.bindTo(data as ProductCompareRowItem)
            is ProductCompareRowItemRatingViewHolder -> holder.bindTo(data as ProductCompareRowItemRating)
            is ProductCompareRowItemTagsViewHolder -> holder.bindTo(data as ProductCompareRowItemTags)
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        // An unknown id, such as 7, throws instead of producing a holder.
        return when (viewType) {
            VIEW_TYPE_HEADER_TITLE -> ProductCompareHeaderTitleViewHolder(parent)
            VIEW_TYPE_HEADER -> ProductCompareHeaderViewHolder(parent)
            VIEW_TYPE_SECTION -> ProductCompareSectionViewHolder(parent)
            VIEW_TYPE_ROW_TITLE -> ProductCompareRowTitleViewHolder(parent)
            VIEW_TYPE_ROW_ITEM -> ProductCompareRowItemViewHolder(parent)
            VIEW_TYPE_ROW_ITEM_RATING -> ProductCompareRowItemRatingViewHolder(parent)
            VIEW_TYPE_ROW_ITEM_TAGS -> ProductCompareRowItemTagsViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type $viewType")
        }
    }

    /**
     * These fixed ids are the same constants that getItemViewType returns for header title,
     * section and row title data.
     */
    override fun getHeaderTitleViewType(): Int {
        return VIEW_TYPE_HEADER_TITLE
    }

    override fun getSectionViewType(): Int {
        return VIEW_TYPE_SECTION
    }

    override fun getRowTitleViewType(): Int {
        return VIEW_TYPE_ROW_TITLE
    }

    override fun getItemViewType(data: Any): Int {
        return when (data) {
            is ProductCompareHeaderTitle -> VIEW_TYPE_HEADER_TITLE
            is ProductCompareHeader -> VIEW_TYPE_HEADER
            is ProductCompareSection -> VIEW_TYPE_SECTION
            is ProductCompareRowTitle -> VIEW_TYPE_ROW_TITLE
            is ProductCompareRowItem -> VIEW_TYPE_ROW_ITEM
            is ProductCompareRowItemRating -> VIEW_TYPE_ROW_ITEM_RATING
            is ProductCompareRowItemTags -> VIEW_TYPE_ROW_ITEM_TAGS
            else -> throw IllegalStateException("Unsupported view type for ${data.javaClass.simpleName}")
        }
    }
}
