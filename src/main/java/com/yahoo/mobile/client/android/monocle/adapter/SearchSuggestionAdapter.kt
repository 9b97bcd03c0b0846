/*
 * Backs a search suggestion dropdown from one mutable list of suggestion items, turning each item
 * into one of six row kinds. getItemViewType maps an item's type to a ViewHolderType ordinal, and
 * getView turns that ordinal back into a row, reusing the holder stored on a recycled view or
 * creating one. Clicks from the holders pass through private relay listeners to the public
 * listeners, and a History header action also toggles history edit mode. The edit mode flag,
 * conditionData and typingKeyword are read at bind time, so a change to them shows only after
 * notifyDataSetChanged.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistActionViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistCategoryViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistEmptyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistPopularItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSectionHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSuggestionItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class SearchSuggestionAdapter : BaseAdapter(), Filterable {

    /**
     * The ordinals of these constants are the view type ids: getItemViewType returns them and
     * getView decodes them with values(), so both sides stay in step only while they share this
     * enum.
     */
    enum class ViewHolderType {
        Empty,
        Action,
        PopularKeywords,
        SectionHeader,
        SuggestionItem,
        Category,
    }

    /**
     * getData hands out this same list, so outside edits to it are not followed by
     * notifyDataSetChanged unless the caller triggers one.
     */
    private val dataSet = mutableListOf<MNCSuggestionItemData>()

    /**
     * Holders keep the private relay objects below rather than these fields, so replacing a
     * listener here affects rows that already exist without rebinding them.
     */
    private var suggestionItemListener: OnSuggestionItemClickListener? = null
    var sectionHeaderListener: AssistSectionHeaderViewHolder.OnSectionHeaderClickListener? = null
    var assistActionClickListener: AssistActionViewHolder.OnAssistActionClickListener? = null

    private var typingKeyword: String? = null
    private var conditionData: MNCConditionData? = null
    private var isHistoryEditMode = false

    private val onSuggestionItemClicked = object : OnSuggestionItemClickListener {
        override fun onSuggestionDeleteClick(suggestionText: String) {
            suggestionItemListener?.onSuggestionDeleteClick(suggestionText)
        }

        override fun onSuggestionItemClick(v: View) {
            suggestionItemListener?.onSuggestionItemClick(v)
        }
    }

    private val onSectionHeaderClickListener = object :
        AssistSectionHeaderViewHolder.OnSectionHeaderClickListener {

        // The outer listener is told first; only a History header also flips edit mode, and every
        // other header type is just forwarded.
        override fun onActionTextClicked(type: MNCSuggestionType) {
            sectionHeaderListener?.onActionTextClicked(type)
            when (type) {
                MNCSuggestionType.History -> switchHistoryEditingMode()
                else -> {
                }
            }
        }
    }

    private val onAssistActionClickListener =
        object : AssistActionViewHolder.OnAssistActionClickListener {
            override fun onActionTextClicked(type: AssistActionType) {
                assistActionClickListener?.onActionTextClicked(type)
            }
        }

    private val suggestionFilter = object : Filter() {
        // Uses the primary text, falls back to the secondary text when the primary is null or
        // empty, and returns "" when both are null or the value is not a suggestion item. For
        // example, primary "" and secondary "abc" give "abc".
        override fun convertResultToString(resultValue: Any?): CharSequence {
            val suggestionItem: MNCSuggestionItemData? = resultValue as? MNCSuggestionItemData
            var textValue = suggestionItem?.displayPrimaryText
            if (textValue.isNullOrEmpty()) {
                textValue = suggestionItem?.displaySecondaryText
            }
            return textValue ?: ""
        }

        // The constraint is ignored: the result is the live dataSet itself with its current size,
        // so nothing is ever filtered out.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()
            results.apply {
                values = dataSet
                count = dataSet.size
            }

            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // The count is a list size and so never negative, which means every publish redraws
            // the list.
            if (results.count >= 0) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns only the first delete-all action, or null when there is none.
     */
    private fun getDeleteAction() = dataSet.firstOrNull { it.isDeleteAction() }

    private fun getHistorySectionHeader() = dataSet.firstOrNull { it.isHistorySectionHeader() }

    /**
     * Resets the adapter's flag but not the header data's isEditing, and does not notify, so the
     * list is redrawn only when the caller triggers it.
     */
    fun clearData() {
        dataSet.clear()
        setHistoryEditingMode(false)
    }

    // At least one row is always shown so the empty view can be displayed
    override fun getCount() = dataSet.size.coerceAtLeast(1)

    fun getData() = dataSet

    override fun getFilter() = suggestionFilter

    /**
     * Returns null for an out-of-range position, including the placeholder row 0 shown while the
     * list is empty.
     */
    override fun getItem(position: Int): Any? = dataSet.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getItemViewType(position: Int): Int {
        // While the list is empty, every position is the single Empty row; otherwise the position
        // indexes dataSet directly.
        if (dataSet.isEmpty()) {
            return ViewHolderType.Empty.ordinal
        }
        val dataItem = dataSet[position]
        return when (dataItem.type) {
            MNCSuggestionType.Action -> ViewHolderType.Action.ordinal
            MNCSuggestionType.Category -> ViewHolderType.Category.ordinal
            MNCSuggestionType.PopularKeyword -> ViewHolderType.PopularKeywords.ordinal
            MNCSuggestionType.SectionHeader -> ViewHolderType.SectionHeader.ordinal
            else -> ViewHolderType.SuggestionItem.ordinal
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // The ordinal returned by getItemViewType is turned back into the enum here.
        val viewType = ViewHolderType.values()[getItemViewType(position)]
        var view = convertView

        when (viewType) {
            ViewHolderType.Action -> {
                val dataItem = dataSet[position]
                // The holder rides on the row view under holderTagId. If the recycled view has no
                // holder or a holder of another type, a new holder and view are made, and the
                // listener is wired only at creation.
                val viewData = view?.getTag(holderTagId)
                val holder: AssistActionViewHolder
                if (viewData is AssistActionViewHolder) {
                    holder = viewData
                } else {
                    holder = AssistActionViewHolder(parent)
                    view = holder.itemView
                    view.setTag(holderTagId, holder)
                    holder.listener = onAssistActionClickListener
                }
                // Binds null when actionData is not an AssistActionType.
                holder.bindTo((dataItem.actionData as? AssistActionType))
            }

            ViewHolderType.Category -> {
                val dataItem = dataSet[position]
                val viewData = view?.getTag(holderTagId)
                val holder: AssistCategoryViewHolder
                if (viewData is AssistCategoryViewHolder) {
                    holder = viewData
                } else {
                    holder = AssistCategoryViewHolder(parent)
                    view = holder.itemView
                    view.setTag(holderTagId, holder)
                    holder.suggestionItemListener = onSuggestionItemClicked
                }
                holder.bindTo(dataItem)
                // The row view carries its current item under dataTagId and is retagged on every
                // bind, because a reused view may have shown a different item.
                holder.itemView.setTag(dataTagId, dataItem)
            }

            // The empty row has no data and is never bound.
            ViewHolderType.Empty -> {
                val viewData = view?.getTag(holderTagId)
                val holder: AssistEmptyViewHolder
                if (viewData is AssistEmptyViewHolder) {
                    holder = viewData
                } else {
                    holder = AssistEmptyViewHolder(parent)
                    view = holder.itemView
                    view.setTag(holderTagId, holder)
                }
            }

            ViewHolderType.PopularKeywords -> {
                val dataItem = dataSet[position]
                val viewData = view?.getTag(holderTagId)
                val holder: AssistPopularItemViewHolder
                if (viewData is AssistPopularItemViewHolder) {
                    holder = viewData
                } else {
                    holder = AssistPopularItemViewHolder(parent)
                    view = holder.itemView
                    holder.suggestionItemListener = onSuggestionItemClicked
                    view.setTag(holderTagId, holder)
                }
                holder.bindTo(dataItem)
            }

            ViewHolderType.SectionHeader -> {
                val dataItem = dataSet[position]
                // Only History section headers get a view; any other header type leaves
                // convertView as is, or a blank view when there is none.
                val dataType = ((dataItem.actionData as? SectionHeaderData)?.type)

                when (dataType) {
                    MNCSuggestionType.History -> {
                        val viewData = view?.getTag(holderTagId)
                        val holder: AssistSectionHeaderViewHolder
                        if (viewData is AssistSectionHeaderViewHolder) {
                            holder = viewData
                        } else {
                            holder = AssistSectionHeaderViewHolder(MNCSuggestionType.History, parent)
                            view = holder.itemView
                            view.setTag(holderTagId, holder)
                            holder.listener = onSectionHeaderClickListener
                        }
                        holder.bindTo(dataItem)
                        holder.itemView.setTag(dataTagId, dataItem)
                    }
                    else -> {
                        view = view ?: View(parent.context)
                    }
                }
            }
            ViewHolderType.SuggestionItem -> {
                val dataItem = dataSet[position]
                val viewData = view?.getTag(holderTagId)
                val holder: AssistSuggestionItemViewHolder
                if (viewData is AssistSuggestionItemViewHolder) {
                    holder = viewData
                } else {
                    holder = AssistSuggestionItemViewHolder(parent)
                    view = holder.itemView
                    holder.suggestionItemListener = onSuggestionItemClicked
                    view.setTag(holderTagId, holder)
                }

                // A null typingKeyword is passed as "", and the adapter-wide edit mode flag is
                // applied to each suggestion row.
                holder.bindTo(conditionData, dataItem, typingKeyword ?: "", isHistoryEditMode)
                holder.itemView.setTag(dataTagId, dataItem)
            }
        }
        return view
    }

    /**
     * There are six row kinds, matching the ordinals 0 to 5 returned by getItemViewType.
     */
    override fun getViewTypeCount() = ViewHolderType.values().size

    /**
     * Removes the first History or Merchant item whose primary text exactly equals keyword
     * (case-sensitive). For example, removing the only history entry "shoes" leaves no History or
     * Merchant items, so the History header and the delete-all action are removed as well. When
     * nothing matches, the list is left as it is and no redraw happens.
     */
    fun removeHistoryData(keyword: String) {
        val dataItem = dataSet.firstOrNull {
            (it.type == MNCSuggestionType.History || it.type == MNCSuggestionType.Merchant) &&
                it.displayPrimaryText?.equals(keyword) == true
        }

        if (dataItem != null) {
            dataSet.remove(dataItem)

            val hasHistoryData = dataSet.any {
                it.type == MNCSuggestionType.History || it.type == MNCSuggestionType.Merchant
            }

            // Without any history entries left, the history header and the delete-all action go too
            if (!hasHistoryData) {
                getHistorySectionHeader()?.let { sh ->
                    dataSet.remove(sh)
                }

                getDeleteAction()?.let { delAction ->
                    dataSet.remove(delAction)
                }
            }

            notifyDataSetChanged()
        }
    }

    /**
     * A null list leaves the adapter empty, so it shows the Empty row, but it still notifies. Edit
     * mode is kept as it was.
     */
    fun setData(conditionData: MNCConditionData?, typingKeyword: String?, suggestionItems: List<MNCSuggestionItemData>?) {
        this.conditionData = conditionData
        this.typingKeyword = typingKeyword
        dataSet.clear()
        suggestionItems?.let {
            dataSet.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun setHistoryEditingMode(enable: Boolean) {
        isHistoryEditMode = enable
    }

    fun setSuggestionItemListener(listener: OnSuggestionItemClickListener?) {
        suggestionItemListener = listener
    }

    /**
     * The flag is flipped first, then copied into the History header's data so the header shows
     * the same state, and only then is the list redrawn.
     */
    fun switchHistoryEditingMode() {
        setHistoryEditingMode(!isHistoryEditMode)
        getHistorySectionHeader()?.switchHistoryEditMode(isHistoryEditMode)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Resource ids used as view tag keys: one for the row's holder and one for the item it
         * shows.
         */
        private val holderTagId = R.id.ymnc_assist_tag_viewholder
        private val dataTagId = R.id.ymnc_assist_tag_suggestion_data
    }
}
