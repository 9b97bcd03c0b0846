/*
 * Binds a carousel card that shows only a shared link: the title, URL and optional cover image of
 * the message's first link. The factory passes in the measured body text height, and the
 * constructor gives that height to the link block. bind runs the shared base binding first and
 * then fills the link views from the message.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener

/**
 * View holder for only link type card.
 */
class CarouselOnlyLinkMessageViewHolder(view: View,
                                        headerAuthorNameHeight: Int,
                                        bodyTextHeight: Int) : CarouselMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight) {
    private val linkImage: ImageView = view.findViewById<View>(R.id.link_image) as ImageView
    private val linkTitle: TextView = view.findViewById<View>(R.id.link_title) as TextView
    private val linkUrl: TextView = view.findViewById<View>(R.id.link_url) as TextView

    init {
        val linkInfo = view.findViewById<View>(R.id.link_info)
        // Layout params are read, changed and set back because assigning them again is what makes
        // the view request a new layout.
        val layoutParams = linkInfo.layoutParams
        layoutParams.height = bodyTextHeight
        linkInfo.layoutParams = layoutParams
    }

    override fun bind(message: Message?,
                      position: Int,
                      canvassParams: CanvassParams?,
                      carouselEventListener: CarouselEventListener?,
                      userAuthenticationListener: UserAuthenticationListener?) {
        super.bind(message, position, canvassParams, carouselEventListener, userAuthenticationListener)

        // Only the first link is used; a null message, null details or an empty list leaves every
        // value null, so title and URL are cleared rather than keeping a recycled card's text.
        val details = message?.details?.linkMessageDetails?.firstOrNull()
        linkTitle.text = details?.title
        linkUrl.text = details?.url
        val linkImageUrl = details?.coverImages?.firstOrNull()?.url
        // A null or blank cover URL hides the image with GONE, which also removes its space; any
        // non-blank URL shows it and loads it center-cropped with corners rounded by the dimension
        // resource radius.
        if (linkImageUrl?.isNotBlank() == true) {
            linkImage.visibility = View.VISIBLE
            ViewBindingUtils.loadLinkImage(linkImage, details,
                    setOf(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.canvass_carousel_image_corner_radius))))
        } else {
            linkImage.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Key under which the factory registers this holder's creator; it must differ from every
         * other registered view type or register throws.
         */
        const val VIEW_TYPE = 104
    }
}
