/*
 * Shows one video result in a media search list by loading its thumbnail. bindData first resets
 * the error overlay, then checks the message's send time for expiry and, if expired, shows the
 * overlay with an expired message and skips loading. Otherwise the thumbnail loads through a
 * holder-owned listener that shows the same overlay with a not-found message on failure, so the
 * overlay's text tells the two cases apart.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemMediaSearchResultVideoBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.utils.isVideoExpired
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import java.util.Calendar

class MediaSearchVideoViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_media_search_result_video)
) {

    private val binding = TdsItemMediaSearchResultVideoBinding.bind(itemView)

    /**
     * Shared by every load from this holder; on success the thumbnail alone is enough.
     */
    private val videoThumbnailLoaderListener = object : TDSImageLoader.SimpleStatusListener() {
        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
        }

        // The text is set here as well as shown, because this failure needs the not-found message
        // rather than the expired one.
        override fun onLoadFailed(throwable: Throwable?) {
            binding.tdsMediaSearchErrorContent.root.visibility = VISIBLE
            binding.tdsMediaSearchErrorContent.tdsErrorText.text =
                string(R.string.tds_search_result_item_not_found)
        }
    }

    init {
        eventHub {
            setClickableViews(binding.tdsMediaSearchContent)
        }
        // The video icon applies to both error cases, so it is set once here.
        binding.tdsMediaSearchErrorContent.tdsErrorIcon.setImageResource(R.drawable.tds_vt_ic_video)
    }

    fun bindData(message: TDSMessage) = with(binding) {
        tdsMediaSearchErrorContent.root.visibility = GONE
        // A null send time becomes 0L, a Calendar at the start of the epoch, which isVideoExpired
        // then judges like any other time.
        val sendTime = Calendar.getInstance().also { it.timeInMillis = message.sendTime ?: 0L }
        if (sendTime.isVideoExpired()) {
            tdsMediaSearchErrorContent.root.visibility = VISIBLE
            tdsMediaSearchErrorContent.tdsErrorText.text =
                string(R.string.tds_search_result_item_video_expired)
            // Returning here means no thumbnail request is made for an expired video.
            return@with
        }

        // The content must be a TDSMessageContentVideo; the unchecked cast throws a
        // ClassCastException for any other type.
        tdsMediaSearchContent.loadImage(
            (message.content as TDSMessageContentVideo).thumbnail?.url,
            listener = videoThumbnailLoaderListener
        )
    }
}
