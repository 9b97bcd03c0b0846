/*
 * Renders a native ad unit as a community stream row. create inflates the layout, and bind fills
 * in the headline, sponsor, call-to-action text and cover, then switches to an app-install layout
 * when the ad has an app name. bind stores the ad in currentAdUnit, which the row click and both
 * call-to-action buttons report to, and it tells the ad it was shown.
 */
package com.yahoo.mobile.client.android.apactv.community.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.core.ad.ui.loadImage
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class CommunityYMadLiteViewHolder private constructor(itemView: View) : ItemViewHolder(itemView), View.OnClickListener {

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): CommunityYMadLiteViewHolder {
            // Inflated with attachToRoot false, so the caller's container adds the view later
            // rather than the inflater.
            val itemView = inflater.inflate(R.layout.community_stream_ad, parent, false)
            return CommunityYMadLiteViewHolder(itemView)
        }
    }

    private val roundedRadius: Int =
        itemView.resources.getDimensionPixelSize(R.dimen.core_radius_big)
    private val clRanking: ViewGroup = itemView.findViewById(R.id.clRanking)
    private val ivAppIcon: ImageView = itemView.findViewById(R.id.ivAppIcon)
    private val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
    private val ivRating: ImageView = itemView.findViewById(R.id.ivRating)
    private val tvAppName: TextView = itemView.findViewById(R.id.tvAppName)
    private val tvCallToAction: TextView = itemView.findViewById(R.id.tvCallToAction)
    private val tvCallToAction2: TextView = itemView.findViewById(R.id.tvCallToAction2)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvSponsored: TextView = itemView.findViewById(R.id.tvSponsored)
    private val tvSponsored2: TextView = itemView.findViewById(R.id.tvSponsored2)

    /**
     * Holds the ad last passed to bind. It is null until then, so clicks before the first bind
     * report nothing.
     */
    private var currentAdUnit: YahooNativeAdUnit? = null

    init {
        itemView.setOnClickListener(this)
        tvCallToAction.setOnClickListener {
            notifyCallToActionClick()
        }
        tvCallToAction2.setOnClickListener {
            notifyCallToActionClick()
        }
    }

    @JvmOverloads
    fun bind(yahooNativeAdUnit: YahooNativeAdUnit?) {
        // A null ad leaves every view and currentAdUnit as they were.
        yahooNativeAdUnit?.let { ad ->
            tvTitle.text = ad.headline
            tvSponsored.text = ad.sponsor
            tvSponsored2.text = ad.sponsor
            val callToActionText = ad.callToActionSection?.callToActionText
            // Both call-to-action labels share one text and are hidden together when the ad offers
            // none. displayCPI may hide the first label again afterwards.
            if (callToActionText != null) {
                tvCallToAction.visibility = View.VISIBLE
                tvCallToAction2.visibility = View.VISIBLE
                tvCallToAction.text = callToActionText
                tvCallToAction2.text = callToActionText
            } else {
                tvCallToAction.visibility = View.GONE
                tvCallToAction2.visibility = View.GONE
            }
            //fetch cover image
            ad.loadImage("secHqImage", ivCover, roundedRadius)
            ivCover.visibility = View.VISIBLE

            // Must come after the call-to-action setup above, because for app ads it overrides the
            // visibility of tvCallToAction and tvSponsored.
            displayCPI(ad)

            // show adUnit
            ad.notifyShown(AdParams.EMPTY, itemView)
            // Kept so the click listeners set in init report to the ad that is currently
            // displayed.
            currentAdUnit = ad
        }
    }

    override fun onClick(v: View?) {
        currentAdUnit?.notifyClicked(AdParams.EMPTY)
    }

    private fun notifyCallToActionClick() {
        currentAdUnit?.notifyCallToActionClicked(AdParams.EMPTY)
    }

    private fun displayCPI(ad: YahooNativeAdUnit) {
        // Without an app name, the plain layout is used: the ranking block is hidden and the
        // sponsor label is shown.
        if (ad.appName == null) {
            clRanking.visibility = View.GONE
            tvSponsored.visibility = View.VISIBLE
        } else {
            clRanking.visibility = View.VISIBLE
            // tvSponsored is hidden on this path, since the ranking block shows its own sponsor
            // label.
            tvSponsored.visibility = View.GONE
            tvCallToAction.visibility = View.GONE

            // The icon is loaded only when the ad provides a URL. Otherwise its view is hidden, so
            // no icon from an earlier bind stays visible.
            val appIcon = ad.appIcon?.url
            if (appIcon != null) {
                ImageLoader.load(appIcon.toString())
                    .roundCorner(roundedRadius)
                    .into(ivAppIcon)
                ivAppIcon.visibility = View.VISIBLE
            } else {
                ivAppIcon.visibility = View.GONE
            }
            tvAppName.text = ad.appName
            // The rating view is visible only when loadImage returns true for the rating image
            // key.
            ivRating.visibility =
                if (ad.loadImage("secHqRatingImg", ivRating)) View.VISIBLE else View.GONE
        }
    }
}
