/*
 * Binds one comment message into a recycled row view and wires its tap handling. The view
 * references are looked up once at construction. `bind` stores the message and presence, and the
 * update methods then render the header, title, footer, typing indicator, labels and reply link
 * from that message and the passed or global parameters. `bindDiff` re-renders only the footer or
 * typing indicator from a Bundle. Expand state is toggled by `onExpandClicked`, kept per message
 * in `ExpandedStateStore`, and restored in `setCommentsTextView`. `message` is lateinit, so
 * anything that reads it needs `bind` or `updateCommentsHeaderView` to have run first.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.message.ReactionStats
import com.yahoo.canvass.stream.data.entity.message.ViewHolderBindData
import com.yahoo.canvass.stream.data.entity.presence.MessagePresence
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.store.ExpandedStateStore
import com.yahoo.canvass.stream.store.PostedMessageStore
import com.yahoo.canvass.stream.ui.view.adapter.MessageUserLabelsAdapter
import com.yahoo.canvass.stream.ui.view.decoration.HorizontalSpaceItemDecoration
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.layout.CommentLayout
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.DebouncedOnClickListener
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.IntegerUtils
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.stream.utils.TimeFormatUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapper
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

abstract class MessageViewHolder(
    val containerView: View,
    var requestManager: RequestManager
) : RecyclerView.ViewHolder(containerView) {

    /**
     * Set by `bind` and replaced by `updateCommentsHeaderView`. Reading it before either call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var message: Message
    /**
     * Set in `setupEventListeners` and reported as the position in message-tap analytics.
     */
    var messagePosition: Int = 0
    var messagePresence: MessagePresence? = null
    /**
     * False means collapsed to four lines. It is cleared in `resetCommentsTextView` and restored
     * from `ExpandedStateStore` in `setCommentsTextView`.
     */
    var isExpanded = false

    val context: Context = containerView.context

    /**
     * `findViewById` returns null when the inflated layout has no such id, so the methods below
     * access optional views with `?.` or null checks.
     */
    var commentTitle: TextView? = containerView.findViewById<TextView>(R.id.comment_title)
    val createdTime: TextView = containerView.findViewById<TextView>(R.id.created_time)

    val authorImage: ImageView = containerView.findViewById<ImageView>(R.id.author_image)
    val authorName: TextView = containerView.findViewById<TextView>(R.id.author_name)
    val moreOptions = containerView.findViewById<View>(R.id.more_options)
    val commentsShare = containerView.findViewById<View>(R.id.comments_share)
    val commentUserLabelsRecyclerView =
        containerView.findViewById<RecyclerView>(R.id.comment_user_labels_recycler_view)

    val replyIcon = containerView.findViewById<TextView>(R.id.reply_icon)
    val thumbsUpCount = containerView.findViewById<TextView>(R.id.thumbs_up_count)
    val thumbsDownCount = containerView.findViewById<TextView>(R.id.thumbs_down_count)
    val typingIndicatorLoaderGif = containerView.findViewById<ImageView>(R.id.typing_indicator_loader_gif)
    val typingIndicatorUserCount = containerView.findViewById<TextView>(R.id.typing_indicator_user_count)
    val viewAllReplies = containerView.findViewById<TextView>(R.id.view_all_replies)

    val commentText = containerView.findViewById<TextView>(R.id.comment_text)
    val expand = containerView.findViewById<TextView>(R.id.expand)

    /**
     * These three dependencies come from the injector component each time a holder is constructed.
     */
    val postedMessageStore: PostedMessageStore =
        CanvassInjector.getDaggerStreamComponent().postedMessageTracker()
    val canvassUser: CanvassUser =
        CanvassInjector.getDaggerStreamComponent().canvassUser()
    val clientAppConfig: ClientAppConfig =
        CanvassInjector.getDaggerStreamComponent().clientAppConfig()
    /**
     * Bottom padding that is applied to the comment text only while expanded. Collapsing resets it
     * to 0.
     */
    val collapseTextPadding =
        context.resources.getDimensionPixelSize(R.dimen.canvass_collapse_text_padding)

    /**
     * Flips the state, re-renders it, and saves it under the bound message, so a later rebind of
     * the same message restores it. For example, a collapsed comment that is clicked gets
     * isExpanded = true, maxLines 10000 and a stored value of true.
     */
    val onExpandClicked: View.OnClickListener = View.OnClickListener {
        isExpanded = !isExpanded
        updateExpandState(isExpanded)
        ExpandedStateStore.setExpandedState(this.message, isExpanded)
    }

    companion object {}

    /**
     * Expanded raises maxLines to 10000, adds the collapse padding and makes the text focusable.
     * Collapsed returns to 4 lines, which is the same threshold the `lineCount > 4` checks use to
     * decide whether the button shows at all.
     */
    fun updateExpandState(expanded: Boolean) {
        if (expanded) {
            val collapse = context.resources.getString(R.string.canvass_collapse)
            if (collapse != null) {
                expand?.text = collapse
                expand?.contentDescription = collapse
                commentText?.maxLines = 10000
                commentText?.setPadding(0, 0, 0, collapseTextPadding)
                commentText?.isFocusable = true
            }
        } else {
            // This local name shadows the `expand` view, so the view is reached as `this.expand`
            // below.
            val expand = context.resources.getString(R.string.canvass_expand)
            if (expand != null) {
                this.expand?.text = expand
                this.expand?.contentDescription = expand
                commentText?.maxLines = 4
                commentText?.setPadding(0, 0, 0, 0)
                commentText?.isFocusable = false
            }
        }
    }

    @CallSuper
    open fun bind(viewHolderBindData: ViewHolderBindData) {
        message = viewHolderBindData.message
        messagePresence = viewHolderBindData.messagePresence
        if (containerView is CommentLayout) {
            containerView.setIsReply(message.isReply)
        }
    }

    @CallSuper
    fun bindDiff(diff: Bundle) {
        if (diff.containsKey("REACTION_STATS") || diff.containsKey("VOTE")) {
            val reactionStats: ReactionStats? = diff.getParcelable("REACTION_STATS")
            reactionStats?.let {
                message.reactionStats = it
            }

            val vote: String? = diff.getString("VOTE")
            vote?.let {
                message.vote = it
            }
            updateCommentsFooterView(message)
        }
        if (diff.containsKey("MESSAGE_PRESENCE")) {
            // The presence is replaced by whatever the bundle holds. A null value hides the
            // indicator in `updateCommentsTypingIndicator`.
            messagePresence = diff.getParcelable("MESSAGE_PRESENCE")
            updateCommentsTypingIndicator(message, messagePresence)
        }
    }

    @CallSuper
    fun highlightView(@ColorInt color: Int) {
        containerView.setBackgroundColor(color)
    }

    @CallSuper
    fun resetCommentsTextView() {
        isExpanded = false
        commentText?.maxLines = 10000
        commentText?.movementMethod = LinkMovementMethod.getInstance()
    }

    @CallSuper
    fun setCommentsTextView(
        message: Message,
        canvassParams: CanvassParams?,
        actionIconsClickedListener: ActionIconsClickedListener?
    ) {
        // With no details, the method returns and leaves the text views exactly as they were.
        val innerContentDetails = message.details ?: return

        val content = StringUtils.fromHtml(innerContentDetails.content)

        if (!content.isBlank()) {
            // `getHighlightedComment` builds a spannable that is passed to the listener.
            // `LinkMovementMethod` is set so that clickable spans in it receive taps.
            if (canvassParams?.enableTrendingTags == true) {
                commentText?.setText(
                    StringUtils.getHighlightedComment(
                        context, content.trim(), actionIconsClickedListener
                    ),
                    TextView.BufferType.SPANNABLE
                )
                commentText?.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // On this path the movement method is not touched, so it keeps whatever value was
                // set earlier, for example by `resetCommentsTextView`.
                commentText?.text = StringUtils.getHighlightedAuthorName(message.meta, content)
            }

            commentText?.visibility = View.VISIBLE
            // `lineCount` is only meaningful after the TextView lays out the new text, so the
            // check is posted 10 ms later. For example, a 6-line comment shows the button and
            // wires `onExpandClicked`, while a 3-line comment hides it.
            // `ExpandButtonFallBackListener` makes the same check from a layout callback.
            commentText?.postDelayed({
                expand?.visibility = if ((commentText?.lineCount ?: 0) > 4) View.VISIBLE else View.GONE

                if (expand?.visibility == View.VISIBLE) {
                    expand?.setOnClickListener(onExpandClicked)
                }
            }, 10)
            // This reads the state for the bound field `this.message`, not the `message`
            // parameter, and applies it right away, before the posted visibility check runs.
            isExpanded = ExpandedStateStore.getExpandedState(this.message)
            updateExpandState(isExpanded)
        } else {
            // Blank content hides only the text. The expand button's visibility is left unchanged
            // here.
            commentText?.visibility = View.GONE
        }
    }

    /**
     * Nothing is logged when no screen name is set. Otherwise every branch logs the same
     * "canvass_stream_message_tap" event, built from the bound message and `messagePosition`.
     */
    private fun logNonMediaTapEvents() {
        when (CanvassParamsProvider.MutableParams.screenName) {
            null -> return

            ScreenName.COMMENTS -> {
                val algorithmUsed = MessageUtils.getScoreAlgo(this.message)
                val tap = Analytics.populateCommonParams(
                    Analytics.Itc.STAYING,
                    algorithmUsed,
                    "cmmt_msg",
                    "message"
                )
                val tapParams =
                    Analytics.populateStreamActionInfo(this.message, tap, messagePosition)
                Analytics.logEvent(
                    "canvass_stream_message_tap",
                    true, Config.EventTrigger.TAP, tapParams
                )
            }

            ScreenName.REPLIES -> {
                val algorithmUsed = MessageUtils.getScoreAlgo(this.message)
                val tap = Analytics.populateCommonParams(
                    Analytics.Itc.STAYING,
                    algorithmUsed,
                    "cmmt_msg",
                    "message"
                )
                val tapParams =
                    Analytics.populateStreamActionInfo(this.message, tap, messagePosition)
                Analytics.logEvent(
                    "canvass_stream_message_tap",
                    true, Config.EventTrigger.TAP, tapParams
                )
            }

            else -> {
                val algorithmUsed = MessageUtils.getScoreAlgo(this.message)
                val tap = Analytics.populateCommonParams(
                    Analytics.Itc.STAYING,
                    algorithmUsed,
                    "cmmt_msg",
                    "message"
                )
                val tapParams =
                    Analytics.populateStreamActionInfo(this.message, tap, messagePosition)
                Analytics.logEvent(
                    "canvass_stream_message_tap",
                    true, Config.EventTrigger.TAP, tapParams
                )
            }
        }
    }

    @CallSuper
    fun setupEventListeners(
        message: Message?,
        actionsClickListener: ActionIconsClickedListener?,
        position: Int,
        canvassParams: CanvassParams?
    ) {
        // If either argument is null, no listeners are attached, and a recycled holder keeps the
        // ones from its previous bind.
        actionsClickListener ?: return
        message ?: return

        // The row click is debounced, while the comment text below gets a plain listener. Both log
        // the same tap event.
        containerView.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                logNonMediaTapEvents()
            }
        })

        commentText?.setOnClickListener { logNonMediaTapEvents() }

        // This must be set before any tap so that `logNonMediaTapEvents` reports this row's
        // position.
        this.messagePosition = position

        // The read-only flag is captured once for the vote listeners. The reply icon instead
        // rechecks the global parameters each time it is tapped.
        val isReadOnly = canvassParams?.openWebReadOnlyMode?.isEnabled == true

        thumbsUpCount?.setOnClickListener(
            VoteClickListener(isReadOnly, actionsClickListener, message, this, position)
        )

        thumbsDownCount?.setOnClickListener(
            VoteClickListener2(isReadOnly, actionsClickListener, message, this, position)
        )

        moreOptions?.setOnClickListener(
            MoreOptionsClickListener(message, position, actionsClickListener)
        )

        // The listener is attached only when sharing is enabled. Whether the share view is visible
        // is decided separately in `updateCommentsHeaderView`.
        if (canvassParams?.enableCommentSharing == true) {
            commentsShare?.setOnClickListener(
                ShareClickListener(
                    message, position,
                    this,
                    canvassParams
                )
            )
        }

        replyIcon?.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                // This reads the global `CanvassParamsProvider` parameters at click time, not the
                // `canvassParams` argument. A set read-only mode drops the tap entirely.
                val canvassParams = CanvassParamsProvider.canvassParams
                if (canvassParams != null && canvassParams.openWebReadOnlyMode != null && canvassParams.openWebReadOnlyMode!!.isEnabled) {
                    return  // dismiss this event for read-only mode.
                }

                // The analytics run only when a screen name is set. Each branch logs the same
                // event with `reply_count` added, and the reply callback runs either way.
                CanvassParamsProvider.MutableParams.screenName?.also {
                    val reactionStats = message.reactionStats
                    val algorithmUsed = MessageUtils.getScoreAlgo(message)
                    val tap = Analytics.populateCommonParams(
                        Analytics.Itc.STAYING,
                        algorithmUsed,
                        "cmmt_reply",
                        "open reply"
                    )
                    val tapParams = Analytics.populateStreamActionInfo(message, tap, position)
                    tapParams.put("reply_count", reactionStats.replyCount)
                    when (it) {
                        ScreenName.COMMENTS -> Analytics.logEvent(
                            "canvass_stream_reply_tap",
                            true, Config.EventTrigger.TAP, tapParams
                        )

                        ScreenName.REPLIES -> Analytics.logEvent(
                            "canvass_stream_reply_tap",
                            true, Config.EventTrigger.TAP, tapParams
                        )

                        else -> Analytics.logEvent(
                            "canvass_stream_reply_tap",
                            true, Config.EventTrigger.TAP, tapParams
                        )
                    }
                }
                actionsClickListener.onReplyIconClicked(message, true)
            }
        })

        authorImage.setOnClickListener(
            UserAvatarClickListener(message, position, this, actionsClickListener)
        )
        authorName.setOnClickListener(
            UserNameClickListener(message, position, this, actionsClickListener)
        )

        // The title click handler is attached only when a screen name is known, and it is given
        // that screen name.
        CanvassParamsProvider.MutableParams.screenName?.let {
            commentTitle?.setOnClickListener(
                ContextTitleClickListener(message, position, it)
            )
        }

        viewAllReplies?.setOnClickListener(
            ReplyCountClickListener(message, position, actionsClickListener)
        )
    }

    /**
     * Returns true at most once per message, and only for a message in the posted store whose
     * author id matches the current user. The first true result records the message as animated,
     * so later binds of it return false.
     */
    fun shouldAnimate(): Boolean {
        val message = message
        return if (postedMessageStore.containsMessage(message)
            && TextUtils.equals(message.meta.author.id, canvassUser.authorId)
            && !postedMessageStore.containsAnimatedMessage(message)
        ) {
            postedMessageStore.addAnimatedMessage(message)
            true
        } else false
    }

    @CallSuper
    open fun unBind() {
        containerView.clearAnimation()
    }

    @CallSuper
    internal fun updateCommentsFooterView(message: Message?) {
        message ?: return
        replyIcon?.let {
            ViewBindingUtils.setReplyCountIcon(it)
        }

        val resources = context.resources
        val reactionStats = message.reactionStats
        val upvoteCount = if (reactionStats != null && reactionStats.upVoteCount >= 0)
            reactionStats.upVoteCount
        else 0
        val downVoteCount = if (reactionStats != null && reactionStats.downVoteCount >= 0)
            reactionStats.downVoteCount
        else 0

        thumbsUpCount?.let {
            // Here `downvoteCount` is the thumbs-down TextView, while `downVoteCount` is the
            // number shown in it.
            thumbsDownCount?.let { downvoteCount ->
                it.text = if (upvoteCount != 0) IntegerUtils.formatNum(upvoteCount) else ""
                it.contentDescription = resources.getQuantityString(
                    R.plurals.canvass_number_of_upvotes, upvoteCount, upvoteCount
                )
                downvoteCount.text =
                    if (downVoteCount != 0) IntegerUtils.formatNum(downVoteCount) else ""
                downvoteCount.contentDescription = resources.getQuantityString(
                    R.plurals.canvass_number_of_downvotes, downVoteCount, downVoteCount
                )
                // The icon states follow `message.vote`, which `bindDiff` may have just replaced.
                ViewBindingUtils.setThumbsUpIcon(it, message.vote)
                ViewBindingUtils.setThumbsDownIcon(downvoteCount, message.vote)
            }
        }
    }

    @CallSuper
    fun updateCommentsHeaderView(message: Message?, canvassParams: CanvassParams?) {
        message ?: return
        this.message = message

        if (message.meta != null && message.meta.author != null) {
            val author = message.meta.author
            val timestamp = message.meta.createdAt

            createdTime.apply {
                text = TimeFormatUtils.getAbbrRelativeTime(this@MessageViewHolder.context, timestamp)
                contentDescription = TimeFormatUtils.getFormattedTime(this@MessageViewHolder.context, timestamp)
            }
            if (author != null) {
                val authorDisplayName =
                    if (!author.displayName.isNullOrBlank()) author.displayName else ""
                val rawAvatarUrl =
                    if (!author.profileImage?.uri.isNullOrBlank()) author.profileImage?.uri!! else ""

                val customAuthor = CanvassParamsProvider.getCustomAuthor(author)
                val authorNickName =
                    if (!customAuthor?.nickname.isNullOrBlank()) customAuthor?.nickname else authorDisplayName
                val authorAvatarUrl =
                    if (!customAuthor?.profileImage?.uri.isNullOrBlank()) customAuthor?.profileImage?.uri!! else rawAvatarUrl

                // The default avatar is shown both while loading and on failure, and the image is
                // cropped to a circle.
                val requestOptions: RequestOptions = RequestOptions()
                    .placeholder(R.drawable.canvass_default_avatar)
                    .error(R.drawable.canvass_default_avatar)
                    .apply(RequestOptions.circleCropTransform())

                // A new wrapper is built on each call around the holder's current
                // `requestManager`.
                val glideWrapper = GlideWrapperImpl(requestManager)
                glideWrapper.load(authorAvatarUrl, authorImage, requestOptions, null)

                val contentDescription: String =
                    context.resources.getString(R.string.canvass_avatar, authorNickName)
                authorImage.contentDescription = contentDescription

                // The nickname is treated as HTML, the same as the comment content.
                authorName.text = StringUtils.fromHtml(authorNickName)
            }
        }
        moreOptions?.apply {
            // Abusive messages hide the menu with INVISIBLE, so the layout keeps its space.
            visibility = if (message.isAbuse) View.INVISIBLE else View.VISIBLE
        }

        commentsShare?.apply {
            // The share button is visible only when sharing is enabled, the share content has a
            // non-blank context URL, and the message is not a reply (blank `replyId`).
            visibility = if (canvassParams != null
                && canvassParams.enableCommentSharing
                && canvassParams.canvassShareContent != null
                && canvassParams.canvassShareContent?.contextUrl?.isNotBlank() == true
                && message.replyId.isNullOrBlank()
            ) View.VISIBLE else View.INVISIBLE
        }
    }

    @CallSuper
    fun updateCommentsTitleView(message: Message?, canvassParams: CanvassParams?) {
        val commentTitle = commentTitle
        if (commentTitle == null || message == null || canvassParams == null) return

        val contextId = message.contextId
        val meta = message.meta
        // Despite its name, this holds the context's display text, or "" when there is no context
        // info.
        val authorName = StringUtils.fromHtml(
            if (meta != null && meta.contextInfo != null) meta.contextInfo.displayText else ""
        )

        when (CanvassParamsProvider.MutableParams.screenName) {
            ScreenName.COMMENTS -> {
                // On COMMENTS the title shows only when tags are non-blank, the message's
                // contextId differs from the stream's, and the text is non-blank. A message from
                // the stream's own context is hidden.
                CanvassParamsProvider.tags
                    .takeIf {
                        !it.isNullOrBlank() &&
                            !TextUtils.equals(
                                contextId, CanvassParamsProvider.canvassParams?.contextId
                            ) &&
                            !authorName.isNullOrBlank()
                    }
                    ?.let {
                        commentTitle.visibility = View.VISIBLE
                        commentTitle.text = authorName
                    }
                    ?: commentTitle.apply { visibility = View.GONE }
            }

            // With no screen name, the title's visibility is left as it was.
            null -> { }
            else -> commentTitle.apply { visibility = View.GONE }
        }
    }

    @CallSuper
    internal fun updateCommentsTypingIndicator(message: Message?, messagePresence: MessagePresence?) {
        if (typingIndicatorLoaderGif == null || typingIndicatorUserCount == null) return
        val glideWrapper: GlideWrapper = GlideWrapperImpl(requestManager)
        glideWrapper.loadGif(ThemeUtils.getLoaderGif(context), typingIndicatorLoaderGif)
        if (message == null || messagePresence == null || message.messageId != messagePresence.messageId || messagePresence.typingUsersCount <= 0) {
            typingIndicatorLoaderGif?.visibility = View.GONE
            typingIndicatorUserCount?.visibility = View.GONE
        } else {
            typingIndicatorLoaderGif?.visibility = View.VISIBLE
            typingIndicatorUserCount?.apply {
                visibility = View.VISIBLE
                text = String.format(
                    context.getString(R.string.canvass_number_of_typing_users),
                    messagePresence.typingUsersCount
                )
            }
        }
    }

    @CallSuper
    fun updateCommentsUserLabels(message: Message, canvassParams: CanvassParams?) {
        val recyclerView = commentUserLabelsRecyclerView ?: return
        if (message.userLabels.isNullOrEmpty() || canvassParams == null || canvassParams.userLabelsConfig == null) {
            recyclerView.visibility = View.GONE
            return
        }

        // A set gives quick lookups while filtering the configured labels.
        val userLabels = HashSet(message.userLabels)

        // The filter keeps the config's order. For example, message labels {a, b} with config [b,
        // c, a] give [b, a].
        val messageUserLabels =
            canvassParams.userLabelsConfig?.streamUserLabels
                ?.filter { userLabels.contains(it.name) }

        if (messageUserLabels.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.let {
                it.visibility = View.VISIBLE
                it.adapter = MessageUserLabelsAdapter(messageUserLabels)
                // A new adapter and layout manager are set on every bind.
                it.layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false
                )
                // The decoration is added only once, so a reused holder keeps the same spacing.
                if (it.itemDecorationCount == 0) {
                    it.addItemDecoration(
                        HorizontalSpaceItemDecoration(
                            context.resources.getDimensionPixelSize(
                                R.dimen.canvass_user_label_margin
                            )
                        )
                    )
                }
            }
        }
    }

    @CallSuper
    fun updateViewAllReplies(message: Message) {
        viewAllReplies?.let {
            val screenName = CanvassParamsProvider.MutableParams.screenName
            val isCommentsView = screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK
            val replyCount =
                if (message.rootMessage != null) message.rootMessage.reactionStats.replyCount
                else 0
            if (isCommentsView && message.isReply && replyCount > 1) {
                it.visibility = View.VISIBLE
                it.text = String.format(context.getString(R.string.canvass_view_all_replies), replyCount)
            } else {
                it.visibility = View.GONE
            }
        }
    }
}
