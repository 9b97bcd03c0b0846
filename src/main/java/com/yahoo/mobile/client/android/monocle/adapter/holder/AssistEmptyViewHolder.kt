package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.R

/**
 * The single row that SearchSuggestionAdapter shows when it has no suggestion to list; it binds
 * no data.
 */
class AssistEmptyViewHolder(val parent: ViewGroup) {

    val itemView: View =
        LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_suggestion_empty, parent, false)
}
