/*
 * Binds one native ad into a stream row, showing either a big-card image or a thumbnail, plus an
 * app-download section when the ad is of that kind. The `ad` field holds the ad currently shown.
 * `bindView` reports removal of the old ad before storing the new one, and `onViewRecycled`
 * reports removal and clears it. Clicks on the row and the call-to-action buttons go to the bound
 * ad, so they do nothing while no ad is bound. The "more" icon forwards the bound item to the
 * listener.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.common.ad.ui.isAppDownload
import com.yahoo.mobile.client.android.abu.common.ad.ui.isBigCard
import com.yahoo.mobile.client.android.abu.common.ad.ui.isStandardAds
import com.yahoo.mobile.client.android.abu.common.ad.ui.loadImage
import com.yahoo.mobile.client.android.abu.common.utils.increaseTouchArea
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.ItemMoreClickListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

class YmAdViewHolder(
    itemView: View,
    private val listener: EventListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Corner radius in pixels, shared by the download app icon and the thumbnail.
     */
    private val roundedRadius = itemView.resources.getDimensionPixelSize(R.dimen.common_radius)

    private val sponsorNameTv: TextView = itemView.findViewById(R.id.newsland_stream_ymad_item_sponsor_name)
    private val adsTitleTv: TextView = itemView.findViewById(R.id.newsland_stream_ymad_item_title)

    private val thumbnailIv: ImageView = itemView.findViewById(R.id.newsland_stream_ymad_item_thumbnail)

    private val bigCardContainer: ViewGroup = itemView.findViewById(R.id.newsland_stream_ymad_item_big_card_container)
    private val bigCardImage: ImageView = itemView.findViewById(R.id.newsland_stream_ymad_item_app_image)
    private val downloadContainer: ViewGroup = itemView.findViewById(R.id.newsland_stream_ymad_item_download)
    private val downloadAppIcon: ImageView = itemView.findViewById(R.id.newsland_stream_ymad_item_download_app_icon)
    private val downloadAppActionButton: TextView = itemView.findViewById(R.id.newsland_stream_ymad_item_download_app_action)
    private val downloadAppName: TextView = itemView.findViewById(R.id.newsland_stream_ymad_item_download_app_name)
    private val downloadAppRating: ImageView = itemView.findViewById(R.id.newsland_stream_ymad_item_download_app_rating)
    private val downloadAppSponsor: TextView = itemView.findViewById(R.id.newsland_stream_ymad_item_download_app_sponsor_name)

    private val actionButton: TextView = itemView.findViewById(R.id.newsland_stream_ymad_item_action)

    private val moreIv: ImageView = itemView.findViewById(R.id.newsland_stream_ymad_item_more)

    /**
     * Null before the first bind and after recycling, which turns every click handler into a
     * no-op.
     */
    private var ad: YahooNativeAdUnit? = null

    /**
     * Only read by `notifyMoreClicked`, and only once `ad` is non-null, which happens after
     * `bindView` has set this.
     */
    private lateinit var item: StreamAdapterItem.YmAd

    init {
        itemView.setOnClickListener { notifyItemClicked() }
        actionButton.setOnClickListener { notifyActionClicked() }
        downloadAppActionButton.setOnClickListener { notifyDownloadActionClicked() }
        moreIv.setOnClickListener { notifyMoreClicked() }
        // Enlarges the tap target of the small "more" icon.
        moreIv.increaseTouchArea(12)
    }

    fun bindView(item: StreamAdapterItem.YmAd) {
        this.item = item

        // Release the previously bound ad before binding the new one
        ad?.notifyRemoved()

        val ad = item.ad
        this.ad = ad

        // Exactly one of the big card and the thumbnail is visible.
        bigCardContainer.isVisible = ad.isBigCard()
        thumbnailIv.isVisible = !bigCardContainer.isVisible

        bigCardImage.isVisible = ad.isAppDownload()
        downloadContainer.isVisible = ad.isAppDownload()
        // Holders are reused, so both buttons are reset to hidden here. Only a present
        // call-to-action text makes the download button visible again.
        downloadAppActionButton.isVisible = false
        actionButton.isVisible = false

        if (ad.isAppDownload()) {

            val iconUrl = ad.appIcon?.url?.toString()
            // Without an icon URL the icon is hidden, so an image from an earlier bind cannot
            // remain.
            if (iconUrl != null) {
                ImageLoader.load(iconUrl)
                    .roundCorner(roundedRadius)
                    .into(downloadAppIcon)
                downloadAppIcon.isVisible = true
            } else {
                downloadAppIcon.isVisible = false
            }

            downloadAppName.text = ad.appName
            downloadAppSponsor.text = ad.sponsor

            // Visibility follows the Boolean result of `loadImage`, so the rating view is hidden
            // when no rating image is loaded.
            downloadAppRating.isVisible = ad.loadImage("secHqRatingImg", downloadAppRating)

            ad.callToActionSection?.callToActionText?.let {
                downloadAppActionButton.showCallToAction(it)
            }

            ad.loadImage("secHqImage", bigCardImage)
        }

        if (ad.isStandardAds()) {
            // Loading a null source with a placeholder clears the recycled thumbnail. If neither
            // asset exists, the placeholder stays.
            ImageLoader
                .load(null as String?)
                .defaultPlaceholder(true)
                .into(thumbnailIv)

            // Prefers the thumbnail asset and falls back to the original image.
            val asset = ad.getAsset("secThumbnailImage") ?: ad.getAsset("secOrigImg")

            if (asset != null) {
                ImageLoader
                    .load(asset.value)
                    .fitCenter()
                    .roundCorner(roundedRadius)
                    .into(thumbnailIv)
            }
        }

        moreIv.isVisible = item.enableContentFeedback

        adsTitleTv.text = ad.headline
        sponsorNameTv.text = ad.sponsor

        // The impression is reported only after every view is filled, and it is tied to this row's
        // view.
        ad.notifyShown(AdParams.EMPTY, itemView)
    }

    /**
     * Releasing and clearing here keeps the next `bindView` from reporting removal of the same ad
     * twice.
     */
    fun onViewRecycled() {
        ad?.notifyRemoved()
        ad = null
    }

    private fun notifyItemClicked() {
        ad?.notifyClicked(AdParams.EMPTY)
    }

    private fun notifyDownloadActionClicked() {
        ad?.notifyCallToActionClicked(AdParams.EMPTY)
    }

    private fun notifyActionClicked() {
        ad?.notifyCallToActionClicked(AdParams.EMPTY)
    }

    private fun notifyMoreClicked() {
        // `run` serves only as a null check. The listener receives the adapter item, not the ad.
        ad?.run {
            listener.onItemMoreClicked(item)
        }
    }

    private fun TextView.showCallToAction(text: String) {
        isVisible = true
        setText(text)
    }

    companion object {
        /**
         * The row is inflated with `attachToRoot` false, because RecyclerView attaches it itself.
         */
        fun create(
            parent: ViewGroup,
            listener: EventListener
        ) = YmAdViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_ymad, parent, false),
            listener,
        )
    }

    interface EventListener :
        ItemMoreClickListener
}
