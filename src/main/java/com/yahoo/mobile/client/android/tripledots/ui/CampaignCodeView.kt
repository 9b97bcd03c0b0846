/*
 * A campaign coupon card inside a message bubble. setStatus combines a Status with the campaign's
 * quantity flag to decide the activated state and whether the real coupon code or a status
 * placeholder appears. The mask methods show or hide a coupon icon and count overlay.
 * showAsCarouselView shrinks text and padding for a compact layout. The nested Status enum maps
 * status strings to display strings and falls back to NOTFOUND.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewCampaignCodeBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra

class CampaignCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate attaches the layout's children to this view.
     */
    private val binding =
        TdsViewCampaignCodeBinding.inflate(LayoutInflater.from(context), this)

    init {
        // This is a selector background, so the activated flag set in setStatus picks which
        // drawable state is drawn.
        background = drawable(R.drawable.tds_bg_message_bubble_campaign_selector)
    }

    /**
     * Left, top and right padding are reset to zero here, not kept.
     */
    fun setCenterPaddingBottom(dp: Int) {
        binding.tdsTvCampaignCodeDiscount.setPadding(0, 0, 0, dp)
    }

    fun disableMaskView() {
        binding.tdsViewCampaignCodeMask.visibility = View.GONE
        binding.tdsIvCampaignCodeCoupon.visibility = View.GONE
        binding.tdsTvCampaignCodeCount.visibility = View.GONE
    }

    /**
     * The count is shown as a plain number; for example, 3 displays "3".
     */
    fun enableMaskView(count: Int) {
        binding.tdsViewCampaignCodeMask.visibility = View.VISIBLE
        binding.tdsIvCampaignCodeCoupon.visibility = View.VISIBLE
        binding.tdsTvCampaignCodeCount.visibility = View.VISIBLE
        binding.tdsTvCampaignCodeCount.text = count.toString()
    }

    fun setStatus(status: Status, campaign: TDSCampaignMessageExtra.TDSCampaign) {
        val tdsTvCampaignCodeCode = binding.tdsTvCampaignCodeCode
        val tdsTvCampaignCodeDiscount = binding.tdsTvCampaignCodeDiscount
        val tdsTvCampaignCodeRule = binding.tdsTvCampaignCodeRule

        // The code is revealed only for PROCESSING with quantity left. PROCESSING with no quantity
        // still shows PROCESSING's codeText placeholder, and the card is not activated.
        val isAvailable = status == Status.PROCESSING && campaign.isQuantityAvailable

        // Both the card and the code text are activated so that their own state-based styling
        // follows availability.
        isActivated = isAvailable

        tdsTvCampaignCodeCode.isActivated = isAvailable
        tdsTvCampaignCodeCode.text = if (isAvailable) campaign.couponCode else status.codeText

        tdsTvCampaignCodeRule.text = campaign.ruleDesc
        tdsTvCampaignCodeDiscount.text = campaign.discountDesc
    }

    /**
     * The display strings are resolved once, when the enum is first used; statusText is not read
     * in this file.
     */
    enum class Status(val value: String, val statusText: String, val codeText: String) {
        NOTSTARTED(
            "NOTSTARTED",
            string(R.string.tds_message_bubble_campaign_status_not_started),
            string(R.string.tds_message_bubble_campaign_code_not_started)
        ),
        PROCESSING(
            "PROCESSING",
            string(R.string.tds_message_bubble_campaign_status_processing),
            string(R.string.tds_message_bubble_campaign_code_processing)
        ),
        EXPIRE(
            "EXPIRE",
            string(R.string.tds_message_bubble_campaign_status_expire),
            string(R.string.tds_message_bubble_campaign_code_expire)
        ),
        CANCELLED(
            "CANCELLED",
            string(R.string.tds_message_bubble_campaign_status_cancelled),
            string(R.string.tds_message_bubble_campaign_code_cancelled)
        ),
        NOTFOUND(
            "NOTFOUND",
            string(R.string.tds_message_bubble_campaign_status_not_found),
            string(R.string.tds_message_bubble_campaign_code_not_found)
        );

        companion object {
            fun findType(status: String?): Status {
                // Matching is exact and case-sensitive, so null or any unlisted string, such as
                // "expire", becomes NOTFOUND.
                return values().find { it.value == status } ?: NOTFOUND
            }
        }
    }

    fun showAsCarouselView() {
        val tdsTvCampaignCodeCode = binding.tdsTvCampaignCodeCode
        val tdsTvCampaignCodeDiscount = binding.tdsTvCampaignCodeDiscount
        val tdsTvCampaignCodeRule = binding.tdsTvCampaignCodeRule

        // TextView.setTextSize with a float takes sp units.
        tdsTvCampaignCodeRule.textSize = 10f
        tdsTvCampaignCodeDiscount.textSize = 18f
        tdsTvCampaignCodeCode.textSize = 8f
        // Horizontal padding 8 and vertical padding 2 are passed through getDpInt before being
        // applied.
        tdsTvCampaignCodeCode.setPadding(getDpInt(8), getDpInt(2), getDpInt(8), getDpInt(2))
    }
}
