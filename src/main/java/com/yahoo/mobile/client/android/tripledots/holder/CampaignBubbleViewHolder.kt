/*
 * Binds a chat bubble that shows a campaign: one or two coupon code views, a status line, a title,
 * an optional key action and an optional redeem countdown. bindCampaignData first sizes the card
 * and sets the key action from the bubble config, then looks up the campaign extra in
 * ChannelCache. When no extra is cached, requestExtra asks the listener for it and shows the
 * loader in place of the content. When the extra is present, setStatus lays out the coupon views
 * and, for a processing campaign with a future end time, a countdown starts whose finish re-runs
 * setStatus as EXPIRE.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CampaignBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.ui.CampaignCodeView
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.prettyPrintingJsonFormat
import com.yahoo.mobile.client.android.tripledots.utils.isInTheFuture
import com.yahoo.mobile.client.android.tripledots.utils.toCampaignCountdownText

class CampaignBubbleViewHolder(
    itemView: View,
    listener: CampaignBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType,
) : WrapperBubbleViewHolder(
    itemView = itemView,
    listener = listener,
    presentType = presentType,
    senderType = senderType
) {

    /**
     * Null when the listener passed to the superclass is not a campaign listener, so clicks are
     * dropped.
     */
    override val listener: CampaignBubbleEventListener?
        get() = super.listener as? CampaignBubbleEventListener

    companion object {
        private const val TAG = "CampaignBubbleViewHolder"
        /**
         * These are ConstraintLayout width:height ratios for the left code view: a single code
         * gets a card twice as wide as tall, and with two codes side by side each is square.
         */
        const val RATIO_ONE_CAMPAIGN_CODE = "2:1"
        const val RATIO_TWO_CAMPAIGN_CODES = "1:1"
    }

    private val contentVg: ViewGroup = itemView.findViewById(R.id.tds_vg_message_bubble_campaign_content)
    private val pendingViewStub: ViewStub = itemView.findViewById(R.id.tds_bubble_pending_view_stub)
    private val noStatusVg: ViewGroup = itemView.findViewById(R.id.tds_vg_message_bubble_campaign_no_status)
    private val statusTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_campaign_status)
    val countDownIv: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_campaign_countdown)
    val countDownTv: CountDownTimerTextView = itemView.findViewById(R.id.tds_tv_message_bubble_campaign_countdown)
    private val leftCampaignCodeView: CampaignCodeView = itemView.findViewById(R.id.tds_vg_message_bubble_campaign_left)
    private val rightCampaignCodeView: CampaignCodeView = itemView.findViewById(R.id.tds_vg_message_bubble_campaign_right)

    val titleTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_campaign_title)
    private val keyActionDivider: View = itemView.findViewById(R.id.tds_divider_message_bubble_campaign_key_action)
    private val keyActionTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_campaign_key_action)

    /**
     * The stub is inflated once, at construction, so the loader always exists and later code only
     * toggles its visibility.
     */
    val loader: View = pendingViewStub.inflate()

    init {
        // Register listeners for the click event
        contentVg.getThrottle().setOnClickListener {
            // The lambda reads bubble when the click happens, so it reports whichever bubble was
            // bound most recently rather than one captured here.
            listener?.onBubbleCampaignClicked(bubble = bubble)
        }
        keyActionTv.getThrottle().setOnClickListener {
            listener?.onBubbleCampaignKeyActionClicked(bubble = bubble)
        }
    }

    /**
     * Cancelling as well as hiding stops a running timer from later ticking or calling onFinish,
     * which would rewrite the status of whatever this holder now shows.
     */
    private fun hideCountdownView() {
        countDownIv.visibility = View.GONE
        countDownTv.apply {
            visibility = View.GONE
            cancelTimer()
        }
    }

    private fun requestExtra(bubble: MessageBubble) {
        // The local copy gives a stable value for the null-safe call.
        val listener = listener
        listener?.requestExtra(bubble)
        // INVISIBLE rather than GONE keeps the card's space reserved while the loader is shown.
        contentVg.visibility = View.INVISIBLE
        loader.visibility = View.VISIBLE
    }

    private fun setStatus(
        status: CampaignCodeView.Status,
        campaignExtra: TDSCampaignMessageExtra
    ) {
        val redeemEndTs = campaignExtra.redeemEndTs

        // Show countdown status
        val isNeedCountDown = status == CampaignCodeView.Status.PROCESSING && redeemEndTs != null && redeemEndTs.isInTheFuture()
        countDownTv.visibility = if (isNeedCountDown) View.VISIBLE else View.GONE
        // The icon mirrors the text's visibility just set above.
        countDownIv.visibility = if (countDownTv.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // Set campaign status
        statusTv.text = status.statusText

        val couponList = campaignExtra.couponList
        // When couponList is null, both code views keep whatever state and visibility they had
        // from earlier binds.
        couponList?.let { list ->
            val count = list.size
            leftCampaignCodeView.apply {
                visibility = View.VISIBLE
                // The first coupon is read unconditionally, so a non-null list is expected to hold
                // at least one entry.
                setStatus(status, list[0])
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = if (count > 1) RATIO_TWO_CAMPAIGN_CODES else RATIO_ONE_CAMPAIGN_CODE
                    // Assigning layoutParams back is what applies the new ratio to the view.
                    layoutParams = this
                }
            }
            rightCampaignCodeView.apply {
                // With one coupon the right view is GONE. With three coupons it shows list[1] and
                // enableMaskView receives 2; with exactly two it shows list[1] and disableMaskView
                // is called.
                visibility = if (count > 1) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    setStatus(status, list[1])
                    if (count > 2) enableMaskView(count - 1) else disableMaskView()
                }
            }
        }
    }

    fun bindCampaignData(
        bubble: MessageBubble,
        channelCache: ChannelCache
    ) {
        with(bubble) {
            // Show as full width or not
            val isSelectedMessage = config.showAsFullWidth
            // A null message makes the comparison null == false, which is false, so the key action
            // stays hidden.
            val showKeyAction = isSelectedMessage && message?.isSentByMe == false
            keyActionTv.visibility = if (showKeyAction) View.VISIBLE else View.GONE
            keyActionDivider.visibility = if (showKeyAction) View.VISIBLE else View.GONE

            // Full width uses 8dp, otherwise the common spacing dimension
            val bottomPadding = if (isSelectedMessage) 8.getDpInt() else R.dimen.common_space_4.pixelOffset()
            leftCampaignCodeView.setCenterPaddingBottom(bottomPadding)
            rightCampaignCodeView.setCenterPaddingBottom(bottomPadding)

            // Card size change
            contentVg.apply {
                val size = layoutParams as ViewGroup.LayoutParams
                // Full width fills the parent, while the normal bubble uses the fixed card width
                // dimension.
                size.width = if (isSelectedMessage) {
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                } else {
                    R.dimen.tds_message_bubble_card_width.pixelOffset()
                }
                layoutParams = size
            }

            // Stop count down timer first
            countDownTv.cancelTimer()

            (message?.content as? TDSMessageContentCampaign)?.let { content ->
                // Get extra associated to the contentId
                channelCache.getCampaignExtraOrNull(content)?.let { campaignExtra ->
                    contentVg.visibility = View.VISIBLE
                    // A cached extra always replaces the loader with the content, whether or not
                    // the extra is valid.
                    loader.visibility = View.GONE
                    if (campaignExtra.isValid) {
                        // The raw status from the extra is mapped to a CampaignCodeView.Status,
                        // which drives both the code views and the countdown decision.
                        val status = CampaignCodeView.Status.findType(campaignExtra.status)
                        setStatus(status, campaignExtra)
                        noStatusVg.visibility = View.GONE

                        // Display title
                        titleTv.text = campaignExtra.title

                        // CountDownTimer
                        val redeemEndTs = campaignExtra.redeemEndTs ?: 0L
                        if (status == CampaignCodeView.Status.PROCESSING && redeemEndTs.isInTheFuture()) {
                            countDownTv.apply {
                                // A new listener is set on every bind, so callbacks refer to this
                                // bind's campaignExtra and not to a recycled one.
                                countDownListener = object : CountDownTimerTextView.CountDownListener {
                                    override fun onTick(millisUntilFinished: Long) {
                                        // Each tick re-syncs the icon with the text, keeping them
                                        // shown or hidden together.
                                        countDownIv.visibility = if (countDownTv.visibility == View.VISIBLE) {
                                            View.VISIBLE
                                        } else {
                                            View.GONE
                                        }
                                    }

                                    override fun onFinish() {
                                        // On expiry the same extra is redrawn as EXPIRE, which
                                        // also hides the countdown because the status is no longer
                                        // PROCESSING.
                                        setStatus(
                                            status = CampaignCodeView.Status.EXPIRE,
                                            campaignExtra = campaignExtra
                                        )
                                    }
                                }
                                textConverter = { millisUntilFinished ->
                                    millisUntilFinished.toCampaignCountdownText()
                                }
                                // The timer counts toward the absolute redeem end timestamp, and
                                // textConverter formats each remaining duration.
                                startCountDown(endTimestamp = redeemEndTs)
                            }
                        } else {
                            // This path covers statuses other than processing and end times that
                            // are missing or past, and it also cancels any running timer.
                            hideCountdownView()
                        }
                    } else {
                        // The extra contains nothing for the contentId
                        setStatus(CampaignCodeView.Status.NOTFOUND, campaignExtra)
                        // The no-status group is shown only when the extra is invalid.
                        noStatusVg.visibility = View.VISIBLE
                        hideCountdownView()
                    }
                    TDSLog.d(TAG, "campaignExtra: + ${campaignExtra.prettyPrintingJsonFormat()}")
                } ?: run {
                    // Without a cached extra, the listener is asked to fetch it while the loader
                    // is shown.
                    requestExtra(bubble = this)
                }
            }
        }
    }
}
