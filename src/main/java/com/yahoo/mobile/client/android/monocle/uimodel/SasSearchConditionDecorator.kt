/*
 * Adds search-specific extras on top of the default decorator. decorateUiSpec appends three tag
 * filters (activity, campaign, gift) and a low-price event filter to the UI spec's custom options.
 * decorateFilterOption puts a fast-delivery icon on the fast-shipment checkbox and clears icons on
 * all other checkboxes. Each add*Filter helper builds a custom field from a localized label and an
 * ExtraFilter value.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.ExtraFilter
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.createCustomFilter

object SasSearchConditionDecorator : DefaultSearchConditionDecorator() {
    override fun decorateUiSpec(conditionData: MNCSearchConditionData) {
        with(conditionData.uiSpec) {
            // The four entries are appended after the existing options, so calling this twice on
            // the same spec adds them again.
            customFilterOptions = customFilterOptions + listOf(
                MNCUiFilter.buildUiFilter { addActivityFilter(this) },
                MNCUiFilter.buildUiFilter { addCampaignFilter(this) },
                MNCUiFilter.buildUiFilter { addGiftFilter(this) },
                MNCEvent.lowPrice.createCustomFilter()
            )
        }
    }

    private fun addCampaignFilter(builder: MNCUiFilter.Builder) {
        builder.customField(string(R.string.ymnc_search_tag_campaign), ExtraFilter.CampaignRedeemable.value)
    }

    private fun addGiftFilter(builder: MNCUiFilter.Builder) {
        builder.customField(string(R.string.ymnc_search_tag_gift), ExtraFilter.HasGift.value)
    }

    private fun addActivityFilter(builder: MNCUiFilter.Builder) {
        builder.customField(string(R.string.ymnc_search_tag_activity), ExtraFilter.HasAct.value)
    }

    override fun decorateFilterOption(checkBox: AppCompatCheckBox, option: FilterOptionData) {
        when (option.filter.id) {
            R.id.ymnc_filter_shipment_fast -> {
                // The arguments are left, top, right and bottom, so the icon sits to the right of
                // the label.
                checkBox.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    R.drawable.ymnc_tag_fast_delivery.drawable(),
                    null
                )
                checkBox.compoundDrawablePadding = getDpInt(3)
            }
            else -> {
                // Drawables and padding are reset here, so a checkbox last decorated for fast
                // shipment does not keep the icon.
                checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                checkBox.compoundDrawablePadding = 0
            }
        }
    }
}
