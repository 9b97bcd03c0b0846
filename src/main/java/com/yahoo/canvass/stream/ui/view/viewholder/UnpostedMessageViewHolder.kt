/*
 * Binds a comment row whose post or delete is still pending. The row shows the comment text, an
 * optional link preview or image, and an overlay with status text and a spinner, or two action
 * buttons once the message is in an error state. bind delegates to the base holder first, then
 * fills the preview from the message details, then lets the post details overwrite those same
 * views. It sets the overlay last. The button listeners attached in the error state are removed
 * again in unBind.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ViewHolderBindData
import com.yahoo.canvass.stream.utils.ImageUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

/**
 * Author, comment text, timestamp, context and requestManager are inherited from
 * MessageViewHolder; only the preview and overlay views are looked up here.
 */
class UnpostedMessageViewHolder(
        view: View,
        requestManager: RequestManager
) : MessageViewHolder(view, requestManager) {

    private val commentContainer: View = view.findViewById(R.id.unposted_comment_container)
    private val linkCaption: TextView = view.findViewById(R.id.link_caption)
    private val linkContainer: View = view.findViewById(R.id.link_container)
    private val linkUrl: TextView = view.findViewById(R.id.link_url)
    private val linkImage: ImageView = view.findViewById(R.id.link_image)
    internal val gifImage: ImageView = view.findViewById(R.id.image_gif)

    private val actionMessage: TextView = view.findViewById(R.id.action_message)
    private val mask: View = view.findViewById(R.id.mask)
    private val progressBar: View = view.findViewById(R.id.progress_bar)
    private val positiveAction: TextView = view.findViewById(R.id.positive_action)
    private val negativeAction: TextView = view.findViewById(R.id.negative_action)

    // Size used for GIF loading; measured from the view on the first bind
    internal var imageSize: Int = DEFAULT_VALUE

    /**
     * Theme colors are applied once at construction, not on each bind. commentText is nullable, so
     * its color is set only when that view exists.
     */
    init {
        commentContainer.setBackgroundColor(ThemeUtils.getCardBackgroundColor(context))
        val primaryTextColor = ThemeUtils.getPrimaryTextColor(context)
        val secondaryText = ThemeUtils.getSecondaryTextColor(context)

        authorName.setTextColor(primaryTextColor)
        commentText?.setTextColor(primaryTextColor)
        createdTime.setTextColor(secondaryText)
    }

    companion object {
        /**
         * Marks imageSize as not yet measured. If the view reports a width of 0, imageSize stays
         * at this value and the next bind measures again.
         */
        const val DEFAULT_VALUE = 0
    }


    /**
     * Order matters here. The post-details block runs after the message-details block and
     * overwrites any caption, link or image view it touches. The status overlay runs last, so its
     * gifImage visibility in the error state overrides both earlier blocks.
     */
    override fun bind(viewHolderBindData: ViewHolderBindData) {
        super.bind(viewHolderBindData)

        val message = viewHolderBindData.message
        val canvassParams = viewHolderBindData.canvassParams
        val actionIconsClickedListener = viewHolderBindData.actionIconsClickedListener

        highlightView(viewHolderBindData.color)
        updateCommentsHeaderView(message, canvassParams)
        val messageDetails = message.details
        val postDetails = message.postDetails
        setCommentsTextView(message, canvassParams, actionIconsClickedListener)

        // Both link-image loads below use this one placeholder option set.
        val requestOptions = RequestOptions().placeholder(ImageUtils.getPlaceholderImage(context))

        messageDetails?.let { details ->
            if (details.linkMessageDetails.isNotEmpty()) {
                details.linkMessageDetails[0].let {
                    if (it.title.isNullOrBlank().not()) {
                        linkCaption.visibility = View.VISIBLE
                        linkCaption.text = it.title
                    } else if (it.description.isNullOrBlank().not()) {
                        linkCaption.visibility = View.VISIBLE
                        linkCaption.text = it.description
                    } else {
                        linkCaption.visibility = View.GONE
                    }

                    // The URL alone decides whether the link container is visible, whatever the
                    // caption shows.
                    if (it.url.isNullOrBlank().not()) {
                        linkContainer.visibility = View.VISIBLE
                        linkUrl.visibility = View.VISIBLE
                        linkUrl.text = it.url
                    } else {
                        linkContainer.visibility = View.GONE
                        linkUrl.visibility = View.GONE
                    }
                    it.coverImages?.let { covers ->
                        if (covers.isNotEmpty() && covers[0].url.isNullOrBlank().not()) {
                            linkImage.visibility = View.VISIBLE
                            GlideWrapperImpl(requestManager).load(covers[0].url, linkImage, requestOptions, null)
                        } else {
                            // The drawable is cleared before hiding so a recycled row does not
                            // keep showing a previous message's image.
                            linkImage.setImageDrawable(null)
                            linkImage.visibility = View.GONE
                        }
                    } ?: run {
                        linkImage.setImageDrawable(null)
                        linkImage.visibility = View.GONE
                    }
                }
            } else {
                // When there are no link details only the container is hidden; the caption, URL
                // text and link image keep what the last bind set.
                linkContainer.visibility = View.GONE
            }
            details.imageMessageDetails.firstOrNull().let {
                if (it?.imageMessageDetailsImage != null) {
                    gifImage.visibility = View.VISIBLE
                    // On the first bind with an image, the width is read inside a posted runnable,
                    // after layout, and then cached. Later binds reuse the cached value, so a view
                    // measured once at 720 pixels loads every later image at 720.
                    if (imageSize == DEFAULT_VALUE) {
                        gifImage.post {
                            imageSize = gifImage.width
                            ViewBindingUtils.loadImage(gifImage, it, imageSize)
                        }
                    } else {
                        ViewBindingUtils.loadImage(gifImage, it, imageSize)
                    }
                } else {
                    gifImage.setImageDrawable(null)
                    gifImage.visibility = View.GONE
                }
            }
        } ?: run {
            linkContainer.visibility = View.GONE
            gifImage.setImageDrawable(null)
            gifImage.visibility = View.GONE
        }

        // Null post details or a null type skip this whole block, leaving the views as the
        // message-details block set them. Any type other than LINK or IMAGE hides both previews.
        postDetails?.type?.let {
            when (it) {
                "LINK" -> {
                    // Uses the same caption, URL and image rules as the link detail above, but
                    // reads postDetails fields (uri and image).
                    postDetails.let {
                        if (it.title.isNullOrBlank().not()) {
                            linkCaption.visibility = View.VISIBLE
                            linkCaption.text = it.title
                        } else if (it.description.isNullOrBlank().not()) {
                            linkCaption.visibility = View.VISIBLE
                            linkCaption.text = it.description
                        } else {
                            linkCaption.visibility = View.GONE
                        }

                        if (it.uri.isNullOrBlank().not()) {
                            linkContainer.visibility = View.VISIBLE
                            linkUrl.visibility = View.VISIBLE
                            linkUrl.text = postDetails.uri
                        } else {
                            linkContainer.visibility = View.GONE
                            linkUrl.visibility = View.GONE
                        }

                        it.image?.let {
                            if (it.url.isNullOrBlank().not()) {
                                linkImage.visibility = View.VISIBLE
                                GlideWrapperImpl(requestManager).load(it.url, linkImage, requestOptions, null)
                            } else {
                                linkImage.setImageDrawable(null)
                                linkImage.visibility = View.GONE
                            }
                        } ?: run {
                            linkImage.setImageDrawable(null)
                            linkImage.visibility = View.GONE
                        }
                    }
                }
                "IMAGE" -> {
                    // The image view is cleared and shown right away, then loaded through Glide
                    // after layout. A null image leaves the view visible but empty.
                    val image = postDetails.image
                    gifImage.setImageDrawable(null)
                    gifImage.visibility = View.VISIBLE
                    gifImage.post {
                        image?.let {
                            Glide.with(gifImage).load(it.url).into(gifImage)
                        }
                    }
                }
                else -> {
                    gifImage.setImageDrawable(null)
                    gifImage.visibility = View.GONE
                    linkContainer.visibility = View.GONE
                }
            }
        }

        val resources = context.resources
        // Deleting takes precedence over posting for the status text. The text is set even when
        // the error branch then hides it.
        val statusMessage = if (message.isDeleting) resources.getString(R.string.canvass_deleting) else resources.getString(R.string.canvass_posting)

        actionMessage.text = statusMessage
        // In the error state the mask and spinner are hidden and two buttons are shown. A message
        // marked deleting offers delete and cancel; otherwise it offers repost and delete. The
        // Boolean passed to MessageActionClickListener is true for the positive button.
        if (message.isInErrorState) {
            mask.visibility = View.GONE
            actionMessage.visibility = View.GONE
            progressBar.visibility = View.GONE
            positiveAction.visibility = View.VISIBLE
            negativeAction.visibility = View.VISIBLE
            gifImage.visibility = View.VISIBLE

            if (message.isDeleting) {
                positiveAction.text = resources.getString(R.string.canvass_delete)
                negativeAction.text = resources.getString(R.string.canvass_cancel)
            } else {
                positiveAction.text = resources.getString(R.string.canvass_repost)
                negativeAction.text = resources.getString(R.string.canvass_delete)
            }

            // The error state requires a non-null listener: !! throws otherwise, and the resulting
            // smart cast lets the next line pass it without another check.
            positiveAction.setOnClickListener(MessageActionClickListener(true, message, actionIconsClickedListener!!))
            negativeAction.setOnClickListener(MessageActionClickListener(false, message, actionIconsClickedListener))
        } else {
            // While pending, the mask, status text and spinner are shown and the buttons are
            // hidden. Their click listeners stay attached until unBind.
            positiveAction.visibility = View.GONE
            negativeAction.visibility = View.GONE
            mask.visibility = View.VISIBLE
            actionMessage.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
        }
    }


    /**
     * Detaches both button listeners so a recycled holder no longer refers to the previous message
     * or its listener.
     */
    override fun unBind() {
        super.unBind()
        positiveAction.setOnClickListener(null)
        negativeAction.setOnClickListener(null)
    }
}
