/*
 * Fills the text banner that sits above backfilled search results. bindTo picks one of three
 * messages, each made by createBackfillSpannable so that the inserted keyword or name is bold. The
 * choice follows a fixed order: plain backfill or all-fuzzy results first, then cross-property
 * backfill, then merchant backfill. Only the first case gives the card an 8dp bottom margin. The
 * other two set it to 0.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils

/**
 * The two views are looked up lazily with as casts, so a missing id throws on first use.
 */
class BackfillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val containerView: MaterialCardView by lazy {
        itemView.findViewById(R.id.ymnc_srp_backfill_content_container) as MaterialCardView
    }
    private val contentTextView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_backfill_content) as TextView
    }

    /**
     * Puts keyword into the string resource as its format argument, then bolds that same keyword
     * inside the formatted text.
     */
    private fun createBackfillSpannable(
        @StringRes messageId: Int,
        keyword: String
    ): SpannableString {
        return StringUtils.getStyledString(
            string(messageId, keyword),
            keyword,
            StyleSpan(Typeface.BOLD))
    }

    /**
     * A null map and an empty map both mean there is no cross-property backfill.
     */
    private fun hasCrossPropertyBackfill(
        cpBackfillProductData: Map<String, MNCSearchResult>?
    ): Boolean {
        return cpBackfillProductData != null && cpBackfillProductData.isNotEmpty()
    }

    /**
     * Needs a non-null result whose sellers list is non-null and not empty. The == true check
     * turns null sellers into false.
     */
    private fun hasMerchantBackfill(merchantBackfillResult: MNCSearchResult?) =
        merchantBackfillResult != null
            && merchantBackfillResult.sellers?.isNotEmpty() == true

    fun bindTo(
        originalConditionData: MNCSearchConditionData,
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult,
        cpBackfillProductData: Map<String, MNCSearchResult>?,
        merchantBackfillResult: MNCSearchResult?) {
        // This cast works only when the card is the item's root view, whose parent is the
        // RecyclerView. The margin is changed on this params object in place.
        val params = (containerView.layoutParams as RecyclerView.LayoutParams)
        val keyword = conditionData.keyword

        // If none of the three branches matches, the text and margin stay as an earlier bind left
        // them.
        if (!searchResult.backFill.isEmpty() || searchResult.isAllFuzzy) {
            val spannableString: SpannableString = if (keyword != null) {
                createBackfillSpannable(
                    R.string.ymnc_search_no_content_backfill_with_keyword,
                    keyword)
            } else {
                // With no keyword, the message names the category or cluster from the original
                // conditions, not the current ones, and falls back to empty text.
                createBackfillSpannable(
                    R.string.ymnc_search_no_content_backfill_in_category,
                    originalConditionData.getCategoryOrClusterName() ?: ""
                )
            }
            contentTextView.text = spannableString

            // Margin bottom of the backfill section
            params.bottomMargin = getDpInt(8)
        } else if (hasCrossPropertyBackfill(cpBackfillProductData)) {
            // This message and the merchant one use the current keyword, or empty text when the
            // keyword is null.
            contentTextView.text = createBackfillSpannable(
                R.string.ymnc_cross_property_backfill_message,
                keyword ?: ""
            )

            // Margin bottom of the backfill section
            params.bottomMargin = 0
        } else if (hasMerchantBackfill(merchantBackfillResult)) {
            contentTextView.text = createBackfillSpannable(
                R.string.ymnc_merchant_backfill_message,
                keyword ?: ""
            )

            // Margin bottom of the backfill section
            params.bottomMargin = 0
        }
    }
}
