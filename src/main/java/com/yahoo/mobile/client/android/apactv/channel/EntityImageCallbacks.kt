/*
 * Opens a full-screen slideshow when an image of an EntityImageViewModel is tapped. Every image in
 * the model becomes its own slideshow element with the model's canvass, host, comment and rating
 * details, and the list launches at the tapped position. The optional chain action then receives
 * the model. Unlike EcEntityImageCallbacks, the elements carry no prices and no data intent is
 * passed to the slideshow.
 */
package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context

import com.yahoo.mobile.client.android.apactv.common.viewholder.ImageViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityImageViewModel
import com.yahoo.mobile.client.android.slideshow.ImageSlideshowActivity
import com.yahoo.mobile.client.android.slideshow.ImageSlideshowElement
import com.yahoo.mobile.client.android.slideshow.SlideshowImage

class EntityImageCallbacks @JvmOverloads constructor(
    val context: Context,
    val chainAction: ((ImageViewHolder.Model) -> Unit)? = null
) : ImageViewHolder.Callbacks {

    override fun onImageClicked(model: ImageViewHolder.Model, position: Int) {
        // Other model types are ignored, and the chain action does not run.
        if (model !is EntityImageViewModel) {
            return
        }

        val slideshowElements = mutableListOf<ImageSlideshowElement>()

        model.images.imageList.forEach { canvassImage ->
            val image = SlideshowImage(
                canvassImage.originImage.url,
                arrayOf(SlideshowImage.TAG_ORIGINAL_SIZE, SlideshowImage.TAG_ORIGINAL),
                canvassImage.originImage.height,
                canvassImage.originImage.width
            )
            val contextId = model.data.canvassInfo?.contextId
            val contextUrl = model.canvassInfo?.contextUrl
            val canvassTitle = model.canvassTitle
            // Missing canvass info or host gives an empty string and a zero comment count instead
            // of null.
            val canvassNameSpace = model.data.canvassInfo?.namespace ?: ""
            val bindMenuData = model.bindMenuData ?: mutableListOf()
            val imageDesc = canvassImage.imageDesc
            val hostDisplayName = model.data.host?.name ?: ""
            val commentCount = model.data.canvassInfo?.commentsCount ?: 0
            val ownerId = model.ownerId
            val ratingState = model.ratingState
            val slideshowElement: ImageSlideshowElement = ImageSlideshowElement(
                contextId,
                contextUrl,
                canvassTitle,
                canvassNameSpace,
                bindMenuData,
                imageDesc,
                "",
                hostDisplayName,
                commentCount,
                ownerId,
                ratingState
            )
            // One image per element keeps the element order equal to the imageList order.
            slideshowElement.setImages(arrayOf(image))
            slideshowElements.add(slideshowElement)
        }

        // With no images, no activity starts and chainAction is skipped.
        if (slideshowElements.size > 0) {
            context.startActivity(
                ImageSlideshowActivity.getLaunchIntent(
                    context,
                    slideshowElements.toTypedArray(),
                    position
                )
            )
            chainAction?.invoke(model)
        }
    }
}
