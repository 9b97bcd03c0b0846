/*
 * Turns a tap on a product image into a full-screen slideshow. Each image of an
 * EntitySmartlinkViewModel becomes one slideshow element that carries the model's canvass, host,
 * comment, rating and price details. The elements open in ImageSlideshowActivity at the tapped
 * position, along with a data intent built from the model url. An optional chain action then
 * receives the model, so callers can add their own step after the launch.
 */
package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context

import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.apactv.common.util.getPriceStrings
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntitySmartlinkViewModel
import com.yahoo.mobile.client.android.slideshow.EcImageSlideshowElement
import com.yahoo.mobile.client.android.slideshow.ImageSlideshowActivity
import com.yahoo.mobile.client.android.slideshow.ImageSlideshowElement
import com.yahoo.mobile.client.android.slideshow.SlideshowImage

/**
 * chainAction runs only after a slideshow has been started; leaving it null adds no extra step.
 */
class EcEntityImageCallbacks @JvmOverloads constructor(
    val context: Context,
    val chainAction: ((ECProductViewHolder.Model) -> Unit)? = null
) : ECProductViewHolder.Callbacks {

    /**
     * Item taps are deliberately ignored; only image taps do anything here.
     */
    override fun onItemClicked(model: ECProductViewHolder.Model?) {
    }

    override fun onImageClicked(model: ECProductViewHolder.Model, position: Int) {
        // Any other model type gets no slideshow, and the chain action is not called.
        if (model !is EntitySmartlinkViewModel) {
            return
        }

        val slideshowElements = mutableListOf<ImageSlideshowElement>()

        val bindModel: EntitySmartlinkViewModel = model
        val imageList = bindModel.images

        for (canvassImage in imageList.imageList) {
            val image = SlideshowImage(
                canvassImage.originImage.url,
                arrayOf(SlideshowImage.TAG_ORIGINAL_SIZE, SlideshowImage.TAG_ORIGINAL),
                canvassImage.originImage.height,
                canvassImage.originImage.width
            )

            // The prices come from the same model fields on every pass, so every element gets the
            // same red and grey strings; a key missing from the map gives null.
            val prices = getPriceStrings(context, bindModel.promotedPrice, bindModel.getECPrice(), bindModel.listPrice)
            val redPrice = prices["redPrice"]
            val greyPrice = prices["grayPrice"]
            val contextId = bindModel.data.canvassInfo?.contextId
            val contextUrl = bindModel.canvassInfo?.contextUrl
            val canvassTitle = bindModel.canvassTitle
            // Missing canvass info or host falls back to an empty string or a zero comment count
            // rather than null.
            val canvassNameSpace = bindModel.data.canvassInfo?.namespace ?: ""
            val bindMenuData = bindModel.bindMenuData ?: mutableListOf()
            val imageDesc = canvassImage.imageDesc
            val hostDisplayName = bindModel.data.host?.name ?: ""
            val commentCount = bindModel.data.canvassInfo?.commentsCount ?: 0
            val canvasUrl = bindModel.url
            val ownerId = bindModel.ownerId
            val ratingState = bindModel.ratingState

            val slideshowElement: ImageSlideshowElement = EcImageSlideshowElement(
                contextId,
                contextUrl,
                canvassTitle,
                canvassNameSpace,
                bindMenuData,
                imageDesc,
                "",
                hostDisplayName,
                commentCount,
                redPrice,   // Red Price
                greyPrice,
                canvasUrl,
                ownerId,
                ratingState
            )

            // Each element holds exactly one image, so an element's index in the slideshow equals
            // its image's index in imageList.
            slideshowElement.setImages(arrayOf(image))
            slideshowElements.add(slideshowElement)
        }

        // An empty image list opens nothing and skips the chain action.
        if (slideshowElements.size > 0) {
            context.startActivity(
                ImageSlideshowActivity.getLaunchIntent(
                    context,
                    slideshowElements.toTypedArray(),
                    position,
                    AbuBrowserActivity.getDataIntent(context, bindModel.url)
                )
            )
            chainAction?.invoke(model)
        }
    }
}
