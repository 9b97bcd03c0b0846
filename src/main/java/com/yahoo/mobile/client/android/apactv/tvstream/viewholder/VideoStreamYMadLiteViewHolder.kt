/*
 * Binds a native ad unit into a stream row. bind fills in the headline, sponsor, call-to-action
 * and cover image. displayCPI then switches between a plain layout and a ranking layout, depending
 * on whether the unit has an app name, and the impression is reported last. The bound unit is kept
 * in currentAdUnit, so the click listeners set up in init send row taps and call-to-action taps to
 * whichever unit is shown now; before the first bind those taps do nothing.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.core.ad.ui.loadImage
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamAdData
import com.yahoo.mobile.client.android.apactv.tvstream.makeRoundRectOutline

class VideoStreamYMadLiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val roundedRadius = itemView.resources.getDimensionPixelSize(R.dimen.core_radius_big)
    private val clRanking = itemView.findViewById<ConstraintLayout>(R.id.clRanking)
    private val flCover = itemView.findViewById<FrameLayout>(R.id.flCover)
    private val ivAppIcon = itemView.findViewById<ImageView>(R.id.ivAppIcon)
    private val ivCover = itemView.findViewById<ImageView>(R.id.ivCover)
    private val ivRating = itemView.findViewById<ImageView>(R.id.ivRating)
    private val tvAppName = itemView.findViewById<TextView>(R.id.tvAppName)
    private val tvCTA = itemView.findViewById<TextView>(R.id.tvCTA)
    private val tvCallToAction = itemView.findViewById<TextView>(R.id.tvCallToAction)
    private val tvSponsored = itemView.findViewById<TextView>(R.id.tvSponsored)
    private val tvSponsored2 = itemView.findViewById<TextView>(R.id.tvSponsored2)
    private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

    /**
     * Last bound data, compared by identity in bind so that binding the same object again is
     * skipped.
     */
    private var adData: VideoStreamAdData? = null
    private var currentAdUnit: YahooNativeAdUnit? = null

    init {
        flCover.makeRoundRectOutline()

        // currentAdUnit is read at click time, so a recycled holder reports the click to its
        // latest ad unit.
        itemView.setOnClickListener {
            currentAdUnit?.notifyClicked(AdParams.EMPTY)
        }

        tvCallToAction.setOnClickListener { notifyCallToActionClick() }
        tvCTA.setOnClickListener { notifyCallToActionClick() }
    }

    private fun displayCPI(adUnit: YahooNativeAdUnit) {
        // Without an app name the ad is treated as a plain ad: the ranking block is hidden and the
        // sponsor line shown; with one, the ranking block shows and tvSponsored is hidden.
        if (adUnit.appName == null) {
            clRanking.visibility = View.GONE
            tvSponsored.visibility = View.VISIBLE
        } else {
            clRanking.visibility = View.VISIBLE
            tvSponsored.visibility = View.GONE
            tvCTA.visibility = View.GONE

            val iconImage = adUnit.appIcon?.url
            if (iconImage != null) {
                ImageLoader.load(iconImage.toString())
                    .roundCorner(roundedRadius)
                    .into(ivAppIcon)
                ivAppIcon.visibility = View.VISIBLE
            } else {
                ivAppIcon.visibility = View.GONE
            }

            tvAppName.text = adUnit.appName

            // The rating image is shown only when loadImage returns true for this section key.
            if (adUnit.loadImage("secHqRatingImg", ivRating)) {
                ivRating.visibility = View.VISIBLE
            } else {
                ivRating.visibility = View.GONE
            }
        }
    }

    private fun isVideo() = currentAdUnit?.videoSection != null

    fun getAdCreativeId(): String? {
        return currentAdUnit?.creativeId
    }

    fun bind(adData: VideoStreamAdData) {
        // Identity check: binding the same object again neither refreshes the views nor calls
        // notifyShown again, while an equal but distinct object still goes through a full bind.
        if (adData === this.adData) {
            return
        }
        this.adData = adData
        this.currentAdUnit = adData.adUnit

        val adUnit = adData.adUnit
        tvTitle.text = adUnit.headline
        tvSponsored.text = adUnit.sponsor
        tvSponsored2.text = adUnit.sponsor

        // Both call-to-action views share one text; if the unit has no call-to-action section or
        // text, both are hidden.
        adUnit.callToActionSection?.callToActionText?.let {
            tvCallToAction.visibility = View.VISIBLE
            tvCallToAction.text = it
            tvCTA.visibility = View.VISIBLE
            tvCTA.text = it
        } ?: kotlin.run {
            tvCallToAction.visibility = View.GONE
            tvCTA.visibility = View.GONE
        }

        adUnit.loadImage("secHqImage", ivCover)
        ivCover.visibility = View.VISIBLE

        // Must run after the call-to-action block, because for app ads it hides tvCTA again even
        // when text exists, which leaves only tvCallToAction visible.
        displayCPI(adUnit)

        // The impression is reported once per new data object, because of the identity check at
        // the top.
        adUnit.notifyShown(AdParams.EMPTY, itemView)
    }

    private fun notifyCallToActionClick() {
        currentAdUnit?.notifyCallToActionClicked(AdParams.EMPTY)
    }
}
