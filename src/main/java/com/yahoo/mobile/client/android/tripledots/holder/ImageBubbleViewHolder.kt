/*
 * Shows an image message inside a chat bubble, using one of two loading paths depending on whether
 * the message has been sent. bindData resets the error overlay and click throttle. For SENDING or
 * DRAFT bubbles, it launches a coroutine that decodes a downsampled, EXIF-rotated bitmap on the IO
 * dispatcher. For SENT bubbles, it passes a URL to loadImage with a listener that sizes the view.
 * Both paths scale the image view so its longer side equals the max bubble size. Because holders
 * are reused, a decoded bitmap is applied only if the holder still shows the same message id, and
 * isImageValid decides whether clicks reach the listener.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView

import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ImageBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleImageBinding
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * The message bubble view holder with image content
 * [binding] the actual layout root view.
 * isImageValid false would disable clicking image
 */
class ImageBubbleViewHolder(itemView: View,
                            listener: ImageBubbleEventListener?,
                            presentType: TDSMessageAdapterViewType.PresentType,
                            senderType: TDSMessageAdapterViewType.SenderType) :
    WrapperBubbleViewHolder(
        itemView,
        listener,
        presentType,
        senderType) {

    private val binding =
        TdsListitemMessageBubbleImageBinding.bind(itemView.findViewById(R.id.tds_root_container))
    /**
     * Set false only by onLoadFailed and reset to true at each bindData, so a failed image stops
     * forwarding clicks until the holder is rebound.
     */
    private var isImageValid = true

    init {
        binding.tdsIvMessageBubbleImage.setOnClickListener {
            if (isImageValid) {
                listener?.onBubbleImageClicked(bubble)
            }
        }
        // Text and icon are set once here because they never vary per bubble; later code only
        // toggles the error container's visibility.
        binding.tdsErrorContent.tdsErrorText.text = string(R.string.tds_message_bubble_image_expired)
        binding.tdsErrorContent.tdsErrorIcon.setImageResource(R.drawable.tds_vt_ic_picture)
    }

    override val enableDownloadIcon: Boolean
        get() = true

    override val enableProgressbar: Boolean
        get() = true

    private fun clearViewState() {
        binding.tdsErrorContent.root.visibility = View.GONE
        // The throttle stays off from the start of each bind; within this holder, only
        // onLoadComplete on the SENT path turns it back on.
        binding.tdsIvMessageBubbleImage.getThrottle().turnOff()
    }

    private fun resizeViews(width: Int, height: Int) {
        // Zero or negative sizes leave the layout params untouched and avoid a division by zero
        // when computing ratio.
        if (height <= 0 || width <= 0) {
            return
        }

        val ratio = height.toFloat() / width

        val maxSize =
            pixelOffset(R.dimen.tds_message_bubble_image_max_size)
        var finalWidth = maxSize
        var finalHeight = finalWidth

        // With maxSize 600, a 400x800 bitmap gives ratio 2, and 600*2 exceeds 600, so the view
        // becomes 300x600. An 800x400 bitmap gives ratio 0.5, so the view becomes 600x300.
        if ((finalWidth * ratio).toInt() > maxSize) {
            finalWidth = (finalHeight / ratio).toInt()
        } else {
            finalHeight = (finalWidth * ratio).toInt()
        }

        val imageView = binding.tdsIvMessageBubbleImage
        imageView.let {
            val layoutParams = it.layoutParams
            layoutParams.width = finalWidth
            layoutParams.height = finalHeight
            it.layoutParams = layoutParams
        }
    }

    /**
     * Decodes in two passes so that only a downsampled bitmap is allocated;
     * displayThumbnailFromLocal calls it on the IO dispatcher.
     */
    internal fun decodeSampledBitmapFromFile(
        localThumbnailPath: String?
    ): Bitmap {
        val requestWidth = pixelOffset(R.dimen.tds_message_bubble_image_max_size)
        val requestHeight = pixelOffset(R.dimen.tds_message_bubble_image_max_size)

        // A null path yields a null orientation, which rotateBitmapIfNeeded treats as no rotation.
        val orientation = localThumbnailPath?.let {
            ExifInterface(it).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        }
        return BitmapFactory.Options().run {
            // This pass only fills outWidth and outHeight without allocating pixels;
            // calculateInSampleSize reads those values.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(localThumbnailPath, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, requestWidth, requestHeight)
            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            BitmapFactory.decodeFile(localThumbnailPath, this)
        }.let {
            rotateBitmapIfNeeded(orientation, it)
        }
    }

    private fun displayThumbnailFromLocal(localThumbnailPath: String?, viewLifecycleOwner: LifecycleOwner?) {
        // Captures the bubble bound at launch so isSameBubble can compare it after decoding;
        // without a MessageBubble, nothing is loaded.
        val triggeredBubble = configuration.data as? MessageBubble ?: return
        // A null owner means no decode runs at all; lifecycleScope cancels the work when the owner
        // is destroyed.
        viewLifecycleOwner?.lifecycleScope?.launch {
            try {
                withContext(TDSDispatchers.IO) {
                    decodeSampledBitmapFromFile(localThumbnailPath)
                }?.let {
                    // Runs back on the scope's main dispatcher; if the holder was rebound to
                    // another message meanwhile, the bitmap is dropped.
                    if (isSameBubble(triggeredBubble)) {
                        resizeViews(it.width, it.height)
                        binding.tdsIvMessageBubbleImage.setImageBitmap(it)
                    }
                }
            } catch (t: Throwable) {
                // EXIF or decode failures are only logged; the view keeps its cleared state and no
                // error overlay is shown.
                TDSLog.e(TAG, t.getStackTraceString())
            }
        }
    }

    /*
     * When the coroutine finished loading picture, we have to check the view is still the same.
     */
    private fun isSameBubble(triggerBubble: MessageBubble): Boolean {
        // Bubbles whose message is null on both sides compare as equal here.
        return (configuration.data as? MessageBubble)?.message?.messageId ==
            triggerBubble.message?.messageId
    }

    /*
     * Rotates the bitmap based on exif information of the current file.
     */
    private fun rotateBitmapIfNeeded(imageOrientation: Int?, bitmap: Bitmap): Bitmap {
        // Flips, transposes, normal and null orientations all map to -1, so the bitmap is returned
        // unchanged.
        val rotation = when (imageOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> -1f
        }

        return if (rotation > 0) {
            val matrix = Matrix().apply { postRotate(rotation) }
            // Rotating by 90 or 270 swaps width and height, and resizeViews later sizes the view
            // from the rotated dimensions.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else {
            bitmap
        }
    }

    /**
     * Layout the Image Bubble View with proper proportion and image.
     * @param bubble the message bubble to display.
     * @param viewLifecycleOwner the view lifecycle owner to run the coroutine in. If the
     *   lifecycle owner is null, the operation could not be performed.
     */
    fun bindData(bubble: MessageBubble, viewLifecycleOwner: LifecycleOwner?) {
        clearViewState()

        val message = bubble.message
        val content = message?.content
        val imageContent = content as? TDSMessageContentImage ?: return
        // Prefers the bubble's local path over the server thumbnail; only the SENT branch uses
        // this value, while the local branch reads imageContent.localImagePath.
        val url = bubble.localImagePath ?: imageContent.thumbnail?.url
        isImageValid = true // reset flag since view holder is reused.
        val listener = object : TDSImageLoader.SimpleStatusListener() {
            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                if (bitmap.height == 0 || bitmap.width == 0) {
                    return
                }

                val maxSize = pixelOffset(R.dimen.tds_message_bubble_image_max_size)
                // Unlike resizeViews, this ratio is width over height. With maxSize 600, an
                // 800x400 bitmap (ratio 2) sets the view to 600x300, and a 400x800 bitmap (ratio
                // 0.5) sets it to 300x600.
                val ratio = bitmap.width.toFloat() / bitmap.height

                if (ratio > 0f) {
                    if (ratio >= 1f) { // width is larger than height
                        imageView.layoutParams.width = maxSize
                        imageView.layoutParams.height = (maxSize / ratio).toInt()
                    } else {
                        imageView.layoutParams.width = (maxSize * ratio).toInt()
                        imageView.layoutParams.height = maxSize
                    }
                }
                binding.tdsIvMessageBubbleImage.getThrottle().turnOn()
            }

            override fun onLoadFailed(e: Throwable?) {
                binding.tdsErrorContent.root.visibility = View.VISIBLE
                isImageValid = false
                // The download indicator is looked up by id from itemView and is skipped if it is
                // absent.
                itemView.findViewById<View>(R.id.tds_bubble_download_indicator)?.visibility =
                    View.GONE
            }
        }

        // Any other sending status loads nothing and leaves the view in its cleared state.
        when (bubble.sendingStatus) {
            // We have to load the thumbnail from local source, since it is
            // not uploaded to the server yet
            MessageBubble.SendingStatus.SENDING, MessageBubble.SendingStatus.DRAFT ->
                displayThumbnailFromLocal(imageContent.localImagePath, viewLifecycleOwner)
            MessageBubble.SendingStatus.SENT -> binding.tdsIvMessageBubbleImage.loadImage(url, listener = listener)
            else -> {
            }
        }
    }

    /**
     * Returns the largest power of two for which both halved dimensions, divided by it, still
     * exceed the request. For example, a 4000x3000 source with a 600x600 request has halves
     * 2000x1500; the sample size goes 1 to 2 to 4, then 1500/4 is 375 and the loop stops, so the
     * decode is about 1000x750.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Both sides must stay above the request for the loop to continue, so the decoded
            // image is not made smaller than requested on either side.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize = inSampleSize shl 1
            }
        }
        return inSampleSize
    }

    companion object {
        private const val TAG = "ImageBubbleViewHolder"
    }
}
