/*
 * Shows one coupon row in a coupon editor list: image, title, redeem window, a coloured status
 * line, and the enabled and checked state of its radio button. bindTo works out redeemability from
 * the coupon. When the coupon starts more than 30 days from now, it writes isEnabled = false back
 * into the shared item model. Every later line in bindTo reads that flag, and so does
 * updateSelectedStatus, so selection can never stick to a disabled coupon.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemCouponEditorBinding
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCouponEditorItem
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.nowInSec
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInSec
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import java.util.concurrent.TimeUnit

class CouponEditorItemViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    parent.inflateItemView(
        layoutResId = R.layout.tds_item_coupon_editor,
    )
) {

    /**
     * Registers the whole row with the list's event hub so that taps on any part of itemView are
     * reported as clicks.
     */
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    private val binding = TdsItemCouponEditorBinding.bind(itemView)
    /**
     * Lazy, so the theme attributes and both colours are resolved from the item's context only the
     * first time a status needs colouring.
     */
    private val styledAttrs by lazy { itemView.context.styledAttrs }
    private val errorTextColor by lazy { styledAttrs.getColor(R.attr.tdsNotiPrimary) }
    private val warningTextColor by lazy { styledAttrs.getColor(R.attr.tdsPromotionHighlight) }

    fun bindTo(data: BizConnectCouponEditorItem) {
        val bizConnectCoupon = data.bizConnectCoupon
        binding.tdsIvCouponEditorImage.loadImage(url = bizConnectCoupon.image?.originalUrl)
        binding.tdsTvCouponEditorTitle.text = bizConnectCoupon.title
        // A missing start time falls back to 0. That 0 is both formatted into the duration text
        // and compared with now below, where it can never count as a future start.
        val startTs = bizConnectCoupon.redeemStartTs?.parseEpochTimeInSec() ?: 0L
        val startTimeText = startTs.toTimeText(TDSDateTimeFormat.YMDHM_24)
        val endTimeText =
            bizConnectCoupon.redeemEndTs?.parseEpochTimeInSec()?.toTimeText(TDSDateTimeFormat.YMDHM_24)

        binding.tdsTvCouponEditorDuration.text = R.string.tds_biz_connect_coupon_bubble_editor_date_text.string(
            startTimeText,
            endTimeText
        )

        // The all-redeemed check comes first. An exhausted coupon shows the empty message even if
        // it has not started yet.
        if (bizConnectCoupon.isAllRedeemed()) {
            binding.tdsTvCouponEditorStatus.text = R.string.tds_biz_connect_coupon_bubble_editor_date_coupon_empty.string()
            binding.tdsTvCouponEditorStatus.setTextColor(errorTextColor)
        } else if (bizConnectCoupon.status == BizConnectCoupon.Status.NOT_STARTED) {
            // Both values are in seconds, and toDays truncates. A start 40 days away gives 40,
            // which is more than 30, so the coupon is disabled. A start 30 days and 23 hours away
            // gives 30, which only earns the warning.
            val now = nowInSec()
            // 一個月內未開始就不讓選
            if (startTs > now && TimeUnit.SECONDS.toDays(startTs - now) > 30) {
                // 日期超過30天
                binding.tdsTvCouponEditorStatus.text = R.string.tds_biz_connect_coupon_bubble_editor_date_coupon_not_started_in_a_month.string()
                binding.tdsTvCouponEditorStatus.setTextColor(errorTextColor)
                // This changes the item model itself, and nothing in bindTo sets isEnabled back to
                // true. A coupon disabled here stays disabled on later binds of the same item.
                data.isEnabled = false
            } else {
                // 小於30天給提醒資訊
                binding.tdsTvCouponEditorStatus.text = R.string.tds_biz_connect_coupon_bubble_editor_date_coupon_not_started.string()
                binding.tdsTvCouponEditorStatus.setTextColor(warningTextColor)
            }
        } else {
            // Clears any status text left by a coupon this recycled row showed before; the text
            // colour is left as it was.
            binding.tdsTvCouponEditorStatus.text = ""
        }

        // These lines run after the status branches so that they see a flag cleared just above.
        binding.tdsTvCouponEditorTitle.isEnabled = data.isEnabled
        binding.tdsTvCouponEditorDuration.isEnabled = data.isEnabled
        binding.tdsCouponEditorImageMask.isVisible = !data.isEnabled
        // A disabled item is shown unchecked even when its isSelected is still true.
        binding.tdsRbCouponEditorItem.isChecked = data.isEnabled && data.isSelected
        binding.tdsRbCouponEditorItem.isEnabled = data.isEnabled
    }

    fun updateSelectedStatus(isSelected: Boolean) {
        // Reads the item from the list configuration rather than taking it as a parameter, and
        // does nothing if the data is not a coupon editor item.
        val data = configuration.data as? BizConnectCouponEditorItem ?: return
        // Clamps selection to enabled items, so a request to select a disabled coupon stores
        // false.
        data.isSelected = data.isEnabled && isSelected
        binding.tdsRbCouponEditorItem.isChecked = data.isSelected
    }
}
