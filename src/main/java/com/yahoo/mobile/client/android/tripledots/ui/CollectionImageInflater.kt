/*
 * Inflates a collection layout of up to four image views into a container and loads image URLs
 * into them by position. inflate must run first: it fills the four view slots that getImageViews
 * and both loadImage overloads read. Each loadImage overload pairs slot i with the i-th source
 * entry. It then clears the view's background on success or sets it grey on failure.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/** Class responsible of inflating and binding the Collection image view */
internal class CollectionImageInflater(private val context: Context) {

    /**
     * Fixed four slots, one per image id looked up in inflate; slots stay null until inflate runs
     * or when the layout lacks that id.
     */
    private var imageViews = arrayOfNulls<ImageView>(4)

    /**
     * Empty before inflate; skips ids the chosen layout does not contain, so indices here can
     * differ from slot positions.
     */
    fun getImageViews(): List<ImageView> {
        return imageViews.filterNotNull()
    }

    /** Returns the image at [index], or null when the index is out of range */
    fun List<TDSImage>.getOrNull(index: Int): TDSImage? {
        // Bounds-checked lookup: with two images, index 3 yields null instead of throwing.
        return if (index in indices) get(index) else null
    }

    /**
     * Inflate collection layout into given [container], if [onClickListener] is provided, it will be the click listener
     * for every images.
     */
    fun inflate(
        container: ViewGroup,
        collectionTheme: CollectionTheme,
        onClickListener: ((Int) -> Unit)? = null
    ) {
        // Not attached at inflation; the view is added to the container only after its slots and
        // listeners are set up.
        val layout =
            LayoutInflater.from(context).inflate(collectionTheme.layoutId, container, false)
        // Calling inflate again overwrites the slots with the new layout's views.
        imageViews[0] = layout.findViewById(R.id.tds_iv_message_bubble_collection_image1)
        imageViews[1] = layout.findViewById(R.id.tds_iv_message_bubble_collection_image2)
        imageViews[2] = layout.findViewById(R.id.tds_iv_message_bubble_collection_image3)
        imageViews[3] = layout.findViewById(R.id.tds_iv_message_bubble_collection_image4)

        // The listener receives the slot position (0 to 3), not the position among non-null views.
        onClickListener?.let { listener ->
            imageViews.forEachIndexed { index, view ->
                view?.getThrottle()?.setOnClickListener {
                    listener(index)
                }
            }
        }

        container.addView(layout)
    }

    /** Load images into all images views */
    fun loadImage(content: TDSMessageContentCollection) {
        // Slots beyond the number of blocks get a null URL.
        imageViews.forEachIndexed { index, view ->
            val url = content.blocks.getOrNull(index)?.image?.src?.url

            view?.loadImage(url, listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                    // A loaded bitmap clears any grey left by an earlier failure.
                    imageView.setBackgroundColor(Color.TRANSPARENT)
                }

                override fun onLoadFailed(cause: Throwable?) {
                    view.setBackgroundColor(color(R.color.tds_bg_grey))
                }
            })
        }
    }

    /** Load images into all images views */
    fun loadImage(imageModels: List<TDSImage>) {
        // Same flow as the collection overload, but each URL comes from the image list by
        // position.
        imageViews.forEachIndexed { index, view ->
            val url = imageModels.getOrNull(index)?.url

            view?.loadImage(url, listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                    imageView.setBackgroundColor(Color.TRANSPARENT)
                }

                override fun onLoadFailed(cause: Throwable?) {
                    view.setBackgroundColor(color(R.color.tds_bg_grey))
                }
            })
        }
    }
}
