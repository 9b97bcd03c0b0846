/*
 * Binds a comment that carries an image. The shared header, labels, footer and listeners come from
 * MessageViewHolder. This holder then shows one of three things: the abuse confirmation text, no
 * image, or the first image detail with its attribution. The current detail is kept in
 * imageMessageDetail. The debounced click listener reads it to open the image full screen, and a
 * deferred load checks it so a rebound holder skips a stale load. dispose clears both the pending
 * load and that field.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.data.entity.message.ViewHolderBindData
import com.yahoo.canvass.stream.ui.view.activity.FullScreenImageActivity
import com.yahoo.canvass.stream.ui.view.listener.DebouncedOnClickListener
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

/**
 * A comment that carries an image (an uploaded picture or a GIF), with the image's source shown
 * over its bottom edge. A tap on the image opens it full screen.
 */
class ImageMessageViewHolder(view: View, requestManager: RequestManager) : MessageViewHolder(view, requestManager) {

    private val imageMessage: ImageView = view.findViewById(R.id.image_message)
    /**
     * The attribution views are nullable, so a layout without them still binds. Every use of them
     * goes through a safe call.
     */
    private val attributionGradient: View? = view.findViewById(R.id.attribution_gradient)
    private val attributionSourceSite: TextView? = view.findViewById(R.id.attribution_source_site)
    private val attributionSourceName: TextView? = view.findViewById(R.id.attribution_source_name)
    /**
     * Upper bound in pixels, passed to ViewBindingUtils.loadImage together with the view's current
     * width.
     */
    private val maxImageHeight = context.resources.getDimensionPixelSize(R.dimen.canvass_max_image_height)
    /**
     * Set on each bind, and cleared for flagged messages and in dispose. While it is null, a tap
     * on the image does nothing and a pending deferred load is skipped.
     */
    private var imageMessageDetail: ImageMessageDetail? = null

    init {
        imageMessage.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                // No detail means no full-screen launch and no analytics event.
                val detail = imageMessageDetail ?: return
                // message and messagePosition here are the holder's own properties, not the local
                // values declared in bind.
                val params = Analytics.populateStreamActionInfo(
                    message,
                    Analytics.populateCommonParams(
                        Analytics.Itc.STAYING, MessageUtils.getScoreAlgo(message), Analytics.Element.COMMENT_IMAGE, "image"
                    ),
                    messagePosition
                )
                Analytics.logEvent(Analytics.Event.CANVASS_STREAM_IMAGE_TAP, true, Config.EventTrigger.TAP, params)
                FullScreenImageActivity.launch(context, detail)
            }
        })
    }

    override fun bind(viewHolderBindData: ViewHolderBindData) {
        super.bind(viewHolderBindData)
        val message = viewHolderBindData.message
        val canvassParams = viewHolderBindData.canvassParams
        val actionIconsClickedListener = viewHolderBindData.actionIconsClickedListener
        val messagePosition = viewHolderBindData.position

        highlightView(viewHolderBindData.color)
        updateCommentsHeaderView(message, canvassParams)
        // The non-null assertion throws when the bind data has no message. The calls after it use
        // the smart-cast value.
        updateCommentsUserLabels(message!!, canvassParams)
        updateCommentsFooterView(message)
        updateCommentsTitleView(message, canvassParams)
        updateCommentsTypingIndicator(message, viewHolderBindData.messagePresence)
        updateViewAllReplies(message)
        setupEventListeners(message, actionIconsClickedListener, messagePosition, canvassParams)

        // Runs before both branches, so each branch starts from a reset text view on a recycled
        // holder.
        resetCommentsTextView()
        // A flagged message shows the confirmation string and no image.
        if (!message.abuseReason.isNullOrBlank()) {
            commentText?.text = context.resources.getString(R.string.canvass_abuse_confirmation)
            commentText?.visibility = View.VISIBLE
            // Clearing the field also makes any load posted by an earlier bind see a different
            // detail and skip itself.
            imageMessageDetail = null
            showImage(false)
            return
        }
        setCommentsTextView(message, canvassParams, actionIconsClickedListener)

        // Only the first image detail is used. An empty or missing list gives null, and a detail
        // without an image shows no image either.
        val detail = message.details?.imageMessageDetails?.firstOrNull()
        imageMessageDetail = detail
        if (detail?.imageMessageDetailsImage == null) {
            showImage(false)
            return
        }
        showImage(true)
        // The width is only known after layout, so the first load waits for it.
        if (imageMessage.width > 0) {
            ViewBindingUtils.loadImage(imageMessage, detail, imageMessage.width, maxImageHeight)
        } else {
            // The identity check skips the load when the holder was rebound to another detail, or
            // disposed, before layout ran.
            imageMessage.post {
                if (imageMessageDetail === detail) {
                    ViewBindingUtils.loadImage(imageMessage, detail, imageMessage.width, maxImageHeight)
                }
            }
        }

        // The source of a picked image (for example a GIF site) is shown over the image when known.
        val source = detail.attribution?.source
        val name = detail.attribution?.name
        attributionSourceSite?.apply {
            // Site and name are shown independently. The gradient behind them is visible when at
            // least one is non-blank.
            visibility = if (source.isNullOrBlank()) View.GONE else View.VISIBLE
            text = source
        }
        attributionSourceName?.apply {
            visibility = if (name.isNullOrBlank()) View.GONE else View.VISIBLE
            text = name
        }
        attributionGradient?.visibility =
            if (source.isNullOrBlank() && name.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Hiding the image also hides all attribution views. Showing it leaves attribution visibility
     * to the rest of bind.
     */
    private fun showImage(show: Boolean) {
        imageMessage.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            attributionSourceSite?.visibility = View.GONE
            attributionSourceName?.visibility = View.GONE
            attributionGradient?.visibility = View.GONE
        }
    }

    /**
     * Called when the holder is recycled: stops a pending image load and frees its bitmap.
     */
    fun dispose() {
        // Clearing the field as well stops a still-posted deferred load from running after
        // recycling.
        requestManager.clear(imageMessage)
        imageMessageDetail = null
    }
}
