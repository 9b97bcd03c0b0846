/*
 * Renders one native ad row in the video stream list. bind copies the ad unit's headline, sponsor,
 * call-to-action, summary, cover image and optional app-install details into the views, then
 * reports the impression. The holder keeps the bound data and its ad unit. Row clicks and both
 * call-to-action buttons report to whichever ad is current. Binding the same data again is
 * skipped. Summary expansion is written back into the data, so it survives recycling. Callers also
 * check cover visibility, change the cover width on rotation and toggle a fade overlay.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.common.ad.ui.loadImage
import com.yahoo.mobile.client.android.abu.common.utils.isVisibleEnough
import com.yahoo.mobile.client.android.abu.common.view.ExpandableTextView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamAdData

class VodYMadLiteViewHolder(itemView: View, private val initialFadingAlpha: Float) : RecyclerView.ViewHolder(itemView) {
    private val flCover: View = itemView.findViewById(R.id.flCover)
    private val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
    private val fadeOverlay: View = itemView.findViewById(R.id.fadeOverlay)

    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvSponsored: TextView = itemView.findViewById(R.id.tvSponsored)

    private val tvSponsored2: TextView = itemView.findViewById(R.id.tvSponsored2)
    private val tvCTA: TextView = itemView.findViewById(R.id.tvCTA)

    private val tvSummary: ExpandableTextView = itemView.findViewById(R.id.tvSummary)
    private val tvCallToAction: TextView = itemView.findViewById(R.id.tvCallToAction)

    private val clRanking: View = itemView.findViewById(R.id.clRanking)
    private val ivAppIcon: ImageView = itemView.findViewById(R.id.ivAppIcon)
    private val tvAppName: TextView = itemView.findViewById(R.id.tvAppName)
    private val ivRating: ImageView = itemView.findViewById(R.id.ivRating)

    private val spaceView: View = itemView.findViewById(R.id.spaceView)
    /**
     * Corner radius in pixels, used only for the app icon in displayCPI.
     */
    private val roundedCorners: Int = itemView.resources.getDimensionPixelSize(R.dimen.common_radius_big)

    private var adData: VodStreamAdData? = null
    private var currentAdUnit: YahooNativeAdUnit? = null
    /**
     * Scratch rectangle reused by every isCoverCompletelyVisible call.
     */
    private var visibilityRect: Rect = Rect()

    init {
        // Row taps report a click on the ad bound at that moment; before any bind nothing is
        // reported.
        itemView.setOnClickListener {
            currentAdUnit?.notifyClicked(AdParams.EMPTY)
        }

        // The call-to-action button always uses the dark secondary style, set once here rather
        // than on every bind.
        tvCallToAction.setTextColor(
            ResourcesCompat.getColorStateList(
                itemView.resources,
                R.color.common_secondary_button_1_text_dark,
                null
            )
        )
        tvCallToAction.setBackgroundResource(R.drawable.common_bg_secondary_btn_1_dark)

        tvCallToAction.setOnClickListener { notifyCallToActionClick() }
        tvCTA.setOnClickListener { notifyCallToActionClick() }
    }

    /**
     * An app name selects the app-install layout. The ranking block then replaces the sponsor
     * label and also hides tvCTA, overriding what bind set. Without a name, the sponsor label
     * shows and tvCTA keeps bind's choice.
     */
    private fun displayCPI(adUnit: YahooNativeAdUnit) {
        val appName = adUnit.appName

        if (appName == null) {
            clRanking.isVisible = false
            tvSponsored.isVisible = true
        } else {
            clRanking.isVisible = true
            tvSponsored.isVisible = false
            tvCTA.isVisible = false
            // With no icon URL the icon view is hidden.
            adUnit.appIcon?.url?.toString()?.let { src ->
                ImageLoader
                    .load(src)
                    .roundCorner(roundedCorners)
                    .into(ivAppIcon)
                ivAppIcon.isVisible = true
            } ?: run {
                ivAppIcon.isVisible = false
            }

            tvAppName.text = adUnit.appName
            // The rating image shows only when loadImage returns true.
            val r = adUnit.loadImage("secHqRatingImg", ivRating)
            ivRating.isVisible = r
        }
    }

    private fun isVideo(): Boolean = currentAdUnit?.videoSection != null

    private fun notifyCallToActionClick() {
        currentAdUnit?.notifyCallToActionClicked(AdParams.EMPTY)
    }

    fun bind(adData: VodStreamAdData) {
        // Binding equal data returns early, so notifyShown is not called twice for it.
        if (adData == this.adData) {
            return
        }
        this.adData = adData
        currentAdUnit = adData.adUnit
        val adUnit = adData.adUnit

        tvTitle.text = adUnit.headline
        tvSponsored.text = adUnit.sponsor
        tvSponsored2.text = adUnit.sponsor

        // Call-to-action text decides between showing both CTA views and showing the spacer in
        // their place.
        val callToActionText = adUnit.callToActionSection?.callToActionText
        if (callToActionText != null) {
            spaceView.isGone = true
            tvCallToAction.isVisible = true
            tvCallToAction.text = callToActionText
            tvCTA.isVisible =true
            tvCTA.text = callToActionText
        } else {
            spaceView.isVisible = true
            tvCallToAction.isVisible = false
            tvCTA.isVisible =false
        }

        val summary = adUnit.summary
        // An empty summary hides the view, but its text is still set.
        tvSummary.isVisible = summary.isNotEmpty()
        tvSummary.setText(adUnit.summary, TextView.BufferType.SPANNABLE)
        // Restores this item's stored state, since the recycled view may have been expanded for
        // another ad.
        if (adData.isSummaryExpand) {
            tvSummary.expand()
        } else {
            tvSummary.collapse()
        }
        // Replaced on each bind and capturing this adData, so events update only the currently
        // bound item.
        tvSummary.setCustomEventListener(object : ExpandableTextView.OnCustomEventListener {
            override fun onEvent(isExpand: Boolean) {
                adData.isSummaryExpand = isExpand
            }
        })

        adUnit.loadImage("secHqImage", ivCover)
        ivCover.isVisible = true

        displayCPI(adUnit)

        // Reported on every bind that is not skipped, whether or not the row is on screen.
        adUnit.notifyShown(AdParams.EMPTY, itemView);
    }

    fun getAdCreativeId(): String? = currentAdUnit?.creativeId

    fun isCoverCompletelyVisible(): Boolean {
        // Uses the shared scratch rect with thresholds of 0.90 and 0.9.
        return flCover.isVisibleEnough(visibilityRect, 0.90f, 0.9f)
    }

    fun onOrientationChange(isLandscape: Boolean) {
        // Reassigning layoutParams applies the change. Landscape uses a fixed cover width;
        // portrait sets the width to 0.
        flCover.layoutParams = flCover.layoutParams.also { params ->
            params.width = if (isLandscape) itemView.resources.getDimensionPixelOffset(R.dimen.entity_vod_stream_ad_landscape_cover_width) else 0
        }
    }

    fun setOverlayFading(isFading: Boolean) {
        // Fading rows use the alpha given at construction; others get a fully transparent overlay.
        fadeOverlay.alpha = if (isFading) initialFadingAlpha else 0f
    }
}
