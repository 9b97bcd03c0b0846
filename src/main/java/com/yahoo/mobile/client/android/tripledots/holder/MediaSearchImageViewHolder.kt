/*
 * Shows one image result in a media search list by loading the message's thumbnail into the
 * content view. A holder-owned loader listener reveals an error overlay if loading fails, and
 * bindData hides that overlay again before each load.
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
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemMediaSearchResultImageBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class MediaSearchImageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_media_search_result_image)
) {

    private val binding = TdsItemMediaSearchResultImageBinding.bind(itemView)

    /**
     * Created once per holder and passed to every load; a successful load needs no extra work.
     */
    private val imageLoaderListener = object : TDSImageLoader.SimpleStatusListener() {
        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
        }

        override fun onLoadFailed(throwable: Throwable?) {
            binding.tdsMediaSearchErrorContent.root.visibility = VISIBLE
        }
    }

    init {
        eventHub {
            setClickableViews(binding.tdsMediaSearchContent)
        }
        // The icon never changes per item, so it is set once here instead of in bindData.
        binding.tdsMediaSearchErrorContent.tdsErrorIcon.setImageResource(R.drawable.tds_vt_ic_picture)
    }

    fun bindData(message: TDSMessage) = with(binding) {
        // Reset first because a recycled holder may still show the overlay from an earlier failed
        // load.
        tdsMediaSearchErrorContent.root.visibility = GONE
        // The content must be a TDSMessageContentImage; the unchecked cast throws a
        // ClassCastException for any other type.
        tdsMediaSearchContent.loadImage(
            (message.content as TDSMessageContentImage).thumbnail?.url,
            listener = imageLoaderListener
        )
    }
}
