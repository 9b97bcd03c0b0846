/*
 * Renders one user-activity row from a UserActivityMessageViewModel. The constructor inflates a
 * fixed layout into this ConstraintLayout and caches its child views; bindViewModel then fills
 * them and wires clicks back to view-model callbacks, handing image and count rendering to
 * ViewBindingUtils. The only state kept across binds is imageMode: it starts at
 * DEFAULT_IMAGE_MODE, and on the first bind it becomes the laid-out width of the image view, so
 * later binds load images at that cached width right away. Each bind replaces every listener, so a
 * recycled row reports clicks only to its latest view model.
 */
package com.yahoo.canvass.userprofile.ui.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone

/**
 * This class is used to present the [UserActivityMessageViewModel]. The main responsibility of it
 * is to bind view model.
 */
class UserActivityMessageView : ConstraintLayout {

    /**
     * Holds the width passed to ViewBindingUtils.loadImage, or DEFAULT_IMAGE_MODE while no width
     * has been measured. Once set, it is never reset here, so it keeps the first measured width
     * for this view.
     */
    internal var imageMode = DEFAULT_IMAGE_MODE

    private val profileImage: ImageView
    private val messageText: TextView
    private val moreOptionsButton: ImageView
    private val linkMessageView: View
    private val linkImage: ImageView
    private val linkCaption: TextView
    private val linkUrl: TextView
    internal val imageMessage: ImageView
    private val thumbsUp: TextView
    private val thumbsDown: TextView
    private val replyCount: TextView
    private val linkBackground: View

    /**
     * Exposes the vote views so outside code can reach them after binding.
     */
    val userActivityThumbsUp: TextView
        get() = thumbsUp

    val userActivityThumbsDown: TextView
        get() = thumbsDown

    constructor(context: Context) :
            this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) :
            this(context, attributeSet, 0)

    /**
     * All cached views are looked up once, right after inflation, so bindViewModel can only run
     * after this constructor has finished.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.canvass_user_activity_message_view, this)
        profileImage = findViewById(R.id.user_activity_profile_image)
        messageText = findViewById(R.id.user_activity_message)
        moreOptionsButton = findViewById(R.id.user_activity_message_more_options)
        linkMessageView = findViewById(R.id.user_activity_link_message)
        linkImage = findViewById(R.id.user_activity_link_image)
        linkCaption = findViewById(R.id.user_activity_link_caption)
        linkUrl = findViewById(R.id.user_activity_link_url)
        imageMessage = findViewById(R.id.user_activity_image_message)
        thumbsUp = findViewById(R.id.user_activity_thumbs_up)
        thumbsDown = findViewById(R.id.user_activity_thumbs_down)
        replyCount = findViewById(R.id.user_activity_reply)
        linkBackground = findViewById(R.id.user_activity_link_background_selector)
    }

    /**
     * Bind the view model to the views of the row.
     *
     * @param userActivityMessageViewModel The view model of the row.
     */
    fun bindViewModel(userActivityMessageViewModel: UserActivityMessageViewModel?) {

        // A null view model returns early and leaves the previous binding, including its click
        // listeners, in place.
        userActivityMessageViewModel ?: return

        userActivityMessageViewModel.let { viewModel ->
            // Load author image
            val author = viewModel.author
            ViewBindingUtils.loadProfileImage(profileImage, author)

            // Bind message text
            viewModel.message?.details?.content.let {
                messageText.apply {
                    text = StringUtils.fromHtml(it)
                    // Null, empty or whitespace-only content hides the text view instead of
                    // showing an empty line.
                    visibility = (!it.isNullOrBlank()).toVisibleOrGone()
                }
            }

            val overflowColor = ThemeUtils.getSecondaryTextColor(context)
            moreOptionsButton.apply {
                // Used to tint menu icon.
                drawable.mutate()
                        .colorFilter = PorterDuffColorFilter(overflowColor, PorterDuff.Mode.SRC_ATOP)
                setOnClickListener { viewModel.onMoreOptionsClicked() }
            }

            viewModel.linkMessage.let { linkMessage ->
                // Bind link message meta
                linkMessageView.visibility = (linkMessage != null).toVisibleOrGone()
                ViewBindingUtils.loadLinkImage(linkImage, linkMessage)
                linkCaption.text = linkMessage?.description
                linkUrl.text = linkMessage?.url
            }

            imageMessage.apply {
                visibility = (viewModel.imageMessage != null).toVisibleOrGone()
                // For example, on the first bind imageMode is 0, so loading waits for layout; if
                // the view is then 320 px wide, this and all later binds load at 320.
                if (imageMode == DEFAULT_IMAGE_MODE) {
                    // The width is only known after layout, so wait for it before loading
                    post {
                        // The width is read inside post, after layout, because before layout it
                        // would still be 0.
                        imageMode = width
                        ViewBindingUtils.loadImage(this,
                                viewModel.imageMessage, imageMode)
                    }
                } else {
                    ViewBindingUtils.loadImage(this,
                            viewModel.imageMessage, imageMode)
                }
            }

            // Load reaction stats
            val reactionStats = viewModel.reactionStats
            ViewBindingUtils.setVoteCount(thumbsUp,
                    reactionStats?.upVoteCount)
            // Vote count and icon are set separately; the icon depends only on viewModel.vote, not
            // on the counts.
            ViewBindingUtils.setThumbsUpIcon(thumbsUp, viewModel.vote)
            ViewBindingUtils.setVoteCount(thumbsDown,
                    reactionStats?.downVoteCount)
            ViewBindingUtils.setThumbsDownIcon(thumbsDown, viewModel.vote)

            // Set reply count icon.
            ViewBindingUtils.setReplyCountIcon(replyCount)

            // Set click listeners
            profileImage.setOnClickListener { viewModel.onUserProfileClicked() }
            messageText.setOnClickListener { viewModel.onMessageClicked() }
            // Link clicks are taken by the background view rather than by linkMessageView.
            linkBackground.setOnClickListener {
                viewModel.onLinkMessageClicked()
            }
            imageMessage.setOnClickListener { viewModel.onImageMessageClicked() }
            thumbsUp.setOnClickListener { viewModel.onUpVoteClicked() }
            thumbsDown.setOnClickListener {
                viewModel.onDownVoteClicked()
            }
            replyCount.setOnClickListener { viewModel.onReplyButtonClicked() }
        }
    }

    companion object {
        /**
         * Zero marks the state where no image width has been measured yet.
         */
        const val DEFAULT_IMAGE_MODE = 0
    }
}
