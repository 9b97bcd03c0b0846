package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class AssistSuggestionItemViewHolder(parent: ViewGroup) {

    companion object {
        private const val SECONDARY_TEXT_LAYOUT_WEIGHT = 0.33f
    }

    val itemView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.ymnc_item_suggestion, parent, false)

    private val logoView: MNCUriImageView = itemView.findViewById(R.id.ymnc_assist_store_logo)
    private val badgeView: ImageView = itemView.findViewById(R.id.ymnc_assist_store_badge)
    private val primaryText: TextView = itemView.findViewById(R.id.ymnc_assist_primary_text)
    private val secondaryText: TextView = itemView.findViewById(R.id.ymnc_assist_secondary_text)
    private val featuredBadgeText: TextView = itemView.findViewById(R.id.ymnc_assist_featured_badge)
    private val count: TextView = itemView.findViewById(R.id.ymnc_assist_count)
    private val prefixText: TextView = itemView.findViewById(R.id.ymnc_assist_prefix_text)
    private val promoTagText: TextView = itemView.findViewById(R.id.ymnc_assist_promo_tag)
    private val deleteButton: MaterialButton = itemView.findViewById(R.id.ymnc_assist_search_delete)

    private val styledAttrs = parent.context.getStyledAttrs()
    private val storeBadgeIcon = styledAttrs.getResourceId(R.attr.ymncStoreBadgeIcon)
    /**
     * Theme colors are resolved lazily from the styled attributes captured from the parent's
     * context.
     */
    private val primaryTextColor by lazy { resolvePrimaryTextColor() }
    private val secondaryTextColor by lazy { resolveSecondaryTextColor() }

    private val itemMarginTotal by lazy { resolveItemMarginTotal() }

    private val promoTagPadding by lazy { resolvePromoTagPadding() }

    private val maxItemWidth by lazy { resolveMaxItemWidth() }

    private val minSecondaryTextWidth by lazy { resolveMinSecondaryTextWidth() }

    var suggestionItemListener: OnSuggestionItemClickListener? = null

    private fun resolvePrimaryTextColor() =
        styledAttrs.getColor(R.attr.ymncTextPrimary)

    private fun resolveSecondaryTextColor() =
        styledAttrs.getColor(R.attr.ymncLinkActive)

    private fun resolveItemMarginTotal(): Int { return 40.getDpInt() }

    private fun resolvePromoTagPadding(): Int { return 8.getDpInt() }
    /**
     * Depends on itemMarginTotal, so it is resolved lazily on first use, after construction.
     * Example: 1080 px wide with 40dp = 105 px at density 2.625 gives 975.
     */
    private fun resolveMaxItemWidth(): Int { return itemView.resources.displayMetrics.widthPixels - itemMarginTotal }

    /**
     * 33% of maxItemWidth, truncated toward zero. For example, 975 * 0.33 = 321.75 becomes 321.
     */
    private fun resolveMinSecondaryTextWidth(): Int = (maxItemWidth * SECONDARY_TEXT_LAYOUT_WEIGHT).toInt()

    init {
        itemView.setOnClickListener { handleItemClick() }
        deleteButton.setOnClickListener { handleDeleteClick() }
    }

    private fun handleItemClick() {
        suggestionItemListener?.onSuggestionItemClick(itemView)
    }

    private fun handleDeleteClick() {
        // This sends the displayed, trimmed primary text, which can differ from the raw
        // displayPrimaryText.
        suggestionItemListener?.onSuggestionDeleteClick(primaryText.text.toString())
    }

    private fun getPrimaryTextColor(suggestionItem: MNCSuggestionItemData): Int {
        // A per-item uiSpec color takes precedence over the theme color, which is resolved once
        // per holder.
        return suggestionItem.uiSpec?.primaryTextColor ?: primaryTextColor
    }

    private fun getSecondaryTextColor(suggestionItem: MNCSuggestionItemData): Int {
        return suggestionItem.uiSpec?.secondaryTextColor ?: secondaryTextColor
    }

    /**
     * Applies bold styling to suggestion text based on type and keyword match.
     *
     * Bold is applied when:
     * - Type is [MNCSuggestionType.Assist] or [MNCSuggestionType.History]: bold the portion after
     *   [typingKeyword], or the whole text when the keyword is not contained
     * - Type is [MNCSuggestionType.Merchant]: bold the entire primary text
     *
     * No bold is applied when secondary text is present.
     *
     * @param suggestionItem The suggestion item data containing primary text and type
     * @param typingKeyword The user-entered keyword used to determine the bold span start position
     * @param hasSecondaryText Whether secondary text is present; when true, no bold is applied
     * @return The styled [SpannableString] with optional bold span applied
     */
    private fun getStyleString(
        suggestionItem: MNCSuggestionItemData,
        typingKeyword: String,
        hasSecondaryText: Boolean
    ): SpannableString {
        val displayPrimaryText = suggestionItem.displayPrimaryText

        // Strip leading and trailing characters up to and including the space character
        val trimmedKeyword = typingKeyword.trim().toString()
        var start = 0
        var end = displayPrimaryText.length - 1
        var trimStart = true
        // Trims characters with code 0x20 or below from both ends, the same rule as String.trim.
        // For example, "  nike shoes \n" gives start 2 and end 11, so the cleaned text is "nike
        // shoes".
        while (start <= end) {
            val char = if (trimStart) displayPrimaryText[start] else displayPrimaryText[end]
            val isBlank = char.code <= 0x20 // Matches spaces, tabs, newlines, and other control characters
            if (trimStart) {
                if (!isBlank) {
                    trimStart = false
                } else {
                    start++
                }
            } else {
                if (!isBlank) {
                    break
                }
                end--
            }
        }
        // The bold span indices below are computed on this cleaned text, not on
        // displayPrimaryText, so that they stay in range. For a blank input, start passes end and
        // this yields an empty string.
        val cleanedDisplayPrimaryText = displayPrimaryText.subSequence(start, end + 1).toString()
        val string = SpannableString(cleanedDisplayPrimaryText)
        val type = suggestionItem.type
        when (type) {
            MNCSuggestionType.Assist, MNCSuggestionType.History -> {
                // The blank checks use the untrimmed text and keyword. Any secondary text
                // suppresses bold entirely.
                if (displayPrimaryText.isNotBlank() && !typingKeyword.isBlank() && !hasSecondaryText) {
                    // With the keyword "nike" in "nike shoes", the bold starts at 0 + 4 = 4 and
                    // covers " shoes". When the keyword is not found, startIndex is 0 and the
                    // whole text is bolded.
                    val startIndex = if (cleanedDisplayPrimaryText.contains(trimmedKeyword)) {
                        cleanedDisplayPrimaryText.indexOf(trimmedKeyword) + trimmedKeyword.length
                    } else {
                        0
                    }
                    string.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndex,
                        cleanedDisplayPrimaryText.length,
                        0
                    )
                }
            }
            MNCSuggestionType.Merchant -> {
                if (displayPrimaryText.isNotBlank() && !typingKeyword.isBlank() && !hasSecondaryText) {
                    string.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        cleanedDisplayPrimaryText.length,
                        0
                    )
                }
            }
            else -> {}
        }
        return string
    }

    private fun isShowFullSecondaryText(suggestionItem: MNCSuggestionItemData): Boolean {
        return suggestionItem.uiSpec?.showFullSecondaryText == true
    }

    /**
     * Adjusts the widths of [primaryText] and [promoTagText] so that the primary text and the
     * given text view fit within [maxItemWidth].
     *
     * @param secondaryText The [TextView] whose measured text width is used.
     * @param padding Extra horizontal padding in pixels added to the measured width.
     * @param showFullText If true, the full measured width is reserved instead of [minSecondaryTextWidth].
     */
    private fun updateTextViewWidth(
        secondaryText: TextView,
        padding: Int = 0,
        showFullText: Boolean = false
    ) {
        val primaryTextWidth = primaryText.paint.measureText(primaryText.text.toString()).toInt()
        val secondaryTextWidth =
            secondaryText.paint.measureText(secondaryText.text.toString()).toInt() + padding
        // Minimum width for secondary section
        val minSecondaryWidth = if (showFullText) {
            secondaryTextWidth
        } else {
            minSecondaryTextWidth
        }

        // Example: maxItemWidth 975, minSecondaryTextWidth 321, primary 800 and secondary 300. The
        // sum 1100 exceeds 975, and 800 exceeds 975 - 321 = 654. So promoTagText.minWidth becomes
        // min(321, 300) = 300, and primaryText.maxWidth becomes 675.
        if (primaryTextWidth + secondaryTextWidth > maxItemWidth) {
            // The secondary width is capped at its measured width, so a short secondary label
            // never reserves more than it needs.
            if (primaryTextWidth > (maxItemWidth - minSecondaryWidth)) {
                // Allocate space on secondaryView
                promoTagText.minWidth = minSecondaryWidth.coerceAtMost(secondaryTextWidth)
                // Shrink the primary text
                primaryText.maxWidth = maxItemWidth - promoTagText.minWidth
            } else {
                // reduce promotion word width
                promoTagText.maxWidth = maxItemWidth - primaryTextWidth
            }
        } else {
            // When both fit, the limits are reset to the full width. Otherwise values left from a
            // previously bound item would keep constraining this row.
            promoTagText.minWidth = secondaryTextWidth
            promoTagText.maxWidth = maxItemWidth
            primaryText.maxWidth = maxItemWidth
        }
    }

    fun bindTo(conditionData: MNCConditionData?, suggestionItem: MNCSuggestionItemData, typingKeyword: String, isHistoryEditMode: Boolean) {
        val displayPrimaryText = suggestionItem.displayPrimaryText
        val displaySecondaryText = suggestionItem.displaySecondaryText?.let { StringUtils.decodeHtmlText(it) } ?: ""
        val showAssistTitleLogo = suggestionItem.type == MNCSuggestionType.History
        // This queries the shared search-history manager each time an item is bound.
        val showStoreLogoWithBlankSecondaryText = suggestionItem.type == MNCSuggestionType.Assist && displaySecondaryText.isBlank() && MNCSearchHistorySuggestionDataManager.hasSearchHistory(displayPrimaryText)
        val showStoreLogo = (suggestionItem.type == MNCSuggestionType.Merchant || suggestionItem.actionData is MNCSeller)
        val showPromoTag = suggestionItem.type == MNCSuggestionType.Promotion
        
        // Determine the feature badge text based on the style
        val featuredBadgeLabel = when (suggestionItem.style) {
            MNCSuggestionStyle.NewFeature -> string(R.string.ymnc_search_assist_new_feature)
            MNCSuggestionStyle.HotFeature -> string(R.string.ymnc_search_assist_hot_feature)
            else -> null
        }
        
        // Set up the featured badge text
        if (featuredBadgeLabel != null) {
            featuredBadgeText.visibility = View.VISIBLE
            featuredBadgeText.text = featuredBadgeLabel
            // Constrain the secondary text's end to the featured badge
            (secondaryText.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                endToStart = R.id.ymnc_assist_featured_badge
                // Reassigning the params is what makes the view apply the changed constraint and
                // request a new layout. Mutating the object alone does not.
                secondaryText.layoutParams = this
            }
        } else {
            featuredBadgeText.visibility = View.GONE
            // Constrain the secondary text's end to the count
            (secondaryText.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                endToStart = R.id.ymnc_assist_count
                secondaryText.layoutParams = this
            }
        }
        
        // show the delete button for history and merchant items in history edit mode
        deleteButton.isVisible = isHistoryEditMode && (suggestionItem.type == MNCSuggestionType.History
                || suggestionItem.type == MNCSuggestionType.Merchant
                )

        // bind text
        val hasSecondaryText = displaySecondaryText.isNotBlank()
        val interactedText = getStyleString(suggestionItem, typingKeyword, hasSecondaryText)
        primaryText.let {
            it.text = interactedText
            it.setTextColor(getPrimaryTextColor(suggestionItem))
        }

        secondaryText.let {
            if (!hasSecondaryText) {
                it.isVisible = false
            } else {
                // set secondary text
                it.text = displaySecondaryText
                it.setTextColor(getSecondaryTextColor(suggestionItem))
                it.isVisible = true

                //show full text
                val showFullText = isShowFullSecondaryText(suggestionItem)
                // Measures the secondary text against the primary text, which must already be
                // bound above so that its width reflects this item.
                updateTextViewWidth(it, showFullText = showFullText)
            }
        }

        // show the search count only when not isInStoreOrSeller and delete button is not shown
       val shouldShowSearchCount = when (conditionData) {
            is MNCSearchConditionData -> !conditionData.isInStoreOrSeller
            else -> true
        } && !deleteButton.isVisible
        count.apply {
            isVisible = if(shouldShowSearchCount) {
                this.text = suggestionItem.displayCount
                true
            } else false
        }

        // Show/hide prefix text based on display status
        prefixText.apply {
            // A null or blank prefix hides the view, so a recycled row does not keep a previous
            // prefix.
            suggestionItem.displayPrefixText?.let { prefixText ->
                if(prefixText.isNotBlank()){
                    text = prefixText
                    isVisible = true
                } else isVisible =  false
            } ?: run {
                isVisible = false
            }
        }

        promoTagText.apply {
            // Promotion rows need both the Promotion type and non-empty promotion text. Any other
            // row hides the tag.
            isVisible = if (showPromoTag && !suggestionItem.displayPromotionText.isNullOrEmpty()) {
                text = suggestionItem.displayPromotionText

                // This runs after the secondary-text call and writes the same promoTagText and
                // primaryText limits. For promotion items its values are the ones that remain.
                updateTextViewWidth(this, padding = promoTagPadding)
                true
            } else {
                false
            }
        }

        // set content description for accessibility
        primaryText.contentDescription = if (hasSecondaryText) "${primaryText.text} ${secondaryText.text}" else primaryText.text
        deleteButton.contentDescription = "${primaryText.text}"

        // clear view state when the content is not needed
        logoView.contentDescription = null
        // History rows, and Assist rows that have no secondary text but match a saved search, hide
        // the logo even if actionData is a seller. This check therefore comes before
        // showStoreLogo.
        if (showAssistTitleLogo || showStoreLogoWithBlankSecondaryText) {
            logoView.isVisible = false
            badgeView.isVisible = false
        } else if (showStoreLogo && suggestionItem.actionData is MNCSeller) {
            val seller = suggestionItem.actionData as MNCSeller
            logoView.apply {
                val logoUrl = seller.logoUrl
                // A null or empty logo URL falls back to the themed store badge icon.
                if (!logoUrl.isNullOrEmpty()) {
                    loadImage(logoUrl)
                } else {
                    setImageResource(storeBadgeIcon)
                }

                contentDescription = primaryText.text.toString()

                isVisible = true
            }

            badgeView.apply {
                setImageResource(storeBadgeIcon)
                // The badge image is always set, but its visibility follows the seller's
                // shouldShowBadge.
                isVisible = seller.shouldShowBadge()
            }
        } else {
            // All remaining types hide both views so that recycled rows do not show stale logos.
            logoView.isVisible = false
            badgeView.isVisible = false
        }
    }
}
