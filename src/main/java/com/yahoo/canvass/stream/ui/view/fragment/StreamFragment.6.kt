package com.yahoo.canvass.stream.ui.view.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.common.misc.CanvassEventBus
import com.yahoo.canvass.stream.cache.TypedMessageCache
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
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
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.NetworkUtils
import com.yahoo.canvass.stream.utils.UrlStringUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.FlowPreview

@FlowPreview
@SuppressWarnings("TooManyFunctions", "LargeClass", "LongMethod", "ComplexMethod")
open class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener,
    EditTextActionListener, TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    companion object {
        private const val KB_SHOWN_DELAY_MILLIS = 100L
    }

    @Inject
    lateinit var streamPresenter: StreamPresenter

    lateinit var streamView: RecyclerView

    var screenName: ScreenName? = null

    lateinit var imagePreviewLayout: View

    var handler: Handler? = null

    var formattedContextTags: MutableList<String>? = ArrayList()

    var selectedTags: MutableList<String>? = ArrayList()

    var editTextActionPending = false

    var newMessageIndex = 0

    val composeListener = StreamLayoutChangeListener(this)

    protected var hasLoadedData = false

    protected var hasPendingUpdate = false

    protected var animatedGifEnabled = false

    protected var replyCount: Int = 0

    protected var selectedGif: Gif? = null

    protected var canvassParams: CanvassParams? = null

    protected var streamViewRef: WeakReference<StreamView>? = null

    protected lateinit var messageBox: PasteActionEditText

    protected var adapter: StreamAdapter? = null

    protected var firstVisibleIndex = 0
    protected var bottomCount = 0

    private var parentMessageId: String? = null

    private var parentMessage: Message? = null

    private var layoutManager: LinearLayoutManager? = null

    private val messageIndexMap = HashMap<Message, Int>()

    private lateinit var canvassDimBackground: View

    override fun onEditTextAction() {
        // When the image preview is showing, the action neither marks itself pending nor scrolls.
        if (imagePreviewLayout.visibility != View.VISIBLE) {
            editTextActionPending = true
            // Scroll the stream once the keyboard has been shown
            handler?.postDelayed(
                { adapter?.let { streamView.scrollToPosition(it.itemCount - 1) } },
                KB_SHOWN_DELAY_MILLIS
            )
        }
    }

    @UiThread
    override fun onEmptyStream() {
        showErrorMessage(R.string.canvass_first_convo)
    }

    @UiThread
    override fun onLoadError(throwable: Throwable?, @StringRes stringResourceId: Int) {
        showErrorMessage(stringResourceId)
        throwable?.let {
            LoggingUtilsImpl.logHandledException(it)
        }
    }

    override fun onMessageDeleted(message: Message, didSucceed: Boolean) {
        if (didSucceed) {
            adapter?.removeMessageFromAdapter(message)

            // Show default text when no items in stream
            if ((adapter?.itemCount ?: 0) <= (adapter?.topIndexOfAdapter ?: 0)) {
                onEmptyStream()
            }

            showToast(R.string.canvass_delete_done)
            decrementReplyCount()

            CanvassEventBus.deleteMessage(message, cacheKey)
        } else {
            message.inErrorState = true
            showErrorSnackBar(R.string.canvass_error)
            // On failure the message is flagged in error and its row is redrawn. This happens only
            // if the message is still in the adapter, where -1 means absent.
            val index = adapter!!.getIndexOfItem(message)
            if (index != -1) {
                adapter?.notifyItemChangedSafely(index)
            }
        }
    }

    override fun onMoreOptionsIconClicked(message: Message?, position: Int) {
        val author = message?.meta?.author
        val abuseMessage: String? = message?.abuseReason ?: ""
        val userId = author?.id ?: ""
        val menuItems = ArrayList<String>(2)

        if (TextUtils.equals(userId, canvassUser.authorId)) {
            menuItems.add("delete")
        } else {
            menuItems.add("muteUser")
            menuItems.add("abuse")
        }

        // The abuse flow goes to a confirmation dialog only for another user's message that
        // already carries a non-blank abuse reason. Every other case opens the options menu. A
        // null reason was turned into "" above, so it takes the options path.
        if (menuItems.contains("abuse") &&
            abuseMessage != null && abuseMessage.isNotBlank()
        ) {
            val fragment = CustomConfirmationDialogFragment.newInstance(menuItems, message)
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            ft.add(fragment, "abuse")
            ft.commitAllowingStateLoss()
        } else {
            val fragment = OptionsDialogFragment.newInstance(menuItems, message, position)
            fragment.setTargetFragment(this, 9008)
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            // The transaction tag is the first menu entry, so it is "delete" for the user's own
            // message and "muteUser" otherwise.
            ft.add(fragment, menuItems[0])
            ft.commitAllowingStateLoss()
        }
    }

    override fun onMuteUserClicked(message: Message) {
        val userId = MessageUtils.getUserIdFromMessage(message)
        // A blank user id is ignored rather than sent as a block request.
        if (userId.isNotBlank()) {
            streamPresenter.blockNewUser(userId)
        }
    }

    override fun onPause() {
        super.onPause()
        streamPresenter.unsubscribe()

        canvassParams?.let {
            val key = TypedMessageCache.generateKey(it)
            val typedMsg = messageBox.text?.toString()

            // A blank draft clears the cached entry instead of storing whitespace. Otherwise an
            // earlier draft under the same params key would come back on the next visit.
            if (typedMsg == null || typedMsg.isBlank()) {
                typedMessageCache.remove(key)
            } else {
                typedMessageCache.put(key, typedMsg)
            }
        }

        // This is the counterpart of the addOnLayoutChangeListener call in onResume. It keeps the
        // listener from being added twice across pause and resume.
        streamView.removeOnLayoutChangeListener(composeListener)
    }

    @UiThread
    override fun onPostMessageFailure(
        throwable: Throwable?,
        unpostedMessage: Message,
        @StringRes stringResourceId: Int
    ) {
        unpostedMessage.inErrorState = true
        showErrorSnackBar(stringResourceId)

        adapter?.let {
            val index = it.getIndexOfItem(unpostedMessage)
            if (index != -1) {
                adapter?.notifyItemChangedSafely(index)
            }
        }

        throwable?.let {
            LoggingUtilsImpl.logHandledException(it)
        }
    }

    override fun onReplyIconClicked(message: Message, showKeyboard: Boolean) {
        if (screenName != null) {
            when (screenName) {
                ScreenName.CHAT -> {
                    var target = message
                    // Chat and default screens always open the thread of the top-level message. A
                    // reply is redirected to its root whenever the root is known.
                    if (target.isReply && target.rootMessage != null) {
                        target = target.rootMessage
                    }
                    if (target.meta != null) {
                        openReplyScreen(target, showKeyboard)
                    }
                }

                ScreenName.REPLIES, ScreenName.REPLIES_FROM_NOTIFICATION -> {
                    KeyboardUtils.showKeyboard(messageBox)
                    val replyText = getString(R.string.canvass_author_reference, MessageUtils.getUserNameFromMessage(message))

                    // The author mention is put in front of any text already typed. The cursor
                    // then moves to the end so that typing continues after the existing text.
                    val msg = replyText + messageBox.getText()!!
                    messageBox.setText(msg)
                    messageBox.setSelection(messageBox.getText()!!.length)
                    // Records where the replied-to message sits. The value is -1 if the adapter no
                    // longer holds it.
                    newMessageIndex = adapter!!.getIndexOfItem(message)

                    streamPresenter.setReplyingToAuthor(MessageUtils.getAuthor(message))
                    MessageUtils.setReplyToAuthorName(MessageUtils.getUserNameFromMessage(message))
                }

                else -> {
                    var target = message
                    if (target.isReply && target.rootMessage != null) {
                        target = target.rootMessage
                    }
                    if (target.meta != null) {
                        openReplyScreen(target, showKeyboard)
                    }
                }
            }
        }
    }

    override fun onReportAbuseClicked(message: Message, reason: String) {
        val encodedReason = UrlStringUtils.encode(reason)
        streamPresenter.abuseVote(message, encodedReason)
        CanvassEventBus.deleteMessage(message, cacheKey)

        // Posted to the handler so that the removal runs on a later pass of the looper, not inside
        // the current click callback.
        handler?.post(RemoveMessageRunnable(this, message))

        if (screenName === ScreenName.REPLIES) {
            // Clamped at 0 so that repeated flags cannot push the parent's reply count below zero.
            // The clamped value is what gets cached.
            with(parentMessage!!) { reactionStats.replyCount = max(reactionStats.replyCount - 1, 0) }
            replyCountCache.put(parentMessage, parentMessage!!.reactionStats.replyCount)
            updateToolbar()
        }

        showToast(R.string.canvass_flag_confirmation)
    }

    override fun onRepostInErrorStateClicked(message: Message) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showErrorSnackBar(R.string.canvass_no_network)
            return
        }
        // Counts repost taps per message object. The count is sent as "count" in the analytics
        // event, so the first tap logs 1 and the third logs 3. The map key relies on Message
        // equality and is never cleared here.
        if (messageIndexMap.get(message) == null) {
            messageIndexMap[message] = 1
        } else {
            val count: Int = messageIndexMap[message]!! + 1
            messageIndexMap[message] = count
        }
        val params = Analytics.populateCommonParams(
            Analytics.Itc.STAYING,
            topItemScoreAlgo, "cmmt_post", "repost"
        )
        params["count"] = messageIndexMap[message]!!
        // 0: top level, 1: reply, 2: reply that mentions the author being replied to
        var replyLevel = if (parentMessageId.isNullOrBlank()) 0 else 1
        val details = message.details
        if (details != null && !details.content.isNullOrBlank()) {
            val replyToAuthorName = MessageUtils.getReplyToAuthorName()
            if (!replyToAuthorName.isNullOrBlank() &&
                details.content.contains(MessageUtils.getReplyToAuthorName()!!)
            ) {
                replyLevel = 2
            }
        }
        params["reply_lv"] = replyLevel
        Analytics.logEvent(
            "canvass_compose_repost_tap",
            true,
            Config.EventTrigger.TAP,
            params
        )

        // The failed message is removed before it is posted again, so the new post does not sit
        // next to its errored copy.
        adapter?.removeMessageFromAdapter(message)

        val postDetails = message.postDetails
        val origDetails = message.details
        // based on original message type (TEXT/IMAGE/LINK), post message with the content
        when (message.meta.originalMessageType) {
            "TEXT" -> postTextMessage(origDetails.content!!)
            "LINK" -> streamPresenter.setUpAndPostLinkMessage(postDetails!!, origDetails.content, parentMessageId)
            "IMAGE" -> if (selectedGif != null) {
                streamPresenter.setUpAndPostGifMessage(selectedGif!!, origDetails.content, parentMessageId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        streamPresenter.setStreamViewValues(streamViewRef, parentMessage)
        streamPresenter.setCanvassParams(canvassParams)
        // Sets the shared screen name on every resume, so that it matches the screen now in front.
        CanvassParamsProvider.MutableParams.screenName = screenName
        // For a signed-out user, stale user details are cleared before they are fetched again.
        if (!UserAuthUtils.isUserSignedIn()) {
            canvassUser.clearCanvassUserDetails()
            streamPresenter.getLoggedInUserDetails(requireActivity(), false)
        }

        // Walks from the last item down to topIndexOfAdapter so that removing an item never shifts
        // a position still to be visited. Items below topIndexOfAdapter are left alone. The loop
        // runs only when at least one item lies past that index.
        if (adapter != null && adapter!!.itemCount > adapter!!.topIndexOfAdapter) {
            // Remove unposted message from stream if they exist upon resuming from recent apps
            for (position in adapter!!.itemCount - 1 downTo adapter!!.topIndexOfAdapter) {
                val message = adapter!!.getItem(position) as Message?
                val meta = message?.meta
                if (meta != null && TextUtils.equals(meta.messageType, "UNPOSTED")) {
                    adapter?.remove(message)
                    adapter?.notifyItemRemovedSafely(position)
                }
            }
        }

        streamView.addOnLayoutChangeListener(composeListener)
        streamPresenter.handleMigrationData()
        streamPresenter.handleReadOnlyMode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The cache key is saved so that the recreated fragment can find its cached data again.
        outState.putString("canvass_cache_key", cacheKey)
    }

    override fun onSortByTabClicked() {
        // The typing-user count resets only while the current sort is not NEWEST. The data reloads
        // in every case.
        if (!TextUtils.equals(CanvassParamsProvider.MutableParams.sortType, SortType.NEWEST.toString())) {
            /** reset count of typing user to 0 when user switch between tabs */
            setTypingUsersCount(0)
        }
        reloadData()
    }

    override fun onSortByTabExpanded(expanded: Boolean) {
        if (expanded) {
            canvassDimBackground.visibility = View.VISIBLE
            // Raised to the front so that the dim layer covers the stream while the sort tabs are
            // expanded.
            canvassDimBackground.bringToFront()
        } else {
            canvassDimBackground.visibility = View.GONE
        }
    }
}
