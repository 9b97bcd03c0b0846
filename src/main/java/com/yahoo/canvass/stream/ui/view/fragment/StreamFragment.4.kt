package com.yahoo.canvass.stream.ui.view.fragment

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.activity.ReplyActivity
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import java.util.ArrayList
import java.util.Objects
import kotlinx.coroutines.FlowPreview

@FlowPreview
open class StreamFragment : BaseFragment(),
    StreamView,
    ActionIconsClickedListener,
    EditTextActionListener,
    TagClickListener,
    OnViewNewerRepliesClick,
    OptionsMenuItemClickListener {

    lateinit var streamView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var errorMessage: TextView
    lateinit var messageBox: PasteActionEditText
    lateinit var authorImageView: ImageView
    lateinit var headerViewingTextView: TextView
    lateinit var newReactionsCountTextView: TextView
    lateinit var newReactionsCountImageView: ImageView
    lateinit var newReactionsCountContainer: View
    lateinit var userLabelsContainer: View
    lateinit var typingUsersCountContainer: View
    lateinit var composeLayoutContainer: View
    lateinit var readOnlyMessageView: TextView
    lateinit var migrationMessageBody: TextView
    lateinit var migrationMessageTitle: TextView
    lateinit var migrationMessageView: View
    lateinit var guidelineContainer: View
    lateinit var trendingTagsStreamContainer: View

    var adapter: StreamAdapter? = null
    var glideRequestManager: RequestManager? = null
    var screenName: ScreenName? = null
    var messageId: String? = null
    var parentMessageId: String? = null
    
    var firstVisibleIndex = 0
    var sortType: String? = null
    var commentCount = 0
    var isFirstLoad = true
    var deeplinkReplyShown = false
    var isLoading = false
    var isRefreshing = false
    var pendingTags: List<String>? = ArrayList()
    var contextTags: List<String> = ArrayList()

    var canvassParams: CanvassParams? = null

    /*
     * Migration Data Handling methods
     */
    override fun handleMigrationData() {
        canvassParams?.openWebMigrationNotice?.let { openWebMigrationNotice ->
            val maxDismissesExceeded =
                openWebMigrationNotice.numberOfMessageDismisses >= openWebMigrationNotice.maxNumberOfMessageDismisses
            val isRootFragment = tag == "rootFragmentTag"
            // Evaluated only; the results are not used
            tag
            Objects.toString(activity)
            // The notice shows only for the root fragment, with valid and enabled data, while the
            // dismiss count is below its maximum.
            if (openWebMigrationNotice.dataIsValid() && !maxDismissesExceeded && isRootFragment && openWebMigrationNotice.isEnabled) {
                val updatedWebMigrationNotice = canvassParams?.openWebMigrationNotice
                migrationMessageTitle.text =
                    updatedWebMigrationNotice?.messageTitle
                updatedWebMigrationNotice?.learnMoreData?.let {
                    val spannableString =
                        SpannableString(updatedWebMigrationNotice.messageBody)
                    val spanRange = it.urlSpan
                    val learnMoreClickableSpan =
                        LearnMoreClickableSpan(
                            requireContext(),
                            it.url,
                            canvassParams?.openWebMigrationNoticeClickListener
                        )
                    // The two span indexes come from the notice data and must lie within the
                    // message body, or setSpan throws.
                    spannableString.setSpan(
                        learnMoreClickableSpan,
                        spanRange[0],
                        spanRange[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // A transparent highlight stops the whole link area flashing when it is
                    // tapped.
                    migrationMessageBody.highlightColor = Color.TRANSPARENT
                    migrationMessageBody.setLinkTextColor(
                        AppCompatResources.getColorStateList(
                            migrationMessageBody.context,
                            R.color.learn_more_color
                        )
                    )
                    // LinkMovementMethod is needed for the clickable span to receive taps.
                    migrationMessageBody.movementMethod =
                        LinkMovementMethod.getInstance()
                    migrationMessageBody.text = spannableString
                } ?: run {
                    migrationMessageBody.text = updatedWebMigrationNotice?.messageBody
                }
                migrationMessageView.visibility = View.VISIBLE
                return
            } else if (maxDismissesExceeded) {
                canvassParams?.openWebMigrationNoticeClickListener?.onCancelButtonClickExceeded()
            }
            // Reached whenever the notice is not shown, so a notice shown earlier is hidden again.
            migrationMessageView.visibility = View.GONE
        }
    }

    /**
     * Handle new stream data callback to update new reactions count box and viewing users count
     *
     * @param newMessageCount number of new messages since last request
     * @param typingUsersCount number of users
     */
    @UiThread
    override fun handleNewMessageCount(newMessageCount: Int, typingUsersCount: Int, viewingCount: Int) {
        // Callbacks can arrive after the fragment is detached, and resources would throw then, so
        // they are dropped.
        if (activity == null || !isAdded) return

        headerViewingTextView.text = resources.getQuantityString(R.plurals.canvass_number_viewing, viewingCount, viewingCount)
        setTypingUsersCount(typingUsersCount)
        // The new-reactions banner only applies to the newest-first sort; for other sorts the
        // count is ignored and the banner state is left as it is.
        if (TextUtils.equals(sortType, SortType.NEWEST.toString())) {
            // The new-message count doubles as the pending count read by the polling handler to
            // decide between replacing and prepending.
            firstVisibleIndex = newMessageCount
            if (firstVisibleIndex > 0) {
                clearEmptyState()
                newReactionsCountContainer.visibility = View.VISIBLE
                val msg = resources.getQuantityString(R.plurals.canvass_number_of_new_reactions, firstVisibleIndex, firstVisibleIndex)
                newReactionsCountTextView.text = msg
                newReactionsCountImageView.contentDescription = msg
            } else {
                newReactionsCountContainer.visibility = View.GONE
            }
            // The typing banner and the new-reactions banner never stay visible together; which
            // one is hidden alternates on each call where both are visible, starting with the
            // reactions banner on the first load.
            if (typingUsersCountContainer.visibility == View.VISIBLE && newReactionsCountContainer.visibility == View.VISIBLE) {
                if (isFirstLoad){
                    newReactionsCountContainer.visibility = View.GONE
                }
                else typingUsersCountContainer.visibility = View.GONE
                isFirstLoad = !isFirstLoad
            }
        }
    }

    /**
     * Handle data callback when a new messages are received from the polling api.
     *
     * @param messages the list of new messages. The messages may be replies or top-level messages.
     */
    @UiThread
    override fun handleNewMessagesFromPolling(messages: List<Message>) {
        clearEmptyState()
        if (adapter == null) return
        when {
            // When the pending new-message count reaches a full page (10), the whole list is
            // replaced with the polled messages instead of inserting them above stale ones.
            firstVisibleIndex >= REQUEST_MESSAGES_COUNT -> {
                adapter?.clearData()
                val topLevelMessages = MessageUtils.flattenReplies(messages, 1)
                adapter?.addAll(topLevelMessages)
                adapter?.notifyItemRangeInsertedSafely(adapter?.topIndexOfAdapter ?: DEFAULT_ADAPTER_INDEX, topLevelMessages.size)
            }
            // A full page of 10 with nothing pending is treated as a page of older results, so it
            // is appended rather than prepended.
            firstVisibleIndex <= DEFAULT_ADAPTER_INDEX // Enable appending response
                    && messages.size == REQUEST_MESSAGES_COUNT -> addToBottom(messages)
            screenName == ScreenName.REPLY_DEEPLINK -> {
                addToBottom(messages)
            }
            else -> {
                // Replies are flattened to top level before prepending, so polled replies show up
                // as ordinary rows at the top.
                addToTop(MessageUtils.flattenReplies(messages, 1).toMutableList())
            }
        }
        hideProgressBar()
        // Resetting to 0 clears the pending new-message count so the next count callback starts
        // from nothing.
        firstVisibleIndex = DEFAULT_ADAPTER_INDEX
        streamView.smoothScrollToPosition(DEFAULT_ADAPTER_INDEX)
        // The deeplink reply screen triggers one extra load after the first non-empty poll; the
        // flag keeps later polls from loading again.
        if (screenName == ScreenName.REPLY_DEEPLINK && messages.isNotEmpty() && !deeplinkReplyShown) {
            deeplinkReplyShown = true // ensure this runs only once
            loadMore()
        }
        // On a deeplink screen, if the first polled message equals the first adapter item, that
        // item is removed so it is not shown twice.
        if (screenName == ScreenName.DEEPLINK && messages.isNotEmpty() && messages[DEFAULT_ADAPTER_INDEX] == adapter?.getItem(DEFAULT_ADAPTER_INDEX)) {
            adapter?.removeAt(DEFAULT_ADAPTER_INDEX)
        }
    }

    /*
     * Read-only Handler methods
     */
    override fun handleReadOnlyMode() {
        canvassParams?.openWebReadOnlyMode?.let { openWebReadOnlyMode ->
            if (openWebReadOnlyMode.isEnabled) {
                // INVISIBLE instead of GONE keeps the compose area's space in the layout; the edit
                // box is also made unfocusable so it cannot take input.
                composeLayoutContainer.visibility = View.INVISIBLE
                messageBox.isClickable = false
                messageBox.isFocusableInTouchMode = false
                messageBox.isFocusable = false
                messageBox.clearFocus()
                readOnlyMessageView.text = openWebReadOnlyMode.message
                readOnlyMessageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handle data callback when a messages count is received from the api.
     *
     *
     * @param messageCount     message count for specific comment or stream
     */
    override fun handleTotalMessageCount(messageCount: Int, viewingCount: Int) {
        // Same detach guard as the new-message count callback; resources need an attached
        // fragment.
        if (activity == null || !isAdded) return

        updateCountHeader(messageCount)
        headerViewingTextView.text = resources.getQuantityString(
            R.plurals.canvass_number_viewing,
            viewingCount, viewingCount
        )
        // Only the comment and deeplink screens track the total count; reply screens leave it
        // untouched.
        if (screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK) {
            commentCount = messageCount
        }
    }

    /**
     * Update the list of trending tags in [StreamAdapter].
     *
     * @param trendingTags currently trending tags
     */
    override fun handleTrendingTagsResponse(trendingTags: List<String>) {
        if (screenName == ScreenName.COMMENTS) {
            adapter?.setTrendingTags(trendingTags)
            // Index 1 is the fixed slot of the trending tags box in the adapter.
            adapter?.notifyItemChangedSafely(TRENDING_TAGS_BOX_INDEX)
        }
    }

    /**
     * Gets the score algo used for the first top item for latest messages of the list.
     *
     * @return the score algo or null if the list is empty.
     */
    fun getTopItemScoreAlgo(): String? {
        // Returns null when the adapter has no item past its top index, or when that item is not a
        // Message.
        if ((adapter?.itemCount ?: 0) > (adapter?.topIndexOfAdapter ?: DEFAULT_ADAPTER_INDEX)) {
            return (adapter?.getItem(adapter?.topIndexOfAdapter ?: DEFAULT_ADAPTER_INDEX) as? Message)?.run {
                MessageUtils.getScoreAlgo(this)
            }
        }
        return null
    }

    fun clearEmptyState(){
        when (screenName) {
            ScreenName.COMMENTS, ScreenName.DEEPLINK -> errorMessage.visibility = View.GONE
            // Reply screens have no separate error view; the adapter changes its own empty-replies
            // row.
            ScreenName.REPLIES, ScreenName.REPLY_DEEPLINK -> adapter?.toggleEmptyReplies()
            else -> return
        }
    }

    /**
     * Hides the keyboard and all of the trending, guideline and label headers.
     *
     * @param view the view used to hide the keyboard
     */
    fun hideTrendingAndLabels(view: View) {
        KeyboardUtils.hideKeyboard(view)
        trendingTagsStreamContainer.visibility = View.GONE
        guidelineContainer.visibility = View.GONE
        userLabelsContainer.visibility = View.GONE
    }

    /**
     * Hides the progress bar that is shown during the message fetching operation.
     * It also enables input again.
     */
    fun hideProgressBar() {
        // Input is enabled again even if the progress bar was already hidden.
        if (progressBar.visibility == View.VISIBLE) {
            progressBar.visibility = View.GONE
        }
        setInputEnabled(true)
    }

    /**
     * Opens a new [ReplyActivity].
     *
     * @param message       the message for which replies should be shown
     * @param enableEditMode true to open the reply screen in edit mode
     */
    fun openReplyScreen(message: Message, enableEditMode: Boolean) {
        val intent = Intent(context, ReplyActivity::class.java)
        // The params are cloned so the reply screen's changes do not alter this fragment's params;
        // this fails if canvassParams is null.
        val newParams = CanvassParams.clone(canvassParams!!).apply {
            replyToMessage = message
            this.enableEditMode = enableEditMode

            // A blank context id falls back to the one on the message being replied to.
            if (contextId.isBlank()) {
                contextId = message.contextId
            }

            // Update reply count
            replyCountCache.put(message, message.reactionStats.replyCount)

            // Pass the expanded reply id
            val nextItem =
                adapter!!.getIndexOfMessage(message).inc()

            // The item right after the message is checked; if it is a reply to that same message,
            // its reply id is passed on so the reply screen opens it expanded.
            if (nextItem < adapter!!.itemCount) {
                val nextItemReply =
                    adapter!!.getItem(nextItem) as? Message

                if (nextItemReply?.isReply == true && nextItemReply.messageId == message.messageId) {
                    expandedReplyId = nextItemReply.replyId
                }
            }

            screenName = ScreenName.REPLIES
        }
        // Only a cache key goes into the intent; the reply screen reads the params back from the
        // cache.
        intent.putExtra("canvass_cache_key", canvassCache.put(newParams))
        startActivity(intent)
    }

    fun loadAuthorImage() {
        val image = canvassUser.authorImage
        val uri = image?.uri
        val isUserSignedIn = UserAuthUtils.isUserSignedIn()

        // The avatar is shown only for a signed-in user with a non-blank image uri; otherwise the
        // view is removed from layout.
        if (isUserSignedIn && uri != null && !uri.isBlank()) {
            val options = RequestOptions()
                .placeholder(R.drawable.canvass_default_avatar)
                .error(R.drawable.canvass_default_avatar)
                .apply(RequestOptions.circleCropTransform())
            authorImageView.visibility = View.VISIBLE

            // With no request manager the view is made visible but no image is loaded.
            glideRequestManager?.run {
                val glideHelper = GlideWrapperImpl(this)
                glideHelper.loadBitmap(uri, authorImageView, options)
            }
        } else {
            authorImageView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Index 0 is both the top adapter position and the reset value for the pending count.
         */
        const val DEFAULT_ADAPTER_INDEX = 0
        const val TRENDING_TAGS_BOX_INDEX = 1
        /**
         * Page size of a message request; a response of exactly this size means a full page.
         */
        const val REQUEST_MESSAGES_COUNT = 10
    }
}
