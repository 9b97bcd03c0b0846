package com.yahoo.canvass.stream.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.common.misc.CanvassEvent
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.cache.ReplyCountCache
import com.yahoo.canvass.stream.cache.TypedMessageCache
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.data.entity.heartbeat.Heartbeat
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.post.PostDetails
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.store.CanvassSharedStore
import com.yahoo.canvass.stream.store.PostedMessageStore
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.activity.GifSelectorActivity
import com.yahoo.canvass.stream.ui.view.adapter.ComposeUserLabelsAdapter
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.adapter.TrendingTagStreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.CanvassInputType
import com.yahoo.canvass.stream.ui.view.enums.InputState
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.DebouncedOnClickListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.TagUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import com.yahoo.canvass.widget.trendingtags.ui.view.views.Tooltip

import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import kotlin.jvm.JvmField
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow

@FlowPreview
open class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener,
        EditTextActionListener, TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {
    /**
     * Parent message whose replies are shown.
     */
    private var parentMessage: Message? = null

    /**
     * Canvass Params object exposed to integrator for customization
     */
    private var canvassParams: CanvassParams? = null

    private var parentMessageId: String? = null

    @Inject
    lateinit var canvassUser: CanvassUser

    /**
     * Message id to scroll to once messages are loaded
     */
    private var messageId: String? = null
    private var startTimeMillis: Long? = null
    private var scrollOffset = 0
    private var deeplinkReplyShown = false
    private var lastSearchTag: String? = null

    /**
     * For tracking Messages cache. In this case it is needed to maintain reply count of the discussions
     */
    lateinit var cacheKey: String

    private var bottomCount = 0

    /*
     * Maintains a collection of  Key (Message),Value (Index)
     */
    private val messageIndexMap = HashMap<Message, Int>()
    private val indexByMessageId = HashMap<String, Int>()

    /**
     * Local copies of the counts, decremented when a message is removed.
     */
    private var replyCount: Int = 0
    private var commentCount = 0
    private var newMessageIndex: Int = 0

    private var isEndReached = false

    private lateinit var suggestedTagsView: TextView

    /**
     * Variables for compose message box
     */
    private lateinit var composeLayoutContainer: View
    private lateinit var addGifImageView: ImageView
    private lateinit var messageBox: PasteActionEditText
    private lateinit var postTextButton: Button
    private var formattedContextTags: MutableList<String?>? = ArrayList()
    private var canvassInputTypes: MutableList<CanvassInputType>? = ArrayList()
    private var metaData: String? = null

    /*
      Stream Views
     */
    private lateinit var streamView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private var layoutManager: LinearLayoutManager? = null
    private var isLoadingMore = false
    private var isVisibleTrackingPaused = false
    private var isFirstLoad = true
    private var screenName: ScreenName? = null

    private var contextTags: MutableList<String> = ArrayList()

    private var pendingTags: MutableList<String> = ArrayList()
    private var selectedTags: MutableList<String>? = ArrayList()

    private lateinit var composeMessageBoxContainer: View
    private lateinit var emptyTagsView: View
    private lateinit var guidelineContainer: View
    private lateinit var errorMessage: TextView
    private var sortType: String? = null
    private var isTyping = false
    private var lastTypingTime: Long? = null

    private var adapter: StreamAdapter? = null

    private lateinit var readOnlyMessageView: TextView

    /*
        Migration messages
     */
    private lateinit var migrationMessageBody: TextView
    private lateinit var migrationMessageTitle: TextView
    private lateinit var migrationMessageView: View
    private lateinit var migrationInfoCancelButton: ImageView

    /*
      User Labels view
     */
    private lateinit var userLabelsContainer: View
    private lateinit var userLabelsDivider: View
    private lateinit var userLabelsTextView: TextView
    private lateinit var userLabelsRecyclerView: RecyclerView
    private var userLabelsAdapter: ComposeUserLabelsAdapter? = null

    private var streamViewRef: WeakReference<StreamView>? = null
    private var hasPendingUpdate = false
    private var tooltip: Tooltip? = null
    private var glideRequestManager: RequestManager? = null
    private var postDetails: PostDetails? = null

    @get:VisibleForTesting
    var isHasLoadedData = false
        private set
    private var editTextActionPending = false
    protected var isPresenceUpdatesPaused: Boolean = false
    private val numberFormat = NumberFormat.getNumberInstance()

    /*
      Utility Objects
     */
    private var handler: Handler? = null
    private var hasMessageId = false
    private val pendingRequestCount = AtomicInteger(0)

    /**
     * View Container for Image Preview
     */
    private lateinit var imagePreviewLayout: View
    private lateinit var imagePreview: ImageView
    private lateinit var imagePreviewLoading: View
    private lateinit var linkPreviewUrl: TextView
    private lateinit var removeImagePreview: ImageView
    private lateinit var removeLinkPreview: ImageView

    /**
     * Widgets in Reaction count container
     */
    private lateinit var newReactionsCountImageView: ImageView
    private lateinit var newReactionsCountTextView: TextView
    private lateinit var newReactionsCountContainer: View

    /**
     * Widgets in Header count container
     */
    private lateinit var headerViewingTextView: TextView
    private lateinit var headerReactionsTextView: TextView
    private lateinit var linkPreviewText: TextView
    private lateinit var linkPreviewLayout: View
    private lateinit var linkPreviewImage: ImageView

    /**
     * Widgets in author container
     */
    private lateinit var canvassActivityContainer: View
    private lateinit var authorImageView: ImageView
    private lateinit var guidelineText: TextView

    private var replyCountReaction = 0

    /**
     * Typing users view
     */
    private lateinit var typingUsersCountContainer: View
    private lateinit var typingUsersCountTextView: TextView
    private lateinit var typingUsersCountGifImageView: ImageView
    private var firstVisibleIndex: Int = 0

    private lateinit var streamContainer: View
    private var headerView: View? = null

    // Default input type is text
    private var inputState = InputState.INPUT_TYPE_TEXT
    private var animatedGifEnabled = false
    private var selectedGif: Gif? = null

    private val editTextFlow: MutableSharedFlow<Editable?> = MutableSharedFlow()

    private lateinit var trendingTagStreamRecyclerView: RecyclerView
    private var trendingTagAdapter: TrendingTagStreamAdapter? = null

    @JvmField
    @Inject
    var userAuthenticationListener: UserAuthenticationListener? = null

    // inject canvass related cache
    @Inject
    lateinit var canvassCache: CanvassCache

    @Inject
    lateinit var replyCountCache: ReplyCountCache

    // inject canvass related stores
    @Inject
    lateinit var authorStore: AuthorStore

    @Inject
    lateinit var sharedStore: CanvassSharedStore

    @Inject
    lateinit var postedMessageStore: PostedMessageStore

    @Inject
    lateinit var typedMessageCache: TypedMessageCache

    @Inject
    lateinit var streamPresenter: StreamPresenter

    @Inject
    lateinit var trendingTagsStore: TrendingTagsStore

    @Inject
    lateinit var clientAppConfig: ClientAppConfig

    @Inject
    lateinit var customTheme: CustomTheme

    /**
     * Sends a stop-typing heartbeat once typing has paused
     */
    private val stopHeartbeatRunnable: Runnable = object : Runnable {
        override fun run() {
            val stopTyping = createHeartbeatStop()
            // continue running
            if (!stopTyping)
                handler?.postDelayed(this, 2500L)
            // stop running
            else
                handler?.removeCallbacks(this)
        }
    }

    /**
     * Debounced onclick listener for author image
     */
        private val authorImageViewClickListener: DebouncedOnClickListener = object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                if (UserAuthUtils.isUserSignedIn()) {
                    this@StreamFragment.onUserProfileClicked(canvassUser.author)
                } else {
                    takeActionIfUserIsNotSignedIn()
                }
            }
        }

    private val composeListener = StreamLayoutChangeListener(this)

    /**
     * Debounced onclick listener for add GIF
     */
    private val addGifImageViewClickListener : DebouncedOnClickListener = object : DebouncedOnClickListener() {
        override fun onDebouncedClick(v: View) {
            // Signed-out users are sent to the sign-in path before any analytics are logged or the
            // selector is opened.
            if (!UserAuthUtils.isUserSignedIn()) {
                takeActionIfUserIsNotSignedIn()
                return
            }
            val extCancelParams = Analytics.populateCommonParams(
                Analytics.Itc.STAYING, null,
                "cmmt_gif", "gif_show"
            )
            Analytics.logEvent(
                "canvass_compose_gif_tap",
                true, Config.EventTrigger.TAP, extCancelParams
            )
            val intent = Intent(context, GifSelectorActivity::class.java)
            // 9007 is the request code used to match the GIF selector's result when it is returned
            // to this fragment.
            startActivityForResult(intent, 9007)
            requireActivity().overridePendingTransition(
                R.anim.canvass_gif_slide_in_bottom, R.anim.canvass_gif_slide_out_bottom
            )
        }
    }

    private fun createHeartbeatStart() {
        isTyping = true
        sendHeartbeat("START_TYPING")
    }

    // Returns true once no typing happened for the heartbeat interval
    private fun createHeartbeatStop(): Boolean {
        // A null lastTypingTime counts as epoch zero, so the difference is huge and stop is
        // reported at once. For example, a last keystroke at 10000 ms and a check at 12600 ms give
        // 2600 ms, which is at least 2500, so STOP_TYPING is sent.
        val timeDifference = System.currentTimeMillis() - (lastTypingTime ?: 0L)
        val stopTyping = timeDifference >= 2500L
        if (stopTyping) {
            isTyping = false
            sendHeartbeat("STOP_TYPING")
        }
        return stopTyping
    }

    private fun handleCanvassEvent(event: CanvassEvent) {
        val adapter = this.adapter
        // Events raised by this stream itself are ignored
        if (adapter != null && event.source != cacheKey) {
            if (event is CanvassEvent.DeleteMessageEvent) {
                // The reply count only drops when the adapter actually held and removed the
                // message. This keeps the local count from going below the displayed set for
                // messages that were never loaded.
                if (adapter.removeMessageFromAdapter(event.message, true)) {
                    decrementReplyCount()
                }
            } else if (event is CanvassEvent.BlockUserEvent) {
                adapter.removeBlockedUserMessages(event.userId)
            } else if (event is CanvassEvent.UpdateMessageEvent) {
                val message = event.message
                val indexOfMessage = adapter.getIndexOfMessage(message, true)
                // A result of -1 means the message is not in this stream, so there is no row to
                // refresh.
                if (indexOfMessage != -1) {
                    adapter.notifyItemChangedSafely(
                        indexOfMessage,
                        MessageUtils.getPayload(adapter.getItem(indexOfMessage) as Message, message)
                    )
                }
            }
        }
    }

    private fun setPostButtonState(text: String) {
        // Posting stays allowed with blank text as long as an image or link preview is showing,
        // because the attachment alone is enough to post.
        if (text.trim().isBlank() &&
            imagePreviewLayout.visibility != View.VISIBLE &&
            linkPreviewLayout.visibility != View.VISIBLE
        ) {
            disablePostButton()
            return
        }
        enablePostButton()
    }

    private fun setupComposeBarForImagePreview() {
        // Views are only touched while the fragment is attached to an activity. Callbacks can
        // arrive after it has been detached.
        if (activity != null && isAdded) {
            imagePreviewLayout.visibility = View.VISIBLE
            imagePreview.visibility = View.VISIBLE
            removeImagePreview.visibility = View.VISIBLE
            imagePreviewLoading.visibility = View.GONE
            KeyboardUtils.showKeyboardWithDelay(messageBox, 100)
            addGifImageView.visibility = View.GONE
            enablePostButton()
        }
    }

    private fun takeActionIfUserIsNotSignedIn() {
        if (!UserAuthUtils.isUserSignedIn()) {
            onUserSignInRequired()
        }
    }

    private fun decrementReplyCount() {
        // The two counters belong to separate screens. Replies screens update replyCount and
        // persist it per parent message in replyCountCache. Comment screens only update the
        // header. Both counts are floored at zero.
        if (screenName === ScreenName.REPLIES || screenName === ScreenName.REPLY_DEEPLINK) {
            if (replyCount > 0) {
                replyCount--
                updateCountHeader(replyCount)
                replyCountCache.put(this.parentMessage, replyCount)
            }
        }
        if (screenName === ScreenName.COMMENTS || screenName === ScreenName.DEEPLINK) {
            if (commentCount > 0) {
                commentCount--
                updateCountHeader(commentCount)
            }
        }
    }

    @UiThread
    override fun addToBottom(messages: List<Message>) {
        clearEmptyState()
        // The adapter size is read before anything is added, because the insert range below starts
        // at topIndexOfAdapter plus the old size. For example, with a top index of 1 and 20
        // existing items, 5 flattened replies are reported inserted at positions 21 to 25.
        isHasLoadedData = false
        hideProgressBar()
        val currentSize =
            adapter!!.getItemCount()
        // An empty page means the stream is exhausted. isEndReached is set and the method returns
        // early, so a pending scroll to messageId stays pending.
        if (messages.isEmpty()) {
            isEndReached = true
            return
        }
        // Each message's replies are flattened into the list so they display inline. The second
        // argument, 1, is passed to MessageUtils.flattenReplies unchanged.
        val flattenedReplies = MessageUtils.flattenReplies(messages, 1)
        adapter?.addAll(flattenedReplies)
        if (!flattenedReplies.isEmpty()) {
            adapter?.notifyItemRangeInsertedSafely(
                adapter!!.topIndexOfAdapter + currentSize,
                flattenedReplies.size
            )
        }
        // The deep-link scroll happens only once, on whichever load first arrives after
        // hasMessageId was set. The flag is cleared before scrolling so later pages do not scroll
        // again.
        if (hasMessageId) {
            hasMessageId = false
            scrollToTargetMessage(messageId)
        }
    }

    @UiThread
    override fun addToTop(messages: List<Message>) {
        clearEmptyState()
        // Each message is inserted at the top index plus its loop position, so the batch keeps its
        // order above the existing items. The notify call then covers the whole block at once.
        for (i in messages.indices) {
            adapter?.insert(
                messages[i],
                adapter!!.topIndexOfAdapter + i
            )
        }
        adapter?.notifyItemRangeInsertedSafely(
            adapter!!.topIndexOfAdapter,
            messages.size
        )
        hideProgressBar()
        if (hasMessageId) {
            hasMessageId = false
            scrollToTargetMessage(messageId)
        }
        // On a reply deep link, the first message's index is stored as the cursor for "view newer
        // replies". The adapter then toggles that control. An empty batch stores an empty string.
        if (screenName == ScreenName.REPLY_DEEPLINK) {
            adapter?.previousIndex =
                messages.firstOrNull()?.index ?: ""
            adapter?.toggleViewNewerReplies()
        }
    }

    override fun onViewNewerRepliesClicked() {
        this.deeplinkReplyShown = true
        // Newer replies are fetched relative to the stored previousIndex cursor. Missing ids are
        // passed as empty strings rather than null.
        fetchStreamWithReplies(
            this.parentMessage?.messageId ?: "",
            adapter?.previousIndex ?: "",
            true
        )
    }

    private fun fetchStreamWithReplies(
        contextId: String,
        messageId: String?,
        isDeeplink: Boolean
    ) {
        // This requires canvassParams to have been set already, otherwise the non-null assertion
        // throws.
        val canvassParams = canvassParams!!
        val includeTags =
            TagUtils.getContainTags(canvassParams.unionWithTags)
        val excludeTags =
            TagUtils.getFilterTags(canvassParams.intersectionWithTags)
        streamPresenter.getStreamWithRepliesByContext(
            contextId, messageId, isDeeplink, "",
            includeTags, excludeTags
        )
    }

    private fun sendHeartbeat(heartbeatType: String) {
        val canvassParams = this.canvassParams
        if (canvassParams != null) {
            val heartbeat = Heartbeat(heartbeatType)
            // Reply screens tag the heartbeat with the message being replied to, so presence is
            // scoped to that thread. Other screens send it without a messageId. No heartbeat is
            // sent at all while canvassParams is null.
            if (screenName === ScreenName.REPLIES || screenName === ScreenName.REPLY_DEEPLINK)
                heartbeat.messageId = canvassParams.replyToMessage?.messageId
            streamPresenter.createHeartbeat(canvassParams, heartbeat)
        }
    }

    private fun disableAddGifButton() {
        if (activity != null && isAdded) {
            addGifImageView.isEnabled = false
            addGifImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.canvass_ic_gif_gray))
        }
    }

    companion object {
        /**
         * Cache related arguments
         */
        private const val CANVASS_CACHE_KEY = "canvass_cache_key"
        private const val TRENDING_TAG_CACHE_KEY = "trending_tag"
        /**
         * The selected trending tag is stored under its own key next to the cache key. The
         * single-argument overload leaves that key out of the arguments.
         */
        fun newInstance(
            cacheKey: String?,
            selectedTrendingTag: String
        ): StreamFragment {
            val bundle = Bundle()
            bundle.putString(CANVASS_CACHE_KEY, cacheKey)
            bundle.putString(TRENDING_TAG_CACHE_KEY, selectedTrendingTag)
            val fragment = StreamFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(
            cacheKey: String?
        ): StreamFragment {
            val bundle = Bundle()
            bundle.putString(CANVASS_CACHE_KEY, cacheKey)
            val fragment = StreamFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
