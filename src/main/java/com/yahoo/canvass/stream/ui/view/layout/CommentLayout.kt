/*
 * Measures and lays out one comment row as a custom ViewGroup whose children sit in stacked
 * sections: the header, the text with its expand control, the user labels, the footer, the typing
 * indicator and the view-all-replies link. Each section has a measure helper that returns the
 * space its children used and a layout helper that places them from a given top and returns the
 * next top, so callers chain the returned values. setupHeaderAndFooterViews must run first,
 * because it assigns the lateinit child fields that every other helper and setIsReply read. During
 * layout the class records the layout edges in topOfLayout, bottomOfLayout and leftOfLayout, which
 * drawReplyMessageLeftBorder then uses to draw a vertical divider beside replies. The isReply flag
 * shifts the header and text right by the reply indent and selects the smaller author image size.
 */
package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.canvass.R
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.DisplayUtils
import com.yahoo.canvass.stream.utils.ThemeUtils

abstract class CommentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * The lateinit children are assigned only in setupHeaderAndFooterViews. The nullable ones
     * (viewAllReplies, the typing indicator pair and commentUserLabels) may be missing from the
     * inflated layout, and every helper that uses them skips them when they are null.
     */
    lateinit var expand: View
    var viewAllReplies: View? = null
    lateinit var commentsShare: View
    lateinit var thumbsUpCount: View
    lateinit var thumbsDownCount: View
    lateinit var replyIcon: TextView
    lateinit var authorName: TextView
    lateinit var commentTitle: TextView
    lateinit var commentText: TextView
    lateinit var createdTime: TextView
    lateinit var authorImage: View
    var typingIndicatorLoaderGif: View? = null
    var typingIndicatorUserCount: View? = null
    lateinit var moreOptions: ImageView
    var commentUserLabels: RecyclerView? = null

    /**
     * These pixel sizes are read once, when the view is built, from the context's resources.
     */
    private val commentsHeaderMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_comments_header_margin)
    val authorImageMarginEnd = context.resources.getDimensionPixelSize(R.dimen.canvass_input_margin)
    val commentsMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_comments_margin)
    private val replyDividerMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_reply_divider_margin)
    private val textMarginTop = context.resources.getDimensionPixelSize(R.dimen.canvass_text_margin_top)
    private val titleMarginEnd = context.resources.getDimensionPixelSize(R.dimen.canvass_title_margin_end)

    /**
     * These edges are filled in during layout. bottomOfLayout is overwritten by whichever of the
     * view-all-replies, footer or typing indicator steps last placed a visible view.
     */
    private var topOfLayout = 0
    private var bottomOfLayout = 0
    var leftOfLayout = 0
    var rightOfLayout = 0

    private var isReply = false

    // A comment is only laid out as a reply on the comment and reply screens.
    fun setIsReply(isReply: Boolean) {
        // The screen name is read at call time, so a later screen change only takes effect when
        // setIsReply is called again.
        val screenName = CanvassParamsProvider.MutableParams.screenName
        this.isReply = isReply && (
                screenName == ScreenName.COMMENTS ||
                        screenName == ScreenName.DEEPLINK ||
                        screenName == ScreenName.REPLIES ||
                        screenName == ScreenName.REPLY_DEEPLINK)

        // Replies use the smaller reply avatar size. Width and height are set to the same value,
        // so the author image stays square.
        val imageDimension = if (this.isReply) R.dimen.canvass_replies_author_image_size else R.dimen.canvass_comments_author_image_size
        val imageWidth = resources.getDimensionPixelSize(imageDimension)
        // This writes into authorImage's existing layout params, so authorImage must already be
        // assigned by setupHeaderAndFooterViews.
        authorImage.layoutParams.height = imageWidth
        authorImage.layoutParams.width = imageWidth
    }

    var customTheme: CustomTheme = CanvassInjector.getDaggerStreamComponent().customTheme()

    /**
     * The paint is built on the first draw, so an overriding initializePaint is the one that gets
     * used. The divider color is then fixed for the life of the view.
     */
    private val paint: Paint by lazy {
        initializePaint()
    }

    /**
     * Children get MarginLayoutParams by default and when inflated from XML, which the margin
     * helpers below rely on when they cast.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    // Draws the left border of a reply, from the top to the bottom of the layout.
    fun drawReplyMessageLeftBorder(canvas: Canvas) {
        if (isReply) {
            // leftOfLayout is where the author name starts. Subtracting the reply indent puts the
            // line back near the row's start. For example, with leftOfLayout 120 and an indent of
            // 40 + 8, the line is drawn at x = 72.
            val leftPosition = leftOfLayout - addIndentIfReply(0)
            // The line runs from the header margin below the recorded top to the comments margin
            // above the recorded bottom. Both edges come from the most recent layout pass.
            canvas.drawLine(leftPosition.toFloat(), topOfLayout.toFloat() + commentsHeaderMargin,
                    leftPosition.toFloat(), bottomOfLayout.toFloat() - commentsMargin, paint)
        }
    }

    open fun initializePaint(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.canvass_reply_divider_width)
            color = ThemeUtils.getDividerColor(context)
        }
    }

    /**
     * For a reply, this adds the screen's reply indentation plus the divider margin to the
     * position. For example, an indentation of 32, a margin of 8 and a position of 16 give 56. A
     * non-reply returns 16 unchanged.
     */
    fun addIndentIfReply(positionToAddIndent: Int) =
            if (isReply) DisplayUtils.getLeftPositionForReplyIndentation(context) + replyDividerMargin + positionToAddIndent
            else positionToAddIndent

    fun getMeasuredCommentsHeaderSize(widthMeasureSpec: Int, heightMeasureSpec: Int): CustomLayoutDimensions {
        val dimension = CustomLayoutDimensions()
        var totalUsedWidth = 0
        var totalUsedHeight = 0
        // totalUsedWidth is still 0 here, so for a reply the available width shrinks by exactly
        // the reply indent and the measure mode is kept.
        val newWidthMeasureSpec = if (isReply) {
            View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.getSize(widthMeasureSpec) - addIndentIfReply(totalUsedWidth), View.MeasureSpec.getMode(widthMeasureSpec))
        } else {
            widthMeasureSpec
        }
        // The title sits on its own row above the author row. Its height is counted before the
        // author row so those children are measured below it.
        if (commentTitle.visibility == View.VISIBLE) {
            measureChildWithMargins(commentTitle, newWidthMeasureSpec, totalUsedWidth, heightMeasureSpec, totalUsedHeight)
            totalUsedHeight += getMeasuredHeightWithMargins(commentTitle)
        }
        // The author row's fixed-size children are measured first, left to right, with widths
        // accumulated. authorName comes last and gets whatever width remains. For example, from
        // 400 px, with 56 for the image, 60 for the time, 24 for options and 24 for share, the
        // name gets at most 236 px minus its own margins.
        measureChildWithMargins(authorImage, newWidthMeasureSpec, totalUsedWidth, heightMeasureSpec, totalUsedHeight)
        totalUsedWidth += getMeasuredWidthWithMargins(authorImage)
        // widthUsed records only the author image's width. The text section uses it as its
        // starting offset.
        dimension.widthUsed = totalUsedWidth
        measureChildWithMargins(createdTime, newWidthMeasureSpec, totalUsedWidth, heightMeasureSpec, totalUsedHeight)
        totalUsedWidth += getMeasuredWidthWithMargins(createdTime)
        measureChildWithMargins(moreOptions, newWidthMeasureSpec, totalUsedWidth, heightMeasureSpec, totalUsedHeight)
        totalUsedWidth += getMeasuredWidthWithMargins(moreOptions)
        if (commentsShare.visibility == View.VISIBLE) {
            measureChildWithMargins(commentsShare, newWidthMeasureSpec, totalUsedWidth, heightMeasureSpec, totalUsedHeight)
            totalUsedWidth += getMeasuredWidthWithMargins(commentsShare)
        }
        measureChildWithMargins(authorName, newWidthMeasureSpec, totalUsedWidth, heightMeasureSpec, totalUsedHeight)
        totalUsedHeight += getMeasuredHeightWithMargins(authorName)

        // The header height counts the title and authorName only, so the author row is sized by
        // the name, not by the image.
        dimension.heightUsed = totalUsedHeight
        return dimension
    }

    fun layoutCommentsHeader(top: Int, paddingStart: Int, right: Int, paddingEnd: Int): CustomLayoutDimensions {
        var titleLeft: Int
        var titleTop = top
        topOfLayout = top
        // For a reply the header starts after the reply indent, and otherwise at the given start
        // padding.
        titleLeft = addIndentIfReply(paddingStart)
        val layoutDimension = CustomLayoutDimensions()
        // For a reply, widthUsed is the indented start plus the divider margin. For a non-reply it
        // is set below to the position just after the author image.
        if (isReply) {
            layoutDimension.widthUsed = titleLeft + replyDividerMargin
        }
        if (commentTitle.visibility != View.GONE) {
            // The title is laid out narrower by the title end margin.
            layoutView(commentTitle, titleLeft, titleTop, commentTitle.measuredWidth - titleMarginEnd, commentTitle.measuredHeight)
            titleTop += getMeasuredHeightWithMargins(commentTitle)
        }
        layoutView(authorImage, titleLeft, titleTop, authorImage.measuredWidth, authorImage.measuredHeight)
        titleLeft += getMeasuredWidthWithMargins(authorImage)
        if (!isReply) {
            layoutDimension.widthUsed = titleLeft
        }
        layoutView(authorName, titleLeft, titleTop, authorName.measuredWidth, authorName.measuredHeight)
        // The result is titleLeft plus authorName's horizontal margins. drawReplyMessageLeftBorder
        // measures back from this value.
        leftOfLayout = titleLeft + getMeasuredWidthWithMargins(authorName) - authorName.measuredWidth
        titleLeft += getMeasuredWidthWithMargins(authorName)
        layoutView(createdTime, titleLeft, titleTop, createdTime.measuredWidth, createdTime.measuredHeight)
        // The trailing controls are placed from the right edge leftward: share first, then
        // moreOptions to its left.
        titleLeft = right - paddingEnd
        if (commentsShare.visibility == View.VISIBLE) {
            titleLeft -= getMeasuredWidthWithMargins(commentsShare)
            // Share is centered vertically within the height of moreOptions, including margins,
            // measured from the author row's top.
            val shareHeightPos = titleTop + getMeasuredHeightWithMargins(moreOptions) / 2 - (getMeasuredHeightWithMargins(commentsShare) / 2)
            layoutView(commentsShare, titleLeft, shareHeightPos, commentsShare.measuredWidth, commentsShare.measuredHeight)
        }
        titleLeft -= getMeasuredWidthWithMargins(moreOptions)
        // authorName.top is read after authorName was laid out above, so this step must stay after
        // that call. It centers moreOptions on the name's vertical midpoint.
        val moreOptionsHeightPos = authorName.top + (authorName.measuredHeight / 2) - (moreOptions.measuredHeight / 2)
        layoutView(moreOptions, titleLeft, moreOptionsHeightPos, moreOptions.measuredWidth, moreOptions.measuredHeight)
        // Right end of the layout, inset by the comments margin
        rightOfLayout = right - commentsMargin
        // Unlike the measure helper, this returns an absolute bottom, because titleTop started at
        // the given top.
        layoutDimension.heightUsed = titleTop + getMeasuredHeightWithMargins(authorName)
        return layoutDimension
    }

    /**
     * A reply's text is offset horizontally by the reply indentation plus widthUsed and vertically
     * by textMarginTop. A non-reply's text is offset by widthUsed plus the comments margin. The
     * result is the height of the text plus the expand control.
     */
    fun getMeasuredCommentsTextViewSize(widthMeasureSpec: Int, heightMeasureSpec: Int, widthUsed: Int): Int {
        var totalUsedHeight = 0
        if (commentText.visibility != View.GONE) {
            if (isReply) {
                measureChildWithMargins(commentText, widthMeasureSpec, DisplayUtils.getLeftPositionForReplyIndentation(context) + widthUsed, heightMeasureSpec, textMarginTop)
            } else {
                measureChildWithMargins(commentText, widthMeasureSpec, widthUsed + commentsMargin, heightMeasureSpec, 0)
            }
            totalUsedHeight += getMeasuredHeightWithMargins(commentText)
            if (isReply) {
                totalUsedHeight += textMarginTop
            }
        }
        if (expand.visibility != View.GONE) {
            // The expand control is measured with widthUsed alone and below the text height
            // counted so far.
            measureChildWithMargins(expand, widthMeasureSpec, widthUsed, heightMeasureSpec, totalUsedHeight)
            totalUsedHeight += getMeasuredHeightWithMargins(expand)
        }
        return totalUsedHeight
    }

    fun layoutCommentsTextView(paddingStart: Int, top: Int): Int {
        var topPos = top
        // A reply always gets the top margin before its text, matching the extra height that the
        // measure step adds for replies.
        if (isReply) {
            topPos += textMarginTop
        }
        if (commentText.visibility != View.GONE) {
            layoutView(commentText, paddingStart, topPos, commentText.measuredWidth, commentText.measuredHeight)
            topPos += getMeasuredHeightWithMargins(commentText)
        }
        if (expand.visibility != View.GONE) {
            layoutView(expand, paddingStart, topPos, expand.measuredWidth, expand.measuredHeight)
            topPos += getMeasuredHeightWithMargins(expand)
        }
        return topPos
    }

    /**
     * totalHeight is passed in the width-used position of measureChildWithMargins. The result is 0
     * when the link is missing or GONE.
     */
    fun getMeasuredViewAllRepliesSize(widthMeasureSpec: Int, heightMeasureSpec: Int, totalHeight: Int): Int {
        var viewAllRepliesUsedHeight = 0
        viewAllReplies?.let {
            if (it.visibility != View.GONE) {
                measureChildWithMargins(it, widthMeasureSpec, totalHeight, heightMeasureSpec, viewAllRepliesUsedHeight)
                viewAllRepliesUsedHeight += getMeasuredHeightWithMargins(it)
            }
        }
        return viewAllRepliesUsedHeight
    }

    fun layoutCommentsShowMoreReplies(paddingStart: Int, top: Int) {
        var viewAllRepliesTopPos = top
        viewAllReplies?.let {
            if (it.visibility != View.GONE) {
                layoutView(it, paddingStart, viewAllRepliesTopPos, it.measuredWidth, it.measuredHeight)
                viewAllRepliesTopPos += getMeasuredHeightWithMargins(it)
                // bottomOfLayout changes only when the link is actually placed.
                bottomOfLayout = viewAllRepliesTopPos
            }
        }
    }

    /**
     * The thumbs-up, thumbs-down and reply icon share one row. Each visible item's width is added
     * to the running offset, which starts at totalHeight, before the next item is measured. The
     * row's height is taken from the reply icon alone, which is measured even when hidden.
     */
    fun getMeasuredCommentsFooterSize(widthMeasureSpec: Int, heightMeasureSpec: Int, totalHeight: Int): Int {
        var totalUsedHeight = totalHeight
        if (thumbsUpCount.visibility != View.GONE) {
            measureChildWithMargins(thumbsUpCount, widthMeasureSpec, totalUsedHeight, heightMeasureSpec, 0)
            totalUsedHeight += getMeasuredWidthWithMargins(thumbsUpCount)
        }
        if (thumbsDownCount.visibility != View.GONE) {
            measureChildWithMargins(thumbsDownCount, widthMeasureSpec, totalUsedHeight, heightMeasureSpec, 0)
            totalUsedHeight += getMeasuredWidthWithMargins(thumbsDownCount)
        }
        measureChildWithMargins(replyIcon, widthMeasureSpec, totalUsedHeight, heightMeasureSpec, 0)
        totalUsedHeight += getMeasuredWidthWithMargins(replyIcon)
        return getMeasuredHeightWithMargins(replyIcon)
    }

    /**
     * The footer items are placed left to right. bottomOfLayout always becomes top plus the reply
     * icon's height with margins, even when that icon is GONE.
     */
    fun layoutCommentsFooter(paddingStart: Int, top: Int): Int {
        var footerStart = paddingStart
        if (thumbsUpCount.visibility != View.GONE) {
            layoutView(thumbsUpCount, footerStart, top, thumbsUpCount.measuredWidth, thumbsUpCount.measuredHeight)
            footerStart += getMeasuredWidthWithMargins(thumbsUpCount)
        }
        if (thumbsDownCount.visibility != View.GONE) {
            layoutView(thumbsDownCount, footerStart, top, thumbsDownCount.measuredWidth, thumbsDownCount.measuredHeight)
            footerStart += getMeasuredWidthWithMargins(thumbsDownCount)
        }
        if (replyIcon.visibility != View.GONE) {
            layoutView(replyIcon, footerStart, top, replyIcon.measuredWidth, replyIcon.measuredHeight)
        }
        bottomOfLayout = top + getMeasuredHeightWithMargins(replyIcon)
        return bottomOfLayout
    }

    fun getMeasuredCommentsTypingIndicatorSize(widthMeasureSpec: Int, heightMeasureSpec: Int, totalHeight: Int): Int {
        var totalUsedHeight = 0
        // The indicator counts only when both views exist and neither is GONE. Otherwise it adds
        // no height.
        if (typingIndicatorLoaderGif == null || typingIndicatorUserCount == null) {
            return totalUsedHeight
        }
        if (typingIndicatorLoaderGif!!.visibility != View.GONE && typingIndicatorUserCount!!.visibility != View.GONE) {
            measureChildWithMargins(typingIndicatorLoaderGif!!, widthMeasureSpec, totalHeight, heightMeasureSpec, 0)
            // The user count is measured with the loader's width added to the offset, because it
            // sits to the loader's right.
            measureChildWithMargins(typingIndicatorUserCount!!, widthMeasureSpec, totalHeight +
                    getMeasuredWidthWithMargins(typingIndicatorLoaderGif!!), heightMeasureSpec, 0)
            totalUsedHeight = Math.max(getMeasuredHeightWithMargins(typingIndicatorLoaderGif!!), getMeasuredHeightWithMargins(typingIndicatorUserCount!!))
        }
        return totalUsedHeight
    }

    fun layoutCommentsTypingIndicator(paddingStart: Int, top: Int): Int {
        var typingIndicatorTopPos = top
        if (typingIndicatorLoaderGif == null || typingIndicatorUserCount == null) {
            // When either view is missing, the bottom recorded by an earlier layout step is
            // returned unchanged.
            return bottomOfLayout
        }
        if (typingIndicatorLoaderGif!!.visibility != View.GONE && typingIndicatorUserCount!!.visibility != View.GONE) {
            layoutView(typingIndicatorLoaderGif!!, paddingStart, typingIndicatorTopPos, typingIndicatorLoaderGif!!.measuredWidth, typingIndicatorLoaderGif!!.measuredHeight)
            layoutView(typingIndicatorUserCount!!, paddingStart + getMeasuredWidthWithMargins(typingIndicatorLoaderGif!!), typingIndicatorTopPos, typingIndicatorUserCount!!.measuredWidth, typingIndicatorUserCount!!.measuredHeight)
            // The row is as tall as the taller of its two views.
            typingIndicatorTopPos += Math.max(getMeasuredHeightWithMargins(typingIndicatorLoaderGif!!), getMeasuredHeightWithMargins(typingIndicatorUserCount!!))
            bottomOfLayout = typingIndicatorTopPos
        }
        return bottomOfLayout
    }

    // Get the measured width with margins into account.
    fun getMeasuredWidthWithMargins(child: View?): Int {
        val lp = child?.layoutParams as MarginLayoutParams
        return child.measuredWidth + lp.leftMargin.coerceAtLeast(lp.marginStart) + lp.rightMargin.coerceAtLeast(lp.marginEnd)
    }

    // Get the measured height with margins into account.
    fun getMeasuredHeightWithMargins(child: View?): Int {
        val lp = child?.layoutParams as MarginLayoutParams
        return child.measuredHeight + lp.topMargin + lp.bottomMargin
    }

    /**
     * The child's right edge also includes the right margin. For example, left 16, margins of 4 on
     * each side and width 100 give layout(20, …, 124, …).
     */
    fun layoutView(child: View?, left: Int, top: Int, width: Int, height: Int) {
        val lp = child?.layoutParams as MarginLayoutParams
        val childLeft = left + lp.leftMargin.coerceAtLeast(lp.marginStart)
        val childTop = top + lp.topMargin
        child.layout(childLeft, childTop, childLeft + width + lp.rightMargin.coerceAtLeast(lp.marginEnd), childTop + height)
    }

    /**
     * The labels are placed at the given start and top, and the returned bottom is unchanged if
     * they are missing or GONE.
     */
    fun layoutCommentsUserLabels(paddingStart: Int, top: Int): Int {
        var typingIndicatorTopPos = top
        commentUserLabels?.let {
            if (it.visibility != View.GONE) {
                layoutView(it, paddingStart, typingIndicatorTopPos, it.measuredWidth, it.measuredHeight)
                typingIndicatorTopPos += getMeasuredHeightWithMargins(it)
            }
        }
        return typingIndicatorTopPos
    }

    /**
     * totalHeight is passed as the width already used, and no vertical space is counted above the
     * labels.
     */
    fun getMeasuredCommentsUserLabelsSize(widthMeasureSpec: Int, heightMeasureSpec: Int, totalHeight: Int): Int {
        var totalUsedHeight = 0
        commentUserLabels?.let {
            if (it.visibility != View.GONE) {
                measureChildWithMargins(it, widthMeasureSpec, totalHeight, heightMeasureSpec, 0)
                totalUsedHeight += getMeasuredHeightWithMargins(it)
            }
        }
        return totalUsedHeight
    }

    /**
     * Every non-null child id must exist in the inflated layout, because a lateinit field left
     * unassigned throws when it is first read.
     */
    fun setupHeaderAndFooterViews() {
        setBackgroundColor(ThemeUtils.getCardBackgroundColor(context))
        val primaryTextColor = ThemeUtils.getPrimaryTextColor(context)
        val secondaryTextColor = ThemeUtils.getSecondaryTextColor(context)
        authorName = findViewById(R.id.author_name)
        commentTitle = findViewById(R.id.comment_title)
        createdTime = findViewById(R.id.created_time)
        commentText = findViewById(R.id.comment_text)
        moreOptions = findViewById(R.id.more_options)
        replyIcon = findViewById(R.id.reply_icon)
        authorImage = findViewById(R.id.author_image)
        commentsShare = findViewById(R.id.comments_share)
        expand = findViewById(R.id.expand)
        commentUserLabels = findViewById(R.id.comment_user_labels_recycler_view)
        thumbsUpCount = findViewById(R.id.thumbs_up_count)
        thumbsDownCount = findViewById(R.id.thumbs_down_count)
        typingIndicatorLoaderGif = findViewById(R.id.typing_indicator_loader_gif)
        typingIndicatorUserCount = findViewById(R.id.typing_indicator_user_count)
        viewAllReplies = findViewById(R.id.view_all_replies)

        authorName.setTextColor(primaryTextColor)
        commentTitle.setTextColor(primaryTextColor)
        createdTime.setTextColor(secondaryTextColor)
        commentText.setTextColor(primaryTextColor)
        replyIcon.setTextColor(secondaryTextColor)
        val filter = PorterDuffColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP)
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same drawable. The reply icon needs a start compound drawable and
        // moreOptions needs an image drawable.
        replyIcon.compoundDrawablesRelative[0].mutate().colorFilter = filter
        moreOptions.drawable.mutate().colorFilter = filter
    }
}
