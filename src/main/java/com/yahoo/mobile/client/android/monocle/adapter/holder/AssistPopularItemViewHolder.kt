/*
 * Wraps a popular-keyword view, binds a keyword map from the suggestion's actionData to it and
 * forwards keyword clicks to the shared suggestion listener. The title depends on the first map
 * entry. If that value is a suggestion whose actionData is a partner search condition, the
 * popular-keyword title is used; otherwise the smart-keyword title is shown.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.view.MNCPopularKeywordView

class AssistPopularItemViewHolder(parent: ViewGroup) {

    val itemView : MNCPopularKeywordView
    var suggestionItemListener: OnSuggestionItemClickListener? = null

    init {
        itemView = MNCPopularKeywordView(parent.context)
        // The listener is read at click time, so it can be assigned after construction.
        itemView.onKeywordClicked = View.OnClickListener {
            suggestionItemListener?.onSuggestionItemClick(it)
        }
    }

    fun bindTo(item: MNCSuggestionItemData) {
        // Hard cast: actionData must be a LinkedHashMap here or bindTo throws. An empty map has no
        // first value and gets the smart-keyword title.
        val popularKeywords = item.actionData as LinkedHashMap<String, Any>
        val text = if ((popularKeywords.values.firstOrNull() as? MNCSuggestionItemData)?.actionData is MNCPartnerSearchConditionData) {
            string(R.string.ymnc_search_assist_popular_keyword)
        } else {
            string(R.string.ymnc_search_assist_smart_keyword)
        }
        itemView.setTitle(text)
        itemView.setData(popularKeywords)
    }
}
