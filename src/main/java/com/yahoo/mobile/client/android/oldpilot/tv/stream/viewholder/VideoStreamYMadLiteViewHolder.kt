/*
 * Renders one native ad in the video stream list. The constructor looks up the views, sets up
 * click routing and, if forceDark is set, applies dark colors. bind fills in the headline,
 * sponsor, call-to-action, cover and app-install details from the ad unit. Every click goes to the
 * ad unit bound most recently, kept in currentAdUnit. Binding the same data object twice in a row
 * returns early, so the shown notification is sent only when a different object is bound.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.common.ad.ui.loadImage
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.makeRoundRectOutline

class VideoStreamYMadLiteViewHolder(itemView: View, val forceDark: Boolean) : RecyclerView.ViewHolder(itemView) {

    private val clRanking: View = itemView.findViewById(R.id.clRanking)
    private val flCover: View = itemView.findViewById(R.id.flCover)
    private val ivAppIcon: ImageView = itemView.findViewById(R.id.ivAppIcon)
    private val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
    private val ivRating: ImageView = itemView.findViewById(R.id.ivRating)
    private val tvAppName: TextView = itemView.findViewById(R.id.tvAppName)
    private val tvCTA: TextView = itemView.findViewById(R.id.tvCTA)
    private val tvCallToAction: TextView = itemView.findViewById(R.id.tvCallToAction)
    private val tvSponsored: TextView = itemView.findViewById(R.id.tvSponsored)
    private val tvTtagSponsored: TextView = itemView.findViewById(R.id.tvTtagSponsored)
    private val tvSponsored2: TextView = itemView.findViewById(R.id.tvSponsored2)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    /**
     * Corner radius in pixels, shared by the app icon and the cover image.
     */
    private val roundedRadius: Int = itemView.resources.getDimensionPixelSize(R.dimen.common_radius_big)

    private var adData: VideoStreamAdData? = null
    /**
     * Set by bind and null until then, so clicks before the first bind report nothing.
     */
    private var currentAdUnit: YahooNativeAdUnit? = null

    init {
        flCover.makeRoundRectOutline()

        // A click anywhere on the row reports a general ad click, while the two CTA views report a
        // call-to-action click instead.
        itemView.setOnClickListener { currentAdUnit?.notifyClicked(AdParams.EMPTY) }
        tvCallToAction.setOnClickListener { notifyCallToActionClick() }
        tvCTA.setOnClickListener { notifyCallToActionClick() }

        // Dark styling is applied once, here, not in bind; without forceDark the layout's own
        // colors stay.
        if (forceDark) {
            val context = itemView.context
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_background_level_1_color_dark
                )
            )
            tvSponsored.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_text_primary_color_dark
                )
            )
            tvTtagSponsored.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_text_secondary_color_dark
                )
            )
            TextViewCompat.setTextAppearance(tvCTA, R.style.CommonButton_Secondary1_Dark)
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.common_text_primary_color_dark))
            clRanking.setBackgroundResource(R.drawable.entity_bg_rounded_corner_8_dark)
            tvAppName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_text_secondary_alt_color_dark
                )
            )
            tvSponsored2.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_text_secondary_color_dark
                )
            )
            TextViewCompat.setTextAppearance(tvCallToAction, R.style.CommonButton_Secondary1_Dark)
        }
    }

    /**
     * Show CPI view
     */
    private fun displayCPI(adUnit: YahooNativeAdUnit) {
        val appName = adUnit.appName
        // With no app name the ranking block is hidden and the plain sponsor label is shown; with
        // one, tvCTA and tvSponsored are hidden.
        if (appName == null) {
            clRanking.visibility = View.GONE
            tvSponsored.visibility = View.VISIBLE
        } else {
            clRanking.visibility = View.VISIBLE
            tvSponsored.visibility = View.GONE
            // This overrides bind, which may have made tvCTA visible, so for ads with an app name
            // the call-to-action shows only as tvCallToAction.
            tvCTA.visibility = View.GONE

            // hide appIcon view if ad unit appIcon section is empty
            val appIconUrl = adUnit.appIcon?.url?.toString()
            // A missing icon section or URL hides the icon, so an image from an earlier bind
            // cannot stay visible.
            if (appIconUrl != null) {
                ImageLoader.load(appIconUrl).roundCorner(roundedRadius).into(ivAppIcon)
                ivAppIcon.visibility = View.VISIBLE
            } else {
                ivAppIcon.visibility = View.GONE
            }

            tvAppName.text = adUnit.appName
            // The rating image is shown only when loadImage returns true for the rating section;
            // otherwise the view is hidden.
            ivRating.visibility =
                if (adUnit.loadImage("secHqRatingImg", ivRating)) View.VISIBLE
                else View.GONE
        }
    }

    private val isVideo: Boolean
        get() = currentAdUnit?.videoSection != null

    /**
     * Abstraction of notifying CTA
     */
    private fun notifyCallToActionClick() {
        currentAdUnit?.notifyCallToActionClicked(AdParams.EMPTY)
    }

    fun bind(adData: VideoStreamAdData) {
        // The check compares identity, not equality: an equal but distinct data object still
        // rebinds and sends another shown notification.
        if (adData === this.adData) return

        this.adData = adData
        // Recorded before any view is filled, so the click listeners set up in init already point
        // at the new unit.
        this.currentAdUnit = adData.adUnit

        val adUnit = adData.adUnit
        tvTitle.text = adUnit.headline
        tvSponsored.text = adUnit.sponsor
        tvSponsored2.text = adUnit.sponsor
        val ctaText = adUnit.callToActionSection?.callToActionText

        // Both CTA views get the same text; which one stays visible is settled later by
        // displayCPI.
        if (ctaText != null) {
            tvCallToAction.visibility = View.VISIBLE
            tvCallToAction.text = ctaText
            tvCTA.visibility = View.VISIBLE
            tvCTA.text = ctaText
        } else {
            tvCallToAction.visibility = View.GONE
            tvCTA.visibility = View.GONE
        }

        // The cover is made visible for every ad, unlike the icon and rating, which depend on
        // their own sections.
        adUnit.loadImage("secHqImage", ivCover, roundedRadius)
        ivCover.visibility = View.VISIBLE
        // Must run after the CTA block, so that hiding tvCTA for app-install ads is what takes
        // effect.
        displayCPI(adUnit)
        // Reports the impression with itemView as the shown view, only after all content has been
        // set.
        adUnit.notifyShown(AdParams.EMPTY, itemView)
    }

    /**
     * Returns null before the first bind.
     */
    fun getAdCreativeId(): String? {
        return currentAdUnit?.creativeId
    }
}
