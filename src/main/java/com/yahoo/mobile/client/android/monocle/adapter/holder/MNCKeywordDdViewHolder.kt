/*
 * Holds a keyword row in a RecyclerView. On each bind, the row's KeywordDdView receives the
 * suggestion, display mode and predicted category ids, and it reports its keyword count back to
 * callers.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCKeywordSuggestion
import com.yahoo.mobile.client.android.monocle.view.KeywordDdView

class MNCKeywordDdViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val keywordsLayout: KeywordDdView by lazy { itemView.findViewById(R.id.ymnc_keyword_dd) }

    init {
        // Reading keywordsLayout here forces the lazy lookup during construction, so the layout
        // must already contain ymnc_keyword_dd by then.
        config {
            nestedRecyclerViews = listOf(keywordsLayout.getClickableRecyclerView())
        }
    }

    fun bindTo(suggestion: MNCKeywordSuggestion?, displayMode: MNCDisplayMode, predictedCategoryIds: List<String>) {
        keywordsLayout.setData(suggestion, displayMode, predictedCategoryIds)
    }

    fun getKeywordCount() : Int {
        return keywordsLayout.getKeywordCount()
    }

}
