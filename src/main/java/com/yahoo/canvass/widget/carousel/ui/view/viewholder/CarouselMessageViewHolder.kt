/*
 * Base view holder shared by all carousel cards. Views are looked up once at construction and each
 * is nullable, so a layout may leave any of them out and every update step skips what is absent. A
 * full bind stores the params and listeners, then fills the header, footer and comment text and
 * attaches click listeners. A payload bind refreshes only the vote counts and icons. The
 * author-name and comment heights are fixed from constructor values, and subclasses override bind
 * and must call this version first.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.message.ReactionStats
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.utils.IntegerUtils
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.stream.utils.TimeFormatUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener
import com.yahoo.canvass.widget.carousel.ui.view.views.MoreEllipsizedTextView

/**
 *  CarouselMessageViewHolder contains all the views and views listeners that are common to all carousel view holders.
 *
 *  @property containerView parent view for the viewholder
 *  @property headerAuthorNameHeight header text height
 *  @property bodyTextHeight text height
 */
abstract class CarouselMessageViewHolder(val containerView: View, val headerAuthorNameHeight: Int, val bodyTextHeight: Int)
    : RecyclerView.ViewHolder(containerView) {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    private val carouselHeader: View? = containerView.findViewById<View>(R.id.carousel_header)
    private val authorImage: ImageView? = containerView.findViewById<ImageView>(R.id.author_image)
    private val authorName: TextView? = containerView.findViewById<TextView>(R.id.author_name)?.apply {
        // The fixed height from the constructor is applied once, when the view is found.
        height = headerAuthorNameHeight
    }
    private val createdTime: TextView? = containerView.findViewById<TextView>(R.id.created_time)

    val carouselFooter: View? = containerView.findViewById<View>(R.id.carousel_footer)
    private val replyCount: TextView? = containerView.findViewById<TextView>(R.id.reply_count)
    private val thumbsUpCount: TextView? = containerView.findViewById<TextView>(R.id.thumbs_up_count)
    private val thumbsDownCount: TextView? = containerView.findViewById<TextView>(R.id.thumbs_down_count)

    val commentText: TextView? = containerView.findViewById<TextView>(R.id.comment_text)?.apply {
        // The comment body gets its fixed height from the constructor in the same way.
        height = bodyTextHeight
    }

    val context: Context = containerView.context

    /**
     * Kept from the latest full bind. The header step reads the author list from it, and the
     * listeners in setupEventListeners read the stored event listener.
     */
    var canvassParams: CanvassParams? = null
    var carouselEventListener: CarouselEventListener? = null
    var userAuthenticationListener: UserAuthenticationListener? = null

    @CallSuper
    open fun bind(message: Message?,
                  position: Int,
                  canvassParams: CanvassParams?,
                  carouselEventListener: CarouselEventListener?,
                  userAuthenticationListener: UserAuthenticationListener?) {
        // With a null message nothing is rebound, so the listeners and content from the previous
        // binding stay in place.
        if (message == null) return

        // A click anywhere on the card reports this message with the position passed in.
        val messageClickListener = MessageClickListener(carouselEventListener, message, position)
        containerView.setOnClickListener(messageClickListener)

        // These are stored before the update steps because updateCarouselHeaderView reads
        // this.canvassParams, while updateCommentTextView and setupEventListeners read
        // this.carouselEventListener.
        this.carouselEventListener = carouselEventListener
        this.canvassParams = canvassParams
        this.userAuthenticationListener = userAuthenticationListener

        updateCarouselHeaderView(message)
        updateCarouselFooterView(message, canvassParams)
        updateCommentTextView(message, canvassParams)
        setupEventListeners(message)
    }

    @CallSuper
    open fun bind(payload: Bundle) {
        // Partial update. A missing REACTION_STATS entry yields null, which updateVoteViews shows
        // as zero counts.
        val reactionStats = payload.getParcelable<Parcelable>("REACTION_STATS") as? ReactionStats
        val vote = payload.getString("VOTE")
        updateVoteViews(reactionStats, vote)
    }

    /**
     * Runs only when both count views exist. Missing or negative counts are shown as zero, and
     * zero shows an empty label while the content description still reads the plural for zero. For
     * example, a downVoteCount of -3 becomes 0, shows no text and is described with the plural for
     * 0.
     */
    fun updateVoteViews(reactionStats: ReactionStats?, vote: String?) {
        if (thumbsUpCount != null && thumbsDownCount != null) {

            val res = context.resources
            val upVoteCount = if (reactionStats == null || reactionStats.upVoteCount < 0) {
                (0)
            } else {
                (reactionStats.upVoteCount)
            }
            val downVoteCount = if (reactionStats == null || reactionStats.downVoteCount < 0) {
                (0)
            } else {
                (reactionStats.downVoteCount)
            }

            thumbsUpCount.text = if (upVoteCount != 0) {
                IntegerUtils.formatNum(upVoteCount)
            } else {
                ("")
            }
            thumbsUpCount.contentDescription = res.getQuantityString(R.plurals.canvass_number_of_upvotes, upVoteCount, upVoteCount)
            thumbsDownCount.text = if (downVoteCount != 0) {
                IntegerUtils.formatNum(downVoteCount)
            } else {
                ("")
            }
            thumbsDownCount.contentDescription = res.getQuantityString(R.plurals.canvass_number_of_downvotes, downVoteCount, downVoteCount)

            // The icons are picked from the vote string, independently of the counts.
            ViewBindingUtils.setThumbsUpIcon(thumbsUpCount, vote)
            ViewBindingUtils.setThumbsDownIcon(thumbsDownCount, vote)
        }
    }

    @CallSuper
    internal fun setupEventListeners(message: Message?) {
        if (message == null) return
        // Each view gets its own listener holding this holder and the message from this bind.
        authorImage?.setOnClickListener(AuthorClickListener(this, message))
        authorName?.setOnClickListener(AuthorClickListener(this, message))
        // The first argument separates the up-vote action (0) from the down-vote action (1).
        thumbsUpCount?.setOnClickListener(MultiActionClickListener(0, this, message))
        thumbsDownCount?.setOnClickListener(MultiActionClickListener(1, this, message))
        replyCount?.setOnClickListener(ReplyClickListener(this, message))
        // Unlike the card click set in bind, this uses adapterPosition at bind time rather than
        // the position argument.
        commentText?.setOnClickListener(MessageClickListener(carouselEventListener, message, adapterPosition))
    }

    /**
     * The footer is shown only when canvassParams enables carouselShowCardFooter; null params
     * count as disabled. Replies, meaning messages with a non-blank replyId, hide the reply count.
     * Other messages show the clamped count, and the vote views are refreshed last.
     */
    @CallSuper
    internal fun updateCarouselFooterView(message: Message?, canvassParams: CanvassParams?) {
        if (message == null || carouselFooter == null) return

        // hide the entire footer unless the card footer is enabled
        if (canvassParams == null || !canvassParams.carouselShowCardFooter) {
            carouselFooter.visibility = View.GONE
            return
        } else {
            carouselFooter.visibility = View.VISIBLE
        }

        val replyId = message.replyId
        val reactionStats = message.reactionStats

        if (replyCount != null) {
            if (replyId != null && !replyId.isBlank()) {
                // reply messages do not show a reply count
                replyCount.visibility = View.GONE
            } else {
                ViewBindingUtils.setReplyCountIcon(replyCount)
                // Missing or negative reply counts are clamped to zero, the same rule the vote
                // counts follow.
                val replyCountVal = if (reactionStats == null || reactionStats.replyCount < 0) {
                    (0)
                } else {
                    (reactionStats.replyCount)
                }
                // A zero count shows an empty label, so a recycled view never keeps the
                // previous card's count.
                if (replyCountVal != 0) {
                    replyCount.text = replyCountVal.toString()
                } else {
                    replyCount.text = ""
                }
                // The accessibility text always states the number, zero included, even when the
                // label is empty.
                val numReplies = context.resources.getQuantityString(R.plurals.canvass_number_of_replies, replyCountVal, replyCountVal)
                replyCount.visibility = View.VISIBLE
                replyCount.contentDescription = numReplies
            }
        }

        // Reached only when the footer is visible, so a hidden footer leaves its vote views
        // unchanged.
        updateVoteViews(message.reactionStats, message.vote)
    }

    /**
     * Name and avatar are resolved in order. It starts from the message author's non-blank
     * displayName and image URI, then swaps in an entry of canvassParams.authorList with the same
     * id, and then lets a non-blank nickname and image URI of the resulting author override. For
     * example, an unlisted author with displayName "A" and no nickname shows "A", and if listed
     * with nickname "B" it shows "B".
     */
    @CallSuper
    internal fun updateCarouselHeaderView(message: Message?) {
        if (message == null || carouselHeader == null) return
        val meta = message.meta
        // Without an author the whole header, created time included, is left as previously bound.
        if (meta?.author == null) return
        var author = meta.author!!

        var displayName: String? = ""
        var profileImageUri = ""

        author.profileImage?.uri?.takeIf { it.isNotBlank() }?.let {
            profileImageUri = author.profileImage?.uri!!
        }

        author.displayName?.takeIf { it.isNotBlank() }?.let {
            displayName = author.displayName
        }

        // if author is listed in the canvassParams, use the listed author instead
        canvassParams?.authorList?.firstOrNull { it.id == author.id }?.let {
            // canvassParams here is the field stored by bind, not a parameter of this method.
            author = it
        }

        // display name
        author.nickname?.takeIf { it.isNotBlank() }?.let { displayName = author.nickname }
        // profile image
        author.profileImage?.uri?.takeIf { it.isNotBlank() }?.let { profileImageUri = author.profileImage?.uri!! }

        // Circle-cropped avatar, with the default avatar drawable as the error image.
        val requestOptions = RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(R.drawable.canvass_default_avatar)
                .apply(RequestOptions.circleCropTransform())

        val glide = GlideWrapperImpl(context)
        // The URI is the last non-blank one found above.
        glide.loadBitmap(profileImageUri, authorImage, requestOptions, null)

        authorName?.forceLayout()
        createdTime?.forceLayout()

        authorName?.text = displayName

        // The avatar description embeds the resolved display name through the canvass_avatar
        // string.
        authorImage?.contentDescription = context.resources.getString(R.string.canvass_avatar, displayName)

        val createdAt = meta.createdAt
        // A short relative time is used for display and a fully formatted time for accessibility,
        // both from meta.createdAt.
        createdTime?.text = TimeFormatUtils.getAbbrRelativeTime(context, createdAt)
        createdTime?.contentDescription = TimeFormatUtils.getFormattedTime(context, createdAt)
    }

    /**
     * Initializes the "more" ellipsis when the comment view is a MoreEllipsizedTextView, then
     * shows the trimmed content. Blank content makes the view INVISIBLE, which keeps its height,
     * and trending-tag highlighting is applied only when canvassParams enables it.
     */
    @CallSuper
    internal fun updateCommentTextView(message: Message?, canvassParams: CanvassParams?) {
        if (message == null || commentText == null) return

        val moreEllipsizedTextView = commentText as? MoreEllipsizedTextView
        // This runs before the details check, so the ellipsis view is set up even for a message
        // without details.
        moreEllipsizedTextView?.initialize(carouselEventListener, message, ThemeUtils.getCarouselMoreTextColor(context, canvassParams))

        // With no details the comment view keeps its previous text and visibility.
        val details = message.details ?: return
        val content = details.content

        if (content.isNullOrBlank()) {
            commentText.visibility = View.INVISIBLE
        } else {
            commentText.setLinksClickable(false)

            var startIndex = 0
            var endIndex = content!!.length - 1
            var startIndexFound = false

            // trim the content of leading and trailing spaces
            while (startIndex <= endIndex) {
                val charVal = if (startIndexFound) content[endIndex] else content[startIndex]
                val isSpace = charVal.toInt() <= 32

                if (startIndexFound) {
                    if (isSpace) {
                        endIndex--
                    } else {
                        break
                    }
                } else {
                    if (isSpace) {
                        startIndex++
                    } else {
                        startIndexFound = true
                    }
                }
            }
            val trimmedText = content.subSequence(startIndex, endIndex + 1).toString()
            if (canvassParams != null && canvassParams.enableTrendingTags) {
                // The highlighted comment is set with BufferType.SPANNABLE so that its spans are
                // kept.
                commentText.setText(StringUtils.getHighlightedComment(context, trimmedText, null), TextView.BufferType.SPANNABLE)
            } else {
                commentText.text = trimmedText
            }
            commentText.movementMethod = LinkMovementMethod.getInstance()
            // Made visible again because an earlier card may have left the view INVISIBLE.
            commentText.visibility = View.VISIBLE
        }
    }
}
