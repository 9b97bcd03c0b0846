/*
 * Shows a row of up to four recommended categories in a flexbox and turns each one into a
 * clickable search suggestion. bindTo takes the category list from the suggestion's actionData,
 * rebuilds the flexbox children, hides the row when the list is empty and picks the spacing. Each
 * child is tagged with a copy of the suggestion whose actionData is replaced by a category search
 * condition. The shared click listener receives the clicked view and can read that per-category
 * copy from its tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.assist.MNCRecommendCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class AssistCategoryViewHolder(val parent: ViewGroup) {

    companion object {
        /**
         * Caps how many categories are shown; reaching exactly this many also switches the flexbox
         * to even spacing.
         */
        private const val MAX_ITEMS_COUNTS = 4
    }

    val itemView : View
    var suggestionItemListener: OnSuggestionItemClickListener? = null
    var listener: AssistActionViewHolder.OnAssistActionClickListener? = null

    private val categoryFlexbox: FlexboxLayout

    init {
        LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_suggestion_category, parent, false).let {
            itemView = it
            itemView.findViewById<View>(R.id.ymnc_assist_category_flexbox).let {
                categoryFlexbox = it as FlexboxLayout
            }
        }
    }

    fun bindTo(item: MNCSuggestionItemData) {
        // If actionData is not a List the result is null, and bindTo changes nothing, keeping the
        // previous children, visibility and spacing.
        val categorySearchInfoArray = item.actionData as? List<MNCRecommendCategory>
        categorySearchInfoArray?.let {
            val categoryDataSet = it.take(MAX_ITEMS_COUNTS)
            // The image layout is used only when every shown category has a non-empty image URL,
            // so a single missing URL makes the whole row text-only.
            val hasImage = categoryDataSet.all { !it.imageUrl.isNullOrEmpty() }

            if (!categoryDataSet.isEmpty()) {
                // Old children are cleared only when there is something new to show; an empty list
                // just hides the row.
                categoryFlexbox.removeAllViews()

                for (categorySearchInfo in categoryDataSet) {
                    appendCategoryChildView(hasImage, categorySearchInfo, item)
                }

                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
            }

            // Example: six categories are trimmed to four and spread with SPACE_BETWEEN, while
            // three are packed from the start.
            if (categoryDataSet.size == MAX_ITEMS_COUNTS) {
                categoryFlexbox.justifyContent = JustifyContent.SPACE_BETWEEN
            } else {
                categoryFlexbox.justifyContent = JustifyContent.FLEX_START
            }
        }
    }

    private fun appendCategoryChildView(hasImage: Boolean, categorySearchInfo: MNCRecommendCategory, suggestionItemData: MNCSuggestionItemData) {
        val categoryItemView: View = if (hasImage) {
            inflate(R.layout.ymnc_button_assist_category_with_image, categoryFlexbox)
        } else {
            inflate(R.layout.ymnc_button_assist_category, categoryFlexbox)
        }

        categoryItemView.findViewById<TextView?>(R.id.ymnc_assist_recommend_category_text)?.let {
            it.text = categorySearchInfo.name
        }

        if (hasImage) {
            categoryItemView.findViewById<MNCUriImageView?>(R.id.ymnc_assist_recommend_category_image)?.let {
                it.loadImage(categorySearchInfo.imageUrl)
            }
        }

        val searchCondition = createSearchCondition(categorySearchInfo)
        // copy keeps every other field of the original suggestion and swaps only actionData, so
        // each button carries its own category condition.
        suggestionItemData.copy(actionData = searchCondition).let {
            categoryItemView.setTag(R.id.ymnc_assist_tag_suggestion_data, it)
        }

        categoryItemView.setOnClickListener {
            suggestionItemListener?.onSuggestionItemClick(it)
        }

        categoryFlexbox.addView(categoryItemView)
    }

    /**
     * A missing id or name becomes an empty string.
     */
    private fun createSearchCondition(categorySearchInfo: MNCRecommendCategory): MNCSearchConditionData {
        val category = MNCCategory.Builder()
                .setId(categorySearchInfo.categoryId ?: "")
                .setTitle(categorySearchInfo.name ?: "")
                .apply {
                    // A missing level, or one that is not an integer string, is left unset instead
                    // of failing; "2" sets level 2.
                    categorySearchInfo.level?.toIntOrNull()?.let { setLevel(it) }
                }.build()

        return MNCSearchConditionData(
                category = category
        )
    }
}
