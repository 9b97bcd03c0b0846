/*
 * Inflates and binds a section header row with a title and an action text for one suggestion type,
 * which is fixed at construction. Clicking the action reports that fixed type to the listener.
 * bindTo only updates the action label, and only for history headers, where it switches between
 * the edit and done labels according to the editing flag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * type is fixed for the holder's lifetime and is what click events report.
 */
class AssistSectionHeaderViewHolder(private val type: MNCSuggestionType, parent: ViewGroup) {

    val itemView: View
    val title: TextView
    val action : TextView

    var listener: OnSectionHeaderClickListener? = null

    init {
        LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_suggestion_header, parent, false).let {
            itemView = it
            itemView.findViewById<View>(R.id.ymnc_assist_suggestion_header_title).let {
                title = it as TextView
            }
            itemView.findViewById<View>(R.id.ymnc_assist_suggestion_header_action).let {
                action = it as TextView
                // Reports the constructor type, not the bound data, so each suggestion type needs
                // its own holder.
                it.setOnClickListener { listener?.onActionTextClicked(type) }
            }

        }
    }

    fun bindTo(suggestionItem: MNCSuggestionItemData) {
        val headerItem = (suggestionItem.actionData as? SectionHeaderData)
        // A missing or non-header actionData gives null, which never equals History, so the label
        // stays as it was; bindTo does not set title at all.
        if(headerItem?.type == MNCSuggestionType.History) {
            val hisotryData = headerItem.data as? SectionHeaderHistoryData
            // A null or non-history data object counts as not editing and shows the edit label.
            if(hisotryData?.isEditing == true) {
                action.text = string(R.string.ymnc_search_assist_history_edit_done)
            } else {
                action.text = string(R.string.ymnc_search_assist_history_edit)
            }
        }
    }

    interface OnSectionHeaderClickListener {
        fun onActionTextClicked(type: MNCSuggestionType)
    }
}
