/*
 * Binds one explore-topic card from an ExploreTopicContent, filling the image, avatar, channel
 * name, title, a time/promotion line and a coupon tag. The content's own image and text win, and
 * the entity's last-message digest is the fallback when they are null or empty. The time line
 * comes from one of three cases, chosen by whether the content has text and a promote text. The
 * nested toTimeText extension turns epoch seconds into a relative age.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewDiscoverTopicItemBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopicContent
import com.yahoo.mobile.client.android.tripledots.model.gql.hasCoupon
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.nowInSec

import java.util.concurrent.TimeUnit

class DiscoverTopicItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = TdsViewDiscoverTopicItemBinding.inflate(LayoutInflater.from(context), this)

    @ColorInt
    private val highlightColor: Int

    init {
        // If the theme leaves tdsPromotionHighlight unset, getColor returns 0, a fully transparent
        // colour. The TypedArray must be recycled after reading.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.tdsPromotionHighlight))
        highlightColor = a.getColor(0, 0)
        a.recycle()
    }

    fun bindData(content: ExploreTopicContent) {
        binding.tdsImageContainer.apply {
            // An empty content image counts as absent, so the digest image is tried. The container
            // is hidden only when both are missing or empty.
            val imageUrl = content.image?.takeIf { it.isNotEmpty() }
                ?: content.entity?.lastMessageDigest?.image

            if (imageUrl.isNullOrEmpty()) {
                isVisible = false
            } else {
                isVisible = true
                binding.tdsIvImage.loadImage(imageUrl)
            }
        }

        binding.tdsIvAvatar.loadImage(
            content.entity?.avatar?.url,
            listener = BizConnectAvatarLoaderListener(binding.tdsIvAvatar)
        )

        binding.tdsTvChannelName.text = content.entity?.title ?: ""

        // Same fallback as the image. orEmpty keeps a missing title from showing as null.
        val title = (content.text?.takeIf { it.isNotEmpty() }
            ?: content.entity?.lastMessageDigest?.text)
            .orEmpty()

        binding.tdsTvTitle.text = title

        val time = content.entity?.lastMessageDigest?.uts
        val promote = content.promoteText

        binding.tdsTvTime.text = when {
            !content.text.isNullOrEmpty() -> {
                // case 1: with title, show promote only
                when {
                    promote.isNullOrEmpty() -> ""
                    else -> {
                        buildSpannedString {
                            inSpans(ForegroundColorSpan(highlightColor)) {
                                append(promote)
                            }
                        }
                    }
                }
            }

            !promote.isNullOrEmpty() -> {
                // case 2: no title, show timestamp and promote
                val timeText = time.toTimeText().let { if (it.isNotEmpty()) "$it \u00b7 " else "" }
                SpannableStringBuilder().append(timeText).append(promote).apply {
                    // Starting at timeText.length highlights only the promote part.
                    setSpan(
                        ForegroundColorSpan(highlightColor),
                        timeText.length,
                        length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }

            else -> {
                // case 3: no title, show timestamp only
                time.toTimeText()
            }
        }
        // The tag shows if either the anchored message or the digest has a coupon, and it is
        // hidden when both are null.
        binding.tdsTvBizConnectCouponTag.isVisible =
            content.anchoredMessage?.hasCoupon() == true || content.entity?.lastMessageDigest?.hasCoupon() == true
    }

    /**
     * Null or future timestamps give an empty string. The largest matching unit wins and is
     * truncated, so 90,000 seconds is 1 day and 50 days is 1 month. From 360 days on, a fixed
     * over-a-year text is used.
     */
    fun Long?.toTimeText(now: Long = nowInSec()) =
        if (this == null || this > now) "" else {
            val diff = now - this
            val days = TimeUnit.SECONDS.toDays(diff)
            val hours = TimeUnit.SECONDS.toHours(diff)
            val minutes = TimeUnit.SECONDS.toMinutes(diff)
            when {
                days >= 360 -> string(R.string.tds_discovery_item_time_over_a_year)
                days >= 30 -> string(R.string.tds_discovery_item_time_month, days / 30)
                days >= 1 -> string(R.string.tds_discovery_item_time_day, days)
                hours >= 1 -> string(R.string.tds_discovery_item_time_hour, hours)
                minutes >= 1 -> string(R.string.tds_discovery_item_time_minute, minutes)
                else -> string(R.string.tds_discovery_item_time_just)
            }
        }
}
