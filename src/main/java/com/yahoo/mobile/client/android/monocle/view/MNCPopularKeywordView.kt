/*
 * Shows a title above a flexbox of keyword labels built from an ordered map of keywords to data.
 * setData rebuilds the labels and hides the panel when the map is empty. Each label keeps its map
 * value as a tag and sends clicks to onKeywordClicked. The panel starts hidden.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class MNCPopularKeywordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    private val titleView: TextView
    private val keywordFlexbox: FlexboxLayout
    /**
     * Last map shown, kept so identical key lists can skip a rebuild.
     */
    private val currentKeywordMap = LinkedHashMap<String, Any?>()
    /**
     * Read when a label is clicked, so it can be set after the labels exist.
     */
    var onKeywordClicked: OnClickListener? = null

    init {
        inflate(context, R.layout.ymnc_assist_popular_keyword, this)
        titleView = findViewById(R.id.ymnc_assist_hot_keywords_title)
        keywordFlexbox = findViewById(R.id.ymnc_popular_keywords_container)

        isClickable = true
        orientation = VERTICAL
        visibility = View.GONE
    }

    private fun appendTextView(keyword: String, actionData: Any?) {
        val style: MNCSuggestionStyle? = (actionData as? MNCSuggestionItemData)?.style
        val keywordLabelMargin = getDpInt(8)

        // The primary layout is used only when the data is an MNCSuggestionItemData with
        // PopularPrimaryButton style; any other value, null included, gets the secondary layout.
        val flexItem: View = if(style == MNCSuggestionStyle.PopularPrimaryButton) {
            inflate(R.layout.ymnc_assist_popular_keyword_label_primary, keywordFlexbox)
        } else {
            inflate(R.layout.ymnc_assist_popular_keyword_label_seconday, keywordFlexbox)
        }

        val contentTextView = flexItem.findViewById<TextView>(R.id.ymnc_assist_popular_keyword_text)
        contentTextView.text = keyword
        flexItem.setTag(R.id.ymnc_assist_tag_suggestion_data, actionData)
        flexItem.setOnClickListener { view: View ->  onKeywordClicked?.onClick(view) }
        keywordFlexbox.addView(flexItem)
        (flexItem.layoutParams as FlexboxLayout.LayoutParams).also {
            it.setMargins(
                0,
                0,
                keywordLabelMargin,
                keywordLabelMargin
            )
            flexItem.layoutParams = it
        }
    }

    fun setData(keywordMap: Map<String, Any?>) {
        // Only keys in order are compared, so the same keys with new values neither rebuild nor
        // update the stored map. Keys a,b against b,a do rebuild. An empty map on the first call
        // matches the empty start and returns, leaving the panel hidden.
        if(keywordMap.keys.joinToString() == currentKeywordMap.keys.joinToString()) {
            return
        }

        if(keywordMap.isNotEmpty()) {
            visibility = View.VISIBLE
            // An empty map only hides the panel; its old labels stay attached until the next
            // non-empty map replaces them.
            keywordFlexbox.removeAllViews()
            for(entry in keywordMap) {
                appendTextView(entry.key, entry.value)
            }
        } else {
            visibility = View.GONE
        }
        currentKeywordMap.clear()
        currentKeywordMap.putAll(keywordMap)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
