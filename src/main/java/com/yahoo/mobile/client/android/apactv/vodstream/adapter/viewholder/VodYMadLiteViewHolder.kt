/*
 * Binds a native ad unit into a stream row. It fills the headline, sponsor, summary, cover and
 * call-to-action views, and switches to an app-install layout with icon, name and rating when the
 * unit has an app name. bind stores the ad data and its unit. The click listeners set in init
 * forward taps to whichever unit is current at tap time. The host drives the cover's visibility
 * checks, its width and its dimming through the public methods, and getAdCreativeId reports the
 * bound unit's id.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.adapter.viewholder

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.core.ad.ui.loadImage
import com.yahoo.mobile.client.android.abu.core.utils.isVisibleEnough
import com.yahoo.mobile.client.android.abu.core.view.ExpandableTextView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamAdData

class VodYMadLiteViewHolder(itemView: View, private val initialFadingAlpha: Float) : RecyclerView.ViewHolder(itemView) {
    private val roundedCorners = itemView.resources.getDimensionPixelSize(R.dimen.core_radius_big)

    private val clRanking: ConstraintLayout = itemView.findViewById(R.id.clRanking)
    private val ivAppIcon: ImageView = itemView.findViewById(R.id.ivAppIcon)
    private val tvAppName: TextView = itemView.findViewById(R.id.tvAppName)
    private val ivRating: ImageView = itemView.findViewById(R.id.ivRating)
    private val tvCTA: TextView = itemView.findViewById(R.id.tvCTA)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvSummary: ExpandableTextView = itemView.findViewById(R.id.tvSummary)
    private val tvCallToAction: TextView = itemView.findViewById(R.id.tvCallToAction)
    private val tvSponsored: TextView = itemView.findViewById(R.id.tvSponsored)
    private val spaceView: Space = itemView.findViewById(R.id.spaceView)
    private val tvSponsored2: TextView = itemView.findViewById(R.id.tvSponsored2)
    private val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
    private val flCover: FrameLayout = itemView.findViewById(R.id.flCover)
    private val fadeOverlay: View = itemView.findViewById(R.id.fadeOverlay)
    /**
     * One Rect kept for the holder's lifetime and handed to isVisibleEnough on every visibility
     * check.
     */
    private var visibilityRect: Rect = Rect()
    private var adData: VodStreamAdData? = null

    private val isVideo: Boolean
        get() = currentAdUnit?.videoSection != null

    private var currentAdUnit: YahooNativeAdUnit? = null

    init {
        // currentAdUnit is read when the tap happens, so taps after a rebind reach the new unit,
        // and taps before any bind do nothing.
        itemView.setOnClickListener { _: View ->
            currentAdUnit?.notifyClicked(AdParams.EMPTY)
        }
        tvCallToAction.setTextColor(ResourcesCompat.getColorStateList(itemView.resources, R.color.secondary_button_text_dark, null))
        tvCallToAction.setBackgroundResource(R.drawable.core_bg_secondary_btn_dark)
        tvCallToAction.setOnClickListener {
            notifyCallToActionClick()
        }
        tvCTA.setOnClickListener {
            notifyCallToActionClick()
        }
    }

    private fun notifyCallToActionClick() {
        currentAdUnit?.notifyCallToActionClicked(AdParams.EMPTY)
    }

    fun bind(adData: VodStreamAdData) {
        // This compares identity, not equality. Rebinding the same object skips all view updates
        // and a second notifyShown, while a different but equal object is fully rebound.
        if (adData === this.adData) {
            return
        }
        this.adData = adData
        currentAdUnit = adData.adUnit
        adData.adUnit.apply {
            tvTitle.text = headline
            tvSponsored.text = sponsor
            tvSponsored2.text = sponsor
            val cta = callToActionSection?.callToActionText

            // Both call-to-action views get the same text. When there is none, spaceView takes
            // their place.
            if (cta != null) {
                spaceView.visibility = View.GONE
                tvCallToAction.visibility = View.VISIBLE
                tvCallToAction.text = cta
                tvCTA.visibility = View.VISIBLE
                tvCTA.text = cta
            } else {
                spaceView.visibility = View.VISIBLE
                tvCallToAction.visibility = View.GONE
                tvCTA.visibility = View.GONE
            }

            // An empty summary hides the view, but its text is still replaced so a recycled row
            // keeps no stale summary.
            tvSummary.visibility = (if (summary.isNotEmpty()) View.VISIBLE else View.GONE)
            tvSummary.setText(summary, TextView.BufferType.SPANNABLE)
            // The expanded state comes from adData, so a recycled holder shows each ad's own state
            // rather than the previous ad's.
            if (adData.isSummaryExpand) {
                tvSummary.expand()
            } else {
                tvSummary.collapse()
            }
            // remember the expanded state so it survives rebinding
            tvSummary.setCustomEventListener { isExpand ->
                adData.isSummaryExpand = isExpand
            }
            loadImage("secHqImage", ivCover)

            ivCover.visibility = View.VISIBLE
            // This runs after the call-to-action visibility is set, so for app units it can hide
            // tvCTA and tvSponsored again.
            displayCPI(this)

            notifyShown(AdParams.EMPTY, itemView)
        }
    }

    /**
     * With a null appName, the ranking block is hidden and the sponsor label shown. With a name,
     * the ranking block replaces the sponsor label and tvCTA, leaving tvCallToAction as the only
     * call-to-action view.
     */
    private fun displayCPI(dCPI: YahooNativeAdUnit) {
        if (dCPI.appName == null) {
            clRanking.visibility = View.GONE
            tvSponsored.visibility = View.VISIBLE
        } else {

            clRanking.visibility = View.VISIBLE
            tvSponsored.visibility = View.GONE
            tvCTA.visibility = View.GONE
            val url: String? = dCPI.appIcon?.url?.toString()
            // A missing icon URL hides the icon instead of leaving a recycled image in place.
            url?.let {
                ImageLoader.load(url).roundCorner(roundedCorners).into(ivAppIcon)
                ivAppIcon.visibility = View.VISIBLE
            } ?: run {
                ivAppIcon.visibility = View.GONE
            }
            tvAppName.text = dCPI.appName
            // The rating row is shown only when loadImage returns true.
            ivRating.visibility = if (dCPI.loadImage("secHqRatingImg", ivRating)) View.VISIBLE else View.GONE
        }
    }

    fun getAdCreativeId(): String? {
        return currentAdUnit?.creativeId
    }

    fun isCoverCompletelyVisible(): Boolean {
        // Passes 0.9f for both thresholds, reusing visibilityRect.
        return flCover.isVisibleEnough(visibilityRect, 0.9f, 0.9f)
    }

    fun onOrientationChange(isLandscape: Boolean) {
        val layoutParams = flCover.layoutParams
        // In landscape the cover gets a fixed width. In portrait, MATCH_CONSTRAINT lets the
        // constraints stretch it across the container.
        val coverWidth = if (isLandscape) {
            itemView.resources.getDimensionPixelOffset(R.dimen.vod_stream_ad_landscape_cover_width)
        } else {
            // Match with constraint layout (container) width
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        }
        layoutParams.width = coverWidth
        // Reassigning layoutParams is needed so the width change triggers a new layout pass.
        flCover.layoutParams = layoutParams
    }

    fun setOverlayFading(isFading: Boolean) {
        // Fading applies initialFadingAlpha from the constructor. Otherwise the overlay's alpha is
        // 0, so it is fully transparent.
        fadeOverlay.alpha = if (isFading) initialFadingAlpha else 0f
    }
}
