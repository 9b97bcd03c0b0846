/*
 * Renders a comment that carries a link preview. After the parent's shared message setup, it fills
 * a url line, a caption and a cover image from the first link detail, and makes the preview area
 * open the link when tapped. Each bind first clears the url, caption, image, pending image request
 * and click handler, so a recycled holder keeps nothing from its previous message. The cover image
 * is loaded through Glide with a placeholder, and the image view is shown or hidden depending on
 * whether that load succeeds. A message with an abuse reason shows a fixed confirmation text
 * instead and hides every link part.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ViewHolderBindData
import com.yahoo.canvass.stream.ui.view.listener.DebouncedOnClickListener
import com.yahoo.canvass.stream.utils.ImageUtils
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl

internal class LinkMessageViewHolder(view: View, requestManager: RequestManager) :
    MessageViewHolder(view, requestManager), View.OnClickListener {

    private val linkImageView: ImageView = view.findViewById(R.id.link_image)
    private val urlTextView: TextView = view.findViewById(R.id.link_url)
    private val captionTextView: TextView = view.findViewById(R.id.link_caption)
    private val backgroundSelectorView: View = view.findViewById(R.id.link_background_selector)
    /**
     * Url opened on tap; it is reset to empty on each bind and set only from a non-blank link url.
     */
    private var linkUrl: String = ""

    override fun bind(viewHolderBindData: ViewHolderBindData) {
        super.bind(viewHolderBindData)
        val message = viewHolderBindData.message
        val canvassParams = viewHolderBindData.canvassParams
        val actionListener = viewHolderBindData.actionIconsClickedListener
        val position = viewHolderBindData.position
        val color = viewHolderBindData.color
        val messagePresence = viewHolderBindData.messagePresence
        highlightView(color)

        updateCommentsHeaderView(message, canvassParams)
        // Precondition: message must be non-null, because the !! here throws otherwise.
        updateCommentsUserLabels(message!!, canvassParams)
        updateCommentsFooterView(message)
        updateCommentsTitleView(message, canvassParams)
        updateCommentsTypingIndicator(message, messagePresence)
        updateViewAllReplies(message)

        setupEventListeners(message, actionListener, position, canvassParams)
        resetCommentsTextView()
        // A null or blank abuse reason shows the link preview; any other value takes the abuse
        // confirmation branch.
        if (message.abuseReason.isNullOrBlank()) {
            linkImageView.visibility = View.VISIBLE
            urlTextView.visibility = View.VISIBLE
            captionTextView.visibility = View.VISIBLE
            backgroundSelectorView.visibility = View.VISIBLE
            // Stored so that onClick can pass this message and its position to the web intent.
            this.message = message
            messagePosition = position
            setCommentsTextView(message, canvassParams, actionListener)
            linkUrl = ""
            urlTextView.text = ""
            captionTextView.text = ""
            // Cancels any image request still running for this view, so a late load for a previous
            // message cannot appear here.
            requestManager.clear(linkImageView)
            linkImageView.setImageDrawable(null)
            // The preview area has no click handler until a link detail is found further down.
            backgroundSelectorView.setOnClickListener(null)

            // Only the first link detail is shown; an empty or missing list leaves url, caption
            // and image empty.
            message.details?.linkMessageDetails?.takeIf { it.isNotEmpty() }?.get(0)?.run {
                // A blank url leaves linkUrl and the url text empty.
                if (!url.isNullOrBlank()) {
                    linkUrl = url
                    urlTextView.text = url
                }
                // The caption uses the title first, then the description; for example, a blank
                // title with the description "Intro" shows "Intro", and if both are blank the
                // caption is hidden.
                if (!title.isNullOrBlank()) {
                    captionTextView.visibility = View.VISIBLE
                    captionTextView.text = title
                } else if (!description.isNullOrBlank()) {
                    captionTextView.visibility = View.VISIBLE
                    captionTextView.text = description
                } else {
                    captionTextView.visibility = View.GONE
                }

                // Only the first cover image is tried, and only when its url is non-blank;
                // otherwise the image is cleared and hidden.
                if (!coverImages.isNullOrEmpty() && !coverImages[0]?.url.isNullOrBlank()) {
                    val requestOptions = RequestOptions()
                        .placeholder(ImageUtils.getPlaceholderImage(context))

                    val glideRequestListener = object : RequestListener<Drawable> {

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            linkImageView.visibility = View.VISIBLE
                            // Returning false lets Glide still put the drawable into the target
                            // itself.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Hiding the view on failure also hides the placeholder; returning
                            // false keeps Glide's normal failure handling.
                            linkImageView.visibility = View.GONE
                            return false
                        }
                    }
                    GlideWrapperImpl(requestManager).load(coverImages[0]?.url, linkImageView, requestOptions, glideRequestListener)
                } else {
                    linkImageView.setImageDrawable(null)
                    linkImageView.visibility = View.GONE
                }

                // Debounced, so taps on the same view within the default 500 ms of the previous
                // tap are ignored.
                backgroundSelectorView.setOnClickListener(object : DebouncedOnClickListener() {
                    override fun onDebouncedClick(v: View) {
                        this@LinkMessageViewHolder.onClick(v)
                    }
                })
            }
        } else {
            // The ?. calls skip the text when commentText is null.
            commentText?.text = this.context.resources.getString(R.string.canvass_abuse_confirmation)
            commentText?.visibility = View.VISIBLE
            linkImageView.setImageDrawable(null)
            linkImageView.visibility = View.GONE
            urlTextView.visibility = View.GONE
            captionTextView.visibility = View.GONE
            backgroundSelectorView.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // Sends the caption text currently shown, whether title, description or empty, with the
        // stored url, which stays empty when the link url was blank.
        ViewUtils.launchWebIntent(message, captionTextView.text.toString(), messagePosition, linkUrl, context)
    }
}
