/*
 * Drives a comment stream screen. It fills a RecyclerView through a StreamAdapter, runs the
 * composer with its GIF, image and link previews, and applies the StreamPresenter's StreamView
 * callbacks back onto the views. onViewCreated must run first: it injects dependencies, loads
 * CanvassParams from CanvassCache by cacheKey and creates the adapter, or it finishes the activity
 * when no params exist. Most methods then branch on screenName, which picks the presenter call,
 * the counter to adjust and the header text. onStart and onResume reconnect the presenter, while
 * onPause and onStop unsubscribe, keep typed text and log seen messages.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.api.ToastDelegate
import com.yahoo.canvass.common.misc.CanvassEvent
import com.yahoo.canvass.common.misc.CanvassEventBus
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.cache.ReplyCountCache
import com.yahoo.canvass.stream.cache.TypedMessageCache
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.data.entity.heartbeat.Heartbeat
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.post.PostDetails
import com.yahoo.canvass.stream.data.entity.post.SmartLinkResponse
import com.yahoo.canvass.stream.data.entity.presence.MessagePresence
import com.yahoo.canvass.stream.data.entity.stream.CanvassDeeplinkReplies
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplyDeeplinkWrapper
import com.yahoo.canvass.stream.data.entity.stream.StreamData
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.CommentClickDetails
import com.yahoo.canvass.stream.external.api.OpenWebMigrationNoticeClickListener
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.store.CanvassSharedStore
import com.yahoo.canvass.stream.store.PostedMessageStore
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.activity.CanvassActivity
import com.yahoo.canvass.stream.ui.view.activity.DeepLinkActivity
import com.yahoo.canvass.stream.ui.view.activity.GifSelectorActivity
import com.yahoo.canvass.stream.ui.view.activity.ReplyActivity
import com.yahoo.canvass.stream.ui.view.activity.TrendingTagActivity
import com.yahoo.canvass.stream.ui.view.adapter.ComposeUserLabelsAdapter
import com.yahoo.canvass.stream.ui.view.adapter.SafeCanvassAdapter
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.adapter.StreamItemAnimator
import com.yahoo.canvass.stream.ui.view.adapter.TrendingTagStreamAdapter
import com.yahoo.canvass.stream.ui.view.decoration.HorizontalSpaceItemDecoration
import com.yahoo.canvass.stream.ui.view.enums.CanvassInputType
import com.yahoo.canvass.stream.ui.view.enums.InputState
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.DebouncedOnClickListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.ImagePicker
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.MessagePresenceUtils
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.NetworkUtils
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.stream.utils.TagUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.stream.utils.UrlStringUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.stream.utils.toInt
import com.yahoo.canvass.userprofile.ui.activity.UserProfileActivity
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import com.yahoo.canvass.widget.trendingtags.ui.view.views.Tooltip

import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import kotlin.jvm.JvmField
import kotlin.math.max
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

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
    internal var canvassParams: CanvassParams? = null

    /**
     * Holds the id of parentMessage, or an empty string when onViewCreated finds no parent. It is
     * passed as replyToMessageId when posting and as the id when fetching replies. A blank value
     * makes repost analytics report reply level 0.
     */
    internal var parentMessageId: String? = null

    /**
     * The signed-in user. Its author id decides whether the options menu offers delete or mute and
     * report, and its image fills the avatar in the composer.
     */
    @Inject
    lateinit var canvassUser: CanvassUser

    /**
     * Message id to scroll to once messages are loaded
     */
    private var messageId: String? = null
    /**
     * Set when the stream is created with valid params. On comment screens onStop reports each
     * seen message's "dur" as whole seconds since this time, so 12750 ms becomes 12 through
     * integer division.
     */
    private var startTimeMillis: Long? = null
    /**
     * Filled in onViewCreated from an integer resource. REPLIES reads the slide-in-right time, and
     * every other screen reads the slide-in-bottom time.
     */
    internal var scrollOffset = 0
    /**
     * Latched to true when the user taps view newer replies, or the first time
     * handleNewMessagesFromPolling calls loadMore on REPLY_DEEPLINK. The automatic loadMore on
     * that path therefore runs at most once.
     */
    private var deeplinkReplyShown = false
    private var lastSearchTag: String? = null

    /**
     * For tracking Messages cache. In this case it is needed to maintain reply count of the discussions
     */
    lateinit var cacheKey: String

    /**
     * Keeps the last count passed to setTypingUsersCount, including on reply screens, where the
     * badge itself is never updated.
     */
    private var bottomCount = 0

    /*
     * Maintains a collection of  Key (Message),Value (Index)
     */
    private val messageIndexMap = HashMap<Message, Int>()
    /**
     * Maps a message id to its position counted from topIndexOfAdapter. onStop fills it from
     * getVisibleMessagesMap and empties it entry by entry while logging, and reloadData clears it.
     * Because putAll overwrites, a message seen at two positions keeps the later one.
     */
    private val indexByMessageId = HashMap<String, Int>()

    /**
     * Local copies of the counts, decremented when a message is removed.
     */
    private var replyCount: Int = 0
    /**
     * Set to the total from handleTotalMessageCount on COMMENTS and DEEPLINK. After that it
     * changes locally: replaceUnpostedMessage adds 1 per posted comment, and decrementReplyCount
     * subtracts 1 but never goes below zero.
     */
    private var commentCount = 0
    /**
     * Holds the adapter position of the message whose reply icon was last tapped on a reply
     * screen. previewNewMessage inserts the new reply there when the reply has an author
     * reference. replaceUnpostedMessage resets it to 0, so later posts go to the top.
     */
    private var newMessageIndex: Int = 0

    /**
     * Only addToBottom sets this, when a page comes back empty. Once it is true, loadMore requests
     * nothing more.
     */
    private var isEndReached = false

    /**
     * Label above the tag strip. onViewCreated shows the plain tags string when trendingTagsStore
     * has no context tags, and the suggested-tags string otherwise.
     */
    internal lateinit var suggestedTagsView: TextView

    /**
     * Variables for compose message box
     */
    private lateinit var composeLayoutContainer: View
    private lateinit var addGifImageView: ImageView
    internal lateinit var messageBox: PasteActionEditText
    private lateinit var postTextButtonInComposer: Button
    /**
     * Starts as an empty list. onViewCreated replaces it with the cleaned-up intersectionWithTags,
     * or with null when the params have none, and handleCommentsData hands it to
     * trendingTagsStore.addFormattedContextTags.
     */
    private var formattedContextTags: MutableList<String>? = ArrayList()
    /**
     * Holds the input types allowed by the params. When the params give none or an empty list, it
     * falls back to a single ALL. onViewCreated walks it once to set the GIF button's visibility
     * and isLoadingMore.
     */
    private var canvassInputTypes: MutableList<CanvassInputType>? = ArrayList()
    private var metaData: String? = null

    /*
      Stream Views
     */
    internal lateinit var streamView: RecyclerView
    private lateinit var progressBar: ProgressBar
    /**
     * Vertical manager for streamView, created in onViewCreated. getVisibleMessagesMap reads the
     * visible positions from it and returns an empty map while it is null.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set in onViewCreated when the input types include ALL or LINK. updateFeatureFlags then ANDs
     * it with clientAppConfig.isAllowSmartLinks.
     */
    private var isLoadingMore = false
    /**
     * Once getVisibleMessagesMap sees more than one visible row, this stays true. From then on
     * onStop no longer merges the current visible rows into indexByMessageId.
     */
    private var isVisibleTrackingPaused = false
    /**
     * Flips each time handleNewMessageCount finds the typing badge and the new-messages badge both
     * visible. The first clash hides the new-messages badge, the next one hides the typing badge,
     * and so on.
     */
    private var isFirstLoad = true
    /**
     * Copied from the params in onViewCreated and never reassigned afterwards. While it is null,
     * screen-specific branches fall through, and handleAppConfigResponse does nothing.
     */
    private var screenName: ScreenName? = null

    /**
     * Context tags last read from trendingTagsStore in handleCommentsData. They are also sent with
     * the analytics for tag-chip taps.
     */
    internal var contextTags: MutableList<String> = ArrayList()

    /**
     * Tags from the last trending-tag selection. COMMENTS reloads pass them to
     * getDataForCommentsScreen, so the filter survives a reload.
     */
    private var pendingTags: MutableList<String> = ArrayList()
    /**
     * Cleaned-up copy of the params' selectedTags, or null when the params have none.
     */
    internal var selectedTags: MutableList<String>? = ArrayList()

    private lateinit var composeMessageBoxContainer: View
    internal lateinit var emptyTagsView: View
    private lateinit var guidelineContainer: View
    private lateinit var errorMessage: TextView
    /**
     * Re-read from CanvassParamsProvider.MutableParams on each reload and on trending-tag clicks.
     * The new-messages badge is only handled while this equals NEWEST.
     */
    private var sortType: String? = null
    /**
     * True between the START_TYPING heartbeat and the STOP_TYPING heartbeat sent by
     * createHeartbeatStop.
     */
    internal var isTyping = false
    /**
     * Time of the last keystroke in epoch milliseconds. createHeartbeatStop treats null as 0, so
     * with nothing recorded the gap is the whole epoch time and STOP_TYPING goes out at once.
     */
    internal var lastTypingTime: Long? = null

    /**
     * Created in onViewCreated only when params exist. Several handlers dereference it with !!, so
     * they rely on that setup; others quietly skip their work while it is null.
     */
    internal var adapter: StreamAdapter? = null

    private lateinit var readOnlyMessageView: TextView

    /*
        Migration messages
     */
    private lateinit var migrationMessageBody: TextView
    private lateinit var migrationMessageTitle: TextView
    internal lateinit var migrationMessageView: View
    private lateinit var migrationInfoCancelButton: ImageView

    /*
      User Labels view
     */
    private lateinit var userLabelsContainer: View
    private lateinit var userLabelsDivider: View
    private lateinit var userLabelsTextView: TextView
    private lateinit var userLabelsRecyclerView: RecyclerView
    /**
     * Created in handleAppConfigResponse only when at least one configured compose label is also
     * allowed by the backend. While it is null, showComposerExtras never shows the labels row and
     * getSelectedUserLabels returns an empty list.
     */
    private var userLabelsAdapter: ComposeUserLabelsAdapter? = null

    /**
     * Weak reference to this fragment that onStart, onResume and onViewCreated hand to the
     * presenter. The presenter's copy therefore does not keep the fragment reachable by itself.
     */
    private var streamViewRef: WeakReference<StreamView>? = null
    /**
     * True when the params ask for edit mode and read-only mode is absent or off. While it is
     * true, enabling input and updateUserInfo focus the message box, and the stream-created event
     * reports it as "compose".
     */
    internal var hasPendingUpdate = false
    private var tooltip: Tooltip? = null
    /**
     * Bound to this fragment with Glide.with in onViewCreated. Every image load here goes through
     * ?. on it, so nothing loads while it is null.
     */
    private var glideRequestManager: RequestManager? = null
    /**
     * Rebuilt by displaySmartLink on each call. Its link fields are filled only when the link
     * yields an image, a title or a description.
     */
    internal var postDetails: PostDetails? = null

    /**
     * Only addToBottom writes this, always to false, and tests can read it. A separate private
     * hasLoadedData is what reloadData and loadMore update.
     */
    @get:VisibleForTesting
    var isHasLoadedData = false
        private set
    /**
     * Set by onEditTextAction and consumed by the next debounced editTextFlow emission. That
     * emission passes it to detectAndResolveLink and then clears it.
     */
    private var editTextActionPending = false
    protected var isPresenceUpdatesPaused: Boolean = false
    /**
     * Locale number format that updateCountHeader uses to group digits. For example, 12345 is
     * shown as 12,345 in an English locale.
     */
    private val numberFormat = NumberFormat.getNumberInstance()

    /*
      Utility Objects
     */
    internal var handler: Handler? = null
    /**
     * True when the params carry a messageId to jump to. The first addToTop or addToBottom after
     * loading clears it and scrolls to that message.
     */
    private var hasMessageId = false
    internal val pendingRequestCount = AtomicInteger(0)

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
    /**
     * Holds the new-message count from the last handleNewMessageCount under NEWEST sort.
     * handleNewMessagesFromPolling uses it to choose between replacing, appending and prepending,
     * then resets it to 0.
     */
    private var firstVisibleIndex: Int = 0

    private lateinit var streamContainer: View
    private var headerView: View? = null

    // Default input type is text
    internal var inputState = InputState.INPUT_TYPE_TEXT
    /**
     * True only when the input types made the GIF button visible and the app config allows
     * animated GIFs. showGifButton does nothing while it is false.
     */
    private var animatedGifEnabled = false
    /**
     * Last GIF returned by the picker. Reposting a failed IMAGE message reuses it and sends
     * nothing when it is null.
     */
    internal var selectedGif: Gif? = null

    /**
     * Composer edits pushed here are collected in onViewCreated with a 300 ms debounce. A
     * MutableSharedFlow created without replay drops any value emitted while no collector is
     * active.
     */
    internal val editTextFlow: MutableSharedFlow<Editable?> = MutableSharedFlow()

    private lateinit var trendingTagStreamRecyclerView: RecyclerView
    /**
     * Exists only when the params enable trending tags. Tag clicks and context-tag updates are
     * ignored while it is null.
     */
    internal var trendingTagAdapter: TrendingTagStreamAdapter? = null

    /**
     * Injected listener that onUserSignInRequired prefers over the params' listener. It may be
     * null.
     */
    @JvmField
    @Inject
    var userAuthenticationListener: UserAuthenticationListener? = null

    // inject canvass related cache
    @Inject
    lateinit var canvassCache: CanvassCache

    /**
     * Shared store of reply counts per parent message. This screen writes to it whenever its reply
     * count changes, such as after a delete, a post, an abuse report or opening a reply screen.
     */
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

    /**
     * Backend app config. onViewCreated asks the presenter to fetch it only when
     * hasClientAppConfigUpdated() is false; otherwise it applies the config right away.
     */
    @Inject
    lateinit var clientAppConfig: ClientAppConfig

    /**
     * Sends a stop-typing heartbeat once typing has paused
     */
    internal val stopHeartbeatRunnable: Runnable = object : Runnable {
        // Re-posts itself every 2500 ms until createHeartbeatStop sees 2500 ms without typing,
        // then removes any copy still queued. For example, with the last keystroke at t=1000, a
        // run at t=3000 sees a 2000 ms gap and re-posts, and the run at t=5500 sees 4500 ms and
        // stops.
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
            // A signed-in user opens their own profile; a signed-out user is asked to sign in
            // instead. setInputEnabled attaches this listener only while input is enabled.
            override fun onDebouncedClick(v: View) {
                if (UserAuthUtils.isUserSignedIn()) {
                    this@StreamFragment.onUserProfileClicked(canvassUser.getAuthor())
                } else {
                    takeActionIfUserIsNotSignedIn()
                }
            }
        }

    /**
     * Layout-change listener on streamView. onResume adds it and onPause removes it, so it only
     * runs while the fragment is resumed.
     */
    private val composeListener = StreamLayoutChangeListener(this)

    /**
     * Debounced onclick listener for add GIF
     */
    private val addGifImageViewClickListener : DebouncedOnClickListener = object : DebouncedOnClickListener() {
        // Requires sign-in, then logs the GIF tap and opens the GIF picker under request code
        // 9007. onActivityResult matches the same code to read the chosen GIF.
        override fun onDebouncedClick(v: View) {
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
            startActivityForResult(intent, 9007)
            // Called right after starting the picker, so that this transition uses the bottom
            // slide animations.
            requireActivity().overridePendingTransition(
                R.anim.canvass_gif_slide_in_bottom, R.anim.canvass_gif_slide_out_bottom
            )
        }
    }

    /**
     * Marks the user as typing and sends START_TYPING. The matching STOP_TYPING comes from
     * createHeartbeatStop via stopHeartbeatRunnable.
     */
    internal fun createHeartbeatStart() {
        isTyping = true
        sendHeartbeat("START_TYPING")
    }

    // Returns true once no typing happened for the heartbeat interval
    private fun createHeartbeatStop(): Boolean {
        // A null lastTypingTime counts as 0, which makes the gap the whole epoch time and ends
        // typing at once.
        val timeDifference = System.currentTimeMillis() - (lastTypingTime ?: 0L)
        val stopTyping = timeDifference >= 2500L
        if (stopTyping) {
            isTyping = false
            sendHeartbeat("STOP_TYPING")
        }
        return stopTyping
    }

    /**
     * Applies events from other streams to this adapter. A delete removes the message and lowers
     * the counter only if the row was found, a block removes all of that user's rows, and an
     * update rebinds the matching row with a payload built from the old and new message. A lookup
     * result of -1 means the row is absent and nothing is rebound. Before the adapter exists,
     * events are ignored.
     */
    private fun handleCanvassEvent(event: CanvassEvent) {
        val adapter = this.adapter
        // Events raised by this stream itself are ignored
        if (adapter != null && event.source != cacheKey) {
            if (event is CanvassEvent.DeleteMessageEvent) {
                if (adapter.removeMessageFromAdapter(event.message, true)) {
                    decrementReplyCount()
                }
            } else if (event is CanvassEvent.BlockUserEvent) {
                adapter.removeBlockedUserMessages(event.userId)
            } else if (event is CanvassEvent.UpdateMessageEvent) {
                val message = event.message
                val indexOfMessage = adapter.getIndexOfMessage(message, true)
                if (indexOfMessage != -1) {
                    adapter.notifyItemChangedSafely(
                        indexOfMessage,
                        MessageUtils.getPayload(adapter.getItem(indexOfMessage) as Message, message)
                    )
                }
            }
        }
    }

    /**
     * Blank text with neither an image preview nor a link preview visible resets the composer
     * (post disabled, extras hidden). Anything else enables posting and shows the extras. For
     * example, "   " with a GIF preview visible still enables posting.
     */
    internal fun setPostButtonState(text: String) {
        if (text.trim().isBlank() &&
            imagePreviewLayout.visibility != View.VISIBLE &&
            linkPreviewLayout.visibility != View.VISIBLE
        ) {
            resetComposerState()
            return
        }
        showComposerExtras()
    }

    /**
     * Reveals the loaded image preview and its remove button, hides the loading view and the GIF
     * button, raises the keyboard after 100 ms and enables posting. It is skipped while the
     * fragment is detached.
     */
    internal fun setupComposeBarForImagePreview() {
        if (activity != null && isAdded) {
            imagePreviewLayout.visibility = View.VISIBLE
            imagePreview.visibility = View.VISIBLE
            removeImagePreview.visibility = View.VISIBLE
            imagePreviewLoading.visibility = View.GONE
            KeyboardUtils.showKeyboardWithDelay(messageBox, 100)
            addGifImageView.visibility = View.GONE
            showComposerExtras()
        }
    }

    /**
     * Does nothing when the user is already signed in.
     */
    private fun takeActionIfUserIsNotSignedIn() {
        if (!UserAuthUtils.isUserSignedIn()) {
            onUserSignInRequired()
        }
    }

    /**
     * Lowers only the counter for the current screen, never below zero, and redraws the header.
     * Reply screens also store the new value in replyCountCache for parentMessage. Trending-tag
     * screens change nothing.
     */
    private fun decrementReplyCount() {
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

    /**
     * Appends a page of older messages. An empty page marks the end of the stream so loadMore
     * stops. Replies are flattened one level into the list before the insert is notified.
     */
    @UiThread
    override fun addToBottom(messages: List<Message>) {
        clearEmptyState()
        isHasLoadedData = false
        hideProgressBar()
        // Taken before addAll so the notified range starts where the new rows begin:
        // topIndexOfAdapter plus this count. For example, a top index of 2 and a count of 5 notify
        // from position 7. The !! means this must not run before onViewCreated has created the
        // adapter.
        val currentSize =
            adapter!!.getItemCount()
        if (messages.isEmpty()) {
            isEndReached = true
            return
        }
        val flattenedReplies = MessageUtils.flattenReplies(messages, 1)
        adapter?.addAll(flattenedReplies)
        if (!flattenedReplies.isEmpty()) {
            adapter?.notifyItemRangeInsertedSafely(
                adapter!!.topIndexOfAdapter + currentSize,
                flattenedReplies.size
            )
        }
        // A pending jump target is tried only once a page has landed. It is then cleared, so later
        // pages do not scroll again.
        if (hasMessageId) {
            hasMessageId = false
            scrollToTargetMessage(messageId)
        }
    }

    /**
     * Inserts the messages at topIndexOfAdapter + i, so messages[0] ends up first, and one range
     * notification covers them all.
     */
    @UiThread
    override fun addToTop(messages: List<Message>) {
        clearEmptyState()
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
        // On REPLY_DEEPLINK the first message's index becomes the adapter's previousIndex, or an
        // empty string for an empty list, and the newer-replies row is toggled.
        // onViewNewerRepliesClicked later fetches from that index.
        if (screenName == ScreenName.REPLY_DEEPLINK) {
            adapter?.previousIndex =
                messages.firstOrNull()?.index ?: ""
            adapter?.toggleViewNewerReplies()
        }
    }

    /**
     * Sets deeplinkReplyShown before fetching, so handleNewMessagesFromPolling does not also call
     * loadMore for this page. The fetch asks for the parent's replies starting at
     * adapter.previousIndex as a deeplink request. Missing ids are sent as empty strings.
     */
    override fun onViewNewerRepliesClicked() {
        this.deeplinkReplyShown = true
        fetchStreamWithReplies(
            this.parentMessage?.messageId ?: "",
            adapter?.previousIndex ?: "",
            true
        )
    }

    /**
     * Turns the params' union and intersection tags into include and exclude filters and asks the
     * presenter for the stream with replies. It dereferences canvassParams with !!, so params must
     * be loaded.
     */
    private fun fetchStreamWithReplies(
        contextId: String?,
        messageId: String?,
        isDeeplink: Boolean
    ) {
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

    /**
     * Does nothing without params. On reply screens the heartbeat carries the id of the message
     * being replied to; on other screens no message id is set.
     */
    private fun sendHeartbeat(heartbeatType: String) {
        val canvassParams = this.canvassParams
        if (canvassParams != null) {
            val heartbeat = Heartbeat(heartbeatType)
            if (screenName === ScreenName.REPLIES || screenName === ScreenName.REPLY_DEEPLINK)
                heartbeat.messageId = canvassParams.replyToMessage?.messageId
            streamPresenter.createHeartbeat(canvassParams, heartbeat)
        }
    }

    /**
     * Greys out and disables the GIF button but leaves it visible; showGifButton restores it.
     * Skipped when the fragment is not attached.
     */
    private fun disableAddGifButton() {
        if (activity != null && isAdded) {
            addGifImageView.isEnabled = false
            addGifImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.canvass_ic_gif_gray))
        }
    }

    /**
     * The factories write the cache key, and optionally a trending tag, into the arguments.
     * onViewCreated reads them back with the same literal keys.
     */
    companion object {
        /**
         * Cache related arguments
         */
        private const val CANVASS_CACHE_KEY = "canvass_cache_key"
        private const val TRENDING_TAG_CACHE_KEY = "trending_tag"
        /**
         * Variant for a trending-tag screen. The tag is read back as trendingTag in onViewCreated,
         * and a null cacheKey later becomes an empty key.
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

        /**
         * Without a trending tag, trendingTag stays null, so a TRENDING_TAG_COMMENTS screen skips
         * loading in reloadData.
         */
        fun newInstance(
            cacheKey: String?
        ): StreamFragment {
            val bundle = Bundle()
            bundle.putString(CANVASS_CACHE_KEY, cacheKey)
            val fragment = StreamFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Position used as the scroll target, as the reset value of firstVisibleIndex and as the
         * fallback top index.
         */
        const val DEFAULT_ADAPTER_INDEX = 0

        /**
         * Row that holds the trending-tags box. handleTrendingTagsResponse rebinds only this row.
         */
        const val TRENDING_TAGS_BOX_INDEX = 1

        /**
         * Page size the polling merge compares against. At least this many new messages replaces
         * the list, and exactly this many with no count appends them.
         */
        const val REQUEST_MESSAGES_COUNT = 10

        /**
         * Delay of 100 ms before onEditTextAction scrolls to the last row.
         */
        private const val KB_SHOWN_DELAY_MILLIS = 100L
    }

    /**
     * Fills the link preview from a resolved link. The image loads only for a non-blank URL, and
     * the text shows the title, or the description when the title is blank. The URL line is shown
     * in every case. The preview only becomes active (remove button, layout, LINK state,
     * postDetails fields, GIF button disabled) when there is an image, a title or a description.
     */
    override fun displaySmartLink(smartLinkResponse: SmartLinkResponse) {
        postDetails = PostDetails()
        var hasContentToShow = false
        val image = smartLinkResponse.image
        val imageUrl = image?.url
        if (!imageUrl.isNullOrBlank()) {
            linkPreviewImage.visibility = View.VISIBLE
            if (!imageUrl.isNullOrBlank()) {
                glideRequestManager?.let {
                    GlideWrapperImpl(it).load(
                        imageUrl,
                        linkPreviewImage,
                        requestListener = SmartLinkImagePreviewListener(linkPreviewImage))
                }
            }
            hasContentToShow = true
        } else {
            linkPreviewImage.visibility = View.GONE
        }

        val description = smartLinkResponse.description
        val title = smartLinkResponse.title
        if (!title.isNullOrBlank()) {
            linkPreviewText.visibility = View.VISIBLE
            linkPreviewText.text = title
            hasContentToShow = true
        } else if (!description.isNullOrBlank()) {
            linkPreviewText.visibility = View.VISIBLE
            linkPreviewText.text = description
            hasContentToShow = true
        }
        linkPreviewUrl.visibility = View.VISIBLE
        linkPreviewUrl.text = smartLinkResponse.url

        if (hasContentToShow) {
            removeLinkPreview.visibility = View.VISIBLE
            linkPreviewLayout.visibility = View.VISIBLE
            inputState = InputState.INPUT_TYPE_LINK
            postDetails?.apply {
                uri = smartLinkResponse.url
                canonicalUrl = smartLinkResponse.canonicalUrl
                type = "LINK"
                this.title = smartLinkResponse.title
                this.description = smartLinkResponse.description
                attribution = smartLinkResponse.attribution
                // The image is copied only when its URL is non-blank, so postDetails never holds
                // an image without a URL.
                if (!imageUrl.isNullOrBlank()) {
                    this.image = smartLinkResponse.image
                }
            }
            disableAddGifButton()
        }
    }

    /**
     * Hides the composer extras (guidelines + user labels) and disables the post button.
     */
    fun resetComposerState() {
        // Posting is disabled whatever the text says. The labels row is only touched when a labels
        // adapter exists.
        postTextButtonInComposer.isEnabled = false
        guidelineContainer.visibility = View.GONE
        userLabelsAdapter?.let {
            if (userLabelsContainer.visibility != View.GONE) {
                userLabelsDivider.visibility = View.GONE
                userLabelsContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Makes the GIF button visible, enabled and coloured again, but only when attached and
     * animatedGifEnabled; otherwise the button is left as it is.
     */
    fun showGifButton() {
        if (activity == null || !isAdded || !animatedGifEnabled) {
            return
        }

        addGifImageView.visibility = View.VISIBLE
        addGifImageView.isEnabled = true
        addGifImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.canvass_ic_gif))
    }

    /**
     * Enables the post button and shows the composer extras (guidelines text + user labels)
     * that are not visible yet.
     */
    fun showComposerExtras() {
        // Posting is enabled first. The guideline text is built only while its container is not
        // yet visible, so repeated calls while typing do not rebuild the spans.
        postTextButtonInComposer.isEnabled = true

        if (guidelineContainer.visibility != View.VISIBLE) {
            // Custom guideline text from the params. When it is null or blank, the default string
            // resource is used and only its title part becomes clickable.
            val content = canvassParams?.customGuidelinesText
            val spannableString = if (content != null && !content.isBlank()) {
                content
            } else {
                SpannableString(getString(R.string.canvass_guideline_text))
            }

            if (content == null || content.isBlank()) {
                // default guideline text: make its title part clickable
                val guidelineText = getString(R.string.canvass_guideline_text)
                val title = getString(R.string.canvass_guideline_title)
                // Finds the title inside the default text; a missing title gives -1 and no span is
                // set. For example, a 9-character title at index 20 of a 40-character text gets a
                // span over 20..29.
                val titleStart = guidelineText.indexOf(title)
                val titleEnd = titleStart + getString(R.string.canvass_guideline_title).length

                if (titleStart >= 0 && titleEnd < spannableString.length) {
                    spannableString.setSpan(GuidelineClickableSpan(this@StreamFragment, null),
                        titleStart, titleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                // replace the URL spans of the custom text with clickable guideline spans
                val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
                // Each URLSpan is swapped for a GuidelineClickableSpan that keeps the same range,
                // flags and URL. Taps then reach this fragment instead of the default URL
                // handling.
                for (span in urlSpans) {
                    val start = spannableString.getSpanStart(span)
                    val end = spannableString.getSpanEnd(span)
                    val flags = spannableString.getSpanFlags(span)
                    val url = span.url
                    spannableString.setSpan(GuidelineClickableSpan(this@StreamFragment, url), start, end, flags)
                    spannableString.removeSpan(span)
                }
            }

            // Without LinkMovementMethod the TextView would not deliver taps to the clickable
            // spans.
            guidelineText.movementMethod = LinkMovementMethod.getInstance()
            guidelineText.text = spannableString
            guidelineContainer.visibility = View.VISIBLE
        }

        // The labels row appears only once handleAppConfigResponse has created a labels adapter.
        userLabelsAdapter?.let {
            if (userLabelsContainer.visibility != View.VISIBLE) {
                userLabelsDivider.visibility = View.VISIBLE
                userLabelsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the user labels selected in the composer, or an empty list if there is no
     * user labels adapter or it has no selection.
     */
    override fun getSelectedUserLabels(): List<String> {
        return userLabelsAdapter?.getSelectedUserLabels() ?: listOf()
    }

    /**
     * Maps the id of each Message row in the visible range to its position relative to
     * topIndexOfAdapter; for example, a top index of 2 and visible rows 4..6 give positions 2..4.
     * Non-message rows and blank ids are skipped, and so are replies unless shouldIncludeReplies
     * is set. isFullyVisible limits the range to completely visible rows. When no row is visible
     * the manager returns -1, which the range check filters out.
     */
    override fun getVisibleMessagesMap(isFullyVisible: Boolean, shouldIncludeReplies: Boolean): Map<String, Int> {
        val adapterSize = adapter?.itemCount ?: 0

        if (adapterSize <= 0) {
            return emptyMap()
        }

        val messagesMap = HashMap<String, Int>()
        val startIndex = if (isFullyVisible) {
            layoutManager?.findFirstCompletelyVisibleItemPosition()
        } else {
            layoutManager?.findFirstVisibleItemPosition()
        }
        val endIndex = if (isFullyVisible) {
            layoutManager?.findLastCompletelyVisibleItemPosition()
        } else {
            layoutManager?.findLastVisibleItemPosition()
        }
        if (startIndex != null && endIndex != null) {
            // Only ever moves from false to true. A single visible row, where start equals end,
            // leaves it false.
            if (!isVisibleTrackingPaused) {
                isVisibleTrackingPaused = startIndex != endIndex
            }

            val adapterStartIndex = adapter?.topIndexOfAdapter ?: 0
            for (index in startIndex..endIndex) {
                if (index in 0 until adapterSize) {
                    (adapter?.getItem(index) as? Message)?.let {
                        val id = it.messageId
                        if (!id.isNullOrBlank() && (!it.isReply || shouldIncludeReplies)) {
                            messagesMap[id] = (index - adapterStartIndex)
                        }
                    }
                }
            }
            return messagesMap
        }

        return emptyMap()
    }

    private var trendingTag: String? = null

    private var hasLoadedData = false

    /**
     * Method used to reset stream and fetch new data based on [screenName].
     */
    fun reloadData() {
        // Runs only once the adapter exists. It clears the list, telling clearData whether this is
        // a deeplink screen, and drops pending seen-message data. It then stops the presenter's
        // subscription, shows the spinner and locks input until hideProgressBar runs, and starts
        // the screen's first load.
        adapter?.let {
            newReactionsCountContainer.visibility = View.GONE
            it.clearData(screenName == ScreenName.DEEPLINK || screenName == ScreenName.REPLY_DEEPLINK)
            indexByMessageId.clear()
            hasLoadedData = false
            streamPresenter.unsubscribe()
            progressBar.visibility = View.VISIBLE
            setInputEnabled(false)
            sortType = CanvassParamsProvider.MutableParams.sortType
            // Each screen decides whether presenter polling is on before loading. Comments and
            // replies poll; the deeplink and trending-tag screens do not.
            when (screenName) {
                ScreenName.COMMENTS -> {
                    streamPresenter.setIsPollingAllowed(true)
                    sortType = CanvassParamsProvider.MutableParams.sortType
                    streamPresenter.setIsPollingAllowed(true)
                    streamPresenter.getDataForCommentsScreen(sortType, pendingTags)
                }
                ScreenName.REPLIES -> {
                    // Replies need the parent message. It is put back at position 0 before the
                    // replies are requested, and without a parent nothing loads. The sort comes
                    // from the params' replySortBy, falling back to sortType.
                    parentMessage?.let { message ->
                        adapter?.add(0, message)
                        adapter?.notifyItemChangedSafely(2)
                        streamPresenter.setIsPollingAllowed(true)
                        streamPresenter.getRepliesForAMessage(
                            parentMessageId,
                            canvassParams?.replySortBy?.value ?: sortType,
                            "",
                            false
                        )
                    }
                }
                ScreenName.DEEPLINK -> {
                    streamPresenter.setIsPollingAllowed(false)
                    streamPresenter.getMessageForDeepLink(canvassParams!!)
                }
                ScreenName.REPLY_DEEPLINK -> {
                    streamPresenter.setIsPollingAllowed(false)
                    // A reply deeplink without a reply id loads the message itself, which comes
                    // back through handleDeeplinkMessageResponse. With a reply id it loads the
                    // replies, which come back through handleDeeplinkReplyResponse.
                    if (canvassParams!!.deepLinkReplyId.isNullOrBlank()) {
                        streamPresenter.getMessageForDeepLink(canvassParams!!)
                    } else {
                        streamPresenter.getRepliesForDeepLink(canvassParams!!)
                    }
                }
                ScreenName.TRENDING_TAG_COMMENTS -> {
                    if (canvassParams == null || trendingTag.isNullOrBlank()) return //Do not hit stream API if trendingTag is null or blank
                    streamPresenter.setIsPollingAllowed(false)
                    // The trending tag is passed with "#" removed as an extra filter tag next to
                    // the params' intersection tags; "#news" becomes "news".
                    streamPresenter.getStreamWithRepliesByContext(
                        sortType,
                        "",
                        false,
                        "",
                        TagUtils.getContainTags(canvassParams!!.unionWithTags),
                        TagUtils.getFilterTags(
                            canvassParams!!.intersectionWithTags,
                            listOf(trendingTag!!.replace("#", ""))
                        )
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Does nothing while screenName is null. Otherwise it reloads the stream and sets up the
     * compose labels row. A label from the params is kept when its name, compared exactly, is in
     * the backend's allowed list after that list is upper-cased. For example, a backend "staff"
     * allows a label named "STAFF" but not one named "Staff".
     */
    override fun handleAppConfigResponse() {
        screenName?.run {
            reloadData()
            ViewUtils.displayViewWithAnimation(streamView)

            val allowedLabels =
                clientAppConfig.allowedUserLabels?.map { it.uppercase() }?.toSet() ?: setOf()

            // display only the labels configured in the params that are also allowed by the backend config.
            val composeUserLabels = canvassParams?.userLabelsConfig?.composeUserLabels?.filter {
                return@filter allowedLabels.contains(it.name)
            } ?: emptyList()

            if (composeUserLabels.isEmpty()) {
                userLabelsContainer.visibility = View.GONE
                // With no allowed labels, the row is hidden and no labels adapter is created, so
                // getSelectedUserLabels stays empty. The return inside the inline run block leaves
                // the whole method.
                return
            }

            if (!canvassParams?.userLabelsConfig?.composeMessageText.isNullOrBlank()) {
                userLabelsTextView.text =
                    canvassParams?.userLabelsConfig?.composeMessageText ?: ""
            } else {
                userLabelsTextView.visibility = View.GONE
            }

            // multiSelect defaults to false when the config leaves it out.
            userLabelsAdapter = ComposeUserLabelsAdapter(
                composeUserLabels,
                canvassParams?.userLabelsConfig?.multiSelect ?: false
            )

            userLabelsRecyclerView.adapter = userLabelsAdapter
            userLabelsRecyclerView.layoutManager =
                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

            resources.getDimensionPixelSize(R.dimen.canvass_user_label_margin).let {
                userLabelsRecyclerView.addItemDecoration(HorizontalSpaceItemDecoration(it))
            }
        }
    }

    /**
     * When a 401 error occurs, prompt the user to sign in.
     *
     * The sign-in is handled by the UserAuthenticationListener set in the [canvassParams].
     *
     * An event is logged when the sign-in prompt is triggered.
     */
    override fun handleAuthenticationErrorDuringUserAction(errorMessage: String) {
        // Reacts only when the text contains "401" anywhere, such as "HTTP 401". Inside run with
        // canvassParams as receiver, userAuthenticationListener resolves to the params' listener,
        // so only that listener is checked and asked to sign the user in.
        if (TextUtils.indexOf(errorMessage, "401", 0) > -1) {
            canvassParams?.run {
                if (userAuthenticationListener != null && activity != null) {
                    canvassParams!!.userAuthenticationListener?.userActionRequiresSignIn(this@StreamFragment.requireActivity());
                    val param = Analytics.populateCommonParams(
                        Analytics.Itc.STAYING,
                        null,
                        "cmmt_login",
                        "login"
                    )
                    Analytics.logEvent(
                        "canvass_compose_login_prompted", true,
                        Config.EventTrigger.UNCATEGORIZED, param
                    )
                }
            }
        }
    }

    /**
     * Updates the comments count as well as the tags displayed.
     * @param[streamData] data of the stream.
     */
    override fun handleCommentsData(streamData: StreamData) {
        // The viewing count is 0 when the activity notification is missing, and the total message
        // count is 0 when absent. Returned context tags are merged into trendingTagsStore. On
        // every screen except trending-tag comments, the store's full list then goes to the tag
        // strip. All of this is skipped when trending tags are disabled, because the tag adapter
        // is then null.
        ViewUtils.displayViewWithAnimation(streamView)
        val canvassMessage = streamData.canvassMessagesWrapper
        val messageCount = canvassMessage?.totalMessageCount?.count ?: 0
        var viewingCount = 0
        canvassMessage?.userActivityNotification?.let {
            viewingCount = it.readingUsersCount
        }
        handleTotalMessageCount(messageCount, viewingCount)
        val canvassContextTagsWrapper = streamData.canvassContextTagsWrapper
        if (canvassContextTagsWrapper != null && trendingTagAdapter != null) {
            val canvassContextTags = canvassContextTagsWrapper.canvassContextTags
            if (!canvassContextTags.isNullOrEmpty()) {
                trendingTagsStore.addFormattedContextTags(canvassContextTags, formattedContextTags)
                contextTags = trendingTagsStore.getContextTags().toMutableList()
                if (screenName != ScreenName.TRENDING_TAG_COMMENTS) {
                    trendingTagAdapter!!.setTags(contextTags)
                    trendingTagAdapter!!.notifyItemRangeInserted(trendingTagAdapter!!.itemCount, contextTags.size)
                }
            }
        }
    }

    /**
     * Handles the message fetched for a deeplink, based on [screenName].
     * @param[message] - message object
     */
    override fun handleDeeplinkMessageResponse(message: Message) {
        // On DEEPLINK the fetched message is pinned at position 0 and marked as the deeplink
        // target, and then the surrounding stream is requested. On REPLY_DEEPLINK the message is
        // wrapped as a parent with an empty reply set and handled with force true, so loadMore
        // fetches its replies.
        if (screenName == ScreenName.DEEPLINK) {
            adapter?.add(0, message)
            adapter?.deeplinkMessageId = message.messageId
            adapter?.notifyItemInsertedSafely(0)
            fetchStreamWithReplies(sortType, "", false)
            return
        }
        if (screenName == ScreenName.REPLY_DEEPLINK) {
            val replyData = CanvassReplyDeeplinkWrapper(
                message.namespace,
                message.contextId, message.messageId, message.replyId, message,
                CanvassDeeplinkReplies()
            )
            adapter?.deeplinkMessageId = message.messageId
            handleDeeplinkReplyResponse(replyData, true)
        }
    }

    /**
     * Shows the deeplinked parent message and its replies.
     * @param[canvassReplyDeeplinkWrapper] wrapper-instance of data.
     * @param[force] if true and no replies are included, more replies are loaded.
     */
    override fun handleDeeplinkReplyResponse(
        canvassReplyDeeplinkWrapper: CanvassReplyDeeplinkWrapper,
        force: Boolean
    ) {
        // The parent goes to position 0 and becomes the reply target in the params, in
        // parentMessageId and in the presenter, so later posts and heartbeats use its id. The
        // first returned reply is marked as the deeplinked reply, and the replies are merged
        // through handleNewMessagesFromPolling. With no replies and force set, loadMore fetches
        // them. replyCount is then taken from the parent's stats, kept as it is when they are
        // missing, and shown.
        if (screenName == ScreenName.REPLY_DEEPLINK) {
            val canvassMessage = canvassReplyDeeplinkWrapper.canvassMessage
            adapter?.add(0, canvassMessage)
            canvassParams?.let {
                canvassParams!!.replyToMessage = canvassMessage
                parentMessageId = canvassMessage?.messageId
                streamPresenter.replyingToMessage = canvassMessage
            }
            val replies = canvassReplyDeeplinkWrapper.canvassReplies
            adapter?.previousIndex = replies?.previousIndex
            val canvassReplies = replies?.canvassReplies
            if (!canvassReplies.isNullOrEmpty()) {
                adapter?.deeplinkReplyMessageId =
                    canvassReplies[0].replyId
                handleNewMessagesFromPolling(canvassReplies)
            } else {
                if (force) loadMore()
            }
            canvassMessage?.reactionStats?.let {
                replyCount = it.replyCount
            }
            updateCountHeader(replyCount)
        }
    }

    /**
     * Container of the tag strip. hideTrendingAndLabels hides it, and touches on it go to
     * DismissTrendingTagsTouchListener.
     */
    lateinit var trendingTagsStreamContainer: View

    var isLoading = false

    var isRefreshing = false

    /*
     * Migration Data Handling methods
     */
    override fun handleMigrationData() {
        // The migration notice is shown only when its data is valid, it is enabled, it has been
        // dismissed fewer times than allowed and this fragment carries the "rootFragmentTag" tag.
        // For example, 3 dismisses against a maximum of 3 counts as exceeded, so the
        // cancel-exceeded callback fires and the notice is hidden.
        canvassParams?.openWebMigrationNotice?.let { openWebMigrationNotice ->
            val maxDismissesExceeded =
                openWebMigrationNotice.numberOfMessageDismisses >= openWebMigrationNotice.maxNumberOfMessageDismisses
            val isRootFragment = tag == "rootFragmentTag"
            // Evaluated only; the results are not used
            tag
            Objects.toString(activity)
            if (openWebMigrationNotice.dataIsValid() && !maxDismissesExceeded && isRootFragment && openWebMigrationNotice.isEnabled) {
                val updatedWebMigrationNotice = canvassParams?.openWebMigrationNotice
                migrationMessageTitle.text =
                    updatedWebMigrationNotice?.messageTitle
                updatedWebMigrationNotice?.learnMoreData?.let {
                    val spannableString =
                        SpannableString(updatedWebMigrationNotice.messageBody)
                    // urlSpan holds the start and end offsets of the clickable part of the body.
                    // Elements 0 and 1 are read directly as the span range.
                    val spanRange = it.urlSpan
                    val learnMoreClickableSpan =
                        LearnMoreClickableSpan(
                            requireContext(),
                            it.url,
                            canvassParams?.openWebMigrationNoticeClickListener
                        )
                    spannableString.setSpan(
                        learnMoreClickableSpan,
                        spanRange[0],
                        spanRange[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // A transparent highlight stops the tap flash on the link, and the colour
                    // state list gives the link text its colour.
                    migrationMessageBody.highlightColor = Color.TRANSPARENT
                    migrationMessageBody.setLinkTextColor(
                        AppCompatResources.getColorStateList(
                            migrationMessageBody.context,
                            R.color.learn_more_color
                        )
                    )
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
        // Skipped when detached. The viewing and typing counts update on every call, but the
        // new-messages badge is only handled under NEWEST sort, where the count is kept in
        // firstVisibleIndex for the next polling merge. For example, 3 shows the badge with the
        // plural text for 3, and 0 hides it.
        if (activity == null || !isAdded) return

        headerViewingTextView.text = resources.getQuantityString(R.plurals.canvass_number_viewing, viewingCount, viewingCount)
        setTypingUsersCount(typingUsersCount)
        if (TextUtils.equals(sortType, SortType.NEWEST.toString())) {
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
            // When both badges would show, only one stays; isFirstLoad alternates which one is
            // hidden.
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
        // Merges by the count the header last reported. Ten or more replaces the list with the
        // flattened messages. A count of 0 with a full page of 10 appends them as older messages.
        // REPLY_DEEPLINK also appends, and anything else is flattened and prepended; for example,
        // a count of 4 on COMMENTS prepends and a count of 12 replaces. Afterwards the count
        // resets to 0 and the list scrolls to the top.
        clearEmptyState()
        if (adapter == null) return
        when {
            firstVisibleIndex >= REQUEST_MESSAGES_COUNT -> {
                adapter?.clearData()
                val topLevelMessages = MessageUtils.flattenReplies(messages, 1)
                adapter?.addAll(topLevelMessages)
                adapter?.notifyItemRangeInsertedSafely(adapter?.topIndexOfAdapter ?: DEFAULT_ADAPTER_INDEX, topLevelMessages.size)
            }
            firstVisibleIndex <= DEFAULT_ADAPTER_INDEX // Enable appending response
                    && messages.size == REQUEST_MESSAGES_COUNT -> addToBottom(messages)
            screenName == ScreenName.REPLY_DEEPLINK -> {
                addToBottom(messages)
            }
            else -> {
                addToTop(MessageUtils.flattenReplies(messages, 1).toMutableList())
            }
        }
        hideProgressBar()
        firstVisibleIndex = DEFAULT_ADAPTER_INDEX
        streamView.smoothScrollToPosition(DEFAULT_ADAPTER_INDEX)
        if (screenName == ScreenName.REPLY_DEEPLINK && messages.isNotEmpty() && !deeplinkReplyShown) {
            deeplinkReplyShown = true // ensure this runs only once
            loadMore()
        }
        // On DEEPLINK, when the first new message equals the row at position 0, that row is
        // removed.
        if (screenName == ScreenName.DEEPLINK && messages.isNotEmpty() && messages[DEFAULT_ADAPTER_INDEX] == adapter?.getItem(DEFAULT_ADAPTER_INDEX)) {
            adapter?.removeAt(DEFAULT_ADAPTER_INDEX)
        }
    }

    /*
     * Read-only Handler methods
     */
    override fun handleReadOnlyMode() {
        // When the params enable read-only mode, the composer becomes INVISIBLE, so it keeps its
        // space. The message box stops taking clicks and focus and drops any focus it had, and the
        // read-only message is shown.
        canvassParams?.openWebReadOnlyMode?.let { openWebReadOnlyMode ->
            if (openWebReadOnlyMode.isEnabled) {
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
        // Skipped when detached. Only comment screens store the count in commentCount; reply
        // screens still get their header text from messageCount but keep their own replyCount.
        if (activity == null || !isAdded) return

        updateCountHeader(messageCount)
        headerViewingTextView.text = resources.getQuantityString(
            R.plurals.canvass_number_viewing,
            viewingCount, viewingCount
        )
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
        // Only COMMENTS shows trending tags in the stream. Other screens ignore the response.
        if (screenName == ScreenName.COMMENTS) {
            adapter?.trendingTags = trendingTags
            adapter?.notifyItemChangedSafely(TRENDING_TAGS_BOX_INDEX)
        }
    }

    /**
     * Gets the score algo used for the first top item for latest messages of the list.
     *
     * @return the score algo or null if the list is empty.
     */
    fun getTopItemScoreAlgo(): String? {
        // Looks only at the first row past the top rows. It returns null when there is no such row
        // or the row is not a Message. Repost and seen-message analytics send the result.
        if ((adapter?.itemCount ?: 0) > (adapter?.topIndexOfAdapter ?: DEFAULT_ADAPTER_INDEX)) {
            return (adapter?.getItem(adapter?.topIndexOfAdapter ?: DEFAULT_ADAPTER_INDEX) as? Message)?.run {
                MessageUtils.getScoreAlgo(this)
            }
        }
        return null
    }

    fun clearEmptyState(){
        // Comment screens hide the error text. Reply screens call toggleEmptyReplies on the
        // adapter instead, and other screens change nothing.
        when (screenName) {
            ScreenName.COMMENTS, ScreenName.DEEPLINK -> errorMessage.visibility = View.GONE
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
        // Load callbacks call this, which makes it the point where input locked by reloadData is
        // unlocked.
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
        // Builds the reply screen's params from CanvassParams.clone of this screen's params. It
        // sets the reply target, edit mode and the REPLIES screen, fills a blank contextId from
        // the message and records the message's reply count in replyCountCache. Only the cache key
        // of the new params travels in the intent.
        val intent = Intent(context, ReplyActivity::class.java)
        val newParams = CanvassParams.clone(canvassParams!!).apply {
            replyToMessage = message
            this.isEnableEditMode = enableEditMode

            if (contextId.isBlank()) {
                contextId = message.contextId
            }

            // Update reply count
            replyCountCache.put(message, message.reactionStats.replyCount)

            // Pass the expanded reply id
            val nextItem =
                adapter!!.getIndexOfMessage(message).inc()

            // Reply rows follow their root in the list, so the row after the message shows whether
            // one of its replies is expanded inline. A reply qualifies when its messageId equals
            // the root's.
            if (nextItem < adapter!!.itemCount) {
                val nextItemReply =
                    adapter!!.getItem(nextItem) as? Message

                if (nextItemReply?.isReply == true && nextItemReply.messageId == message.messageId) {
                    expandedReplyId = nextItemReply.replyId
                }
            }

            screenName = ScreenName.REPLIES
        }
        // Uses the same extra key that onViewCreated reads params from.
        intent.putExtra("canvass_cache_key", canvassCache.put(newParams))
        startActivity(intent)
    }

    /**
     * Shows the avatar only for a signed-in user with a non-blank image URI. It is circle-cropped,
     * with the default avatar as placeholder and error image. Otherwise the avatar is hidden.
     */
    fun loadAuthorImage() {
        val image = canvassUser.authorImage
        val uri = image?.uri
        val isUserSignedIn = UserAuthUtils.isUserSignedIn()

        if (isUserSignedIn && uri != null && !uri.isBlank()) {
            val options = RequestOptions()
                .placeholder(R.drawable.canvass_default_avatar)
                .error(R.drawable.canvass_default_avatar)
                .apply(RequestOptions.circleCropTransform())
            authorImageView.visibility = View.VISIBLE

            glideRequestManager?.run {
                val glideHelper = GlideWrapperImpl(this)
                glideHelper.loadBitmap(uri, authorImageView, options)
            }
        } else {
            authorImageView.visibility = View.GONE
        }
    }

    private lateinit var canvassTrendingTagsStream: RecyclerView

    private lateinit var canvassDimBackground: View

    /**
     * Only inflates the layout and binds view fields. onViewCreated relies on these fields and
     * sets up listeners, adapters and params afterwards.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.canvass_fragment_canvass, container, false)
        streamView = view.findViewById(R.id.stream_view)
        canvassTrendingTagsStream = view.findViewById(R.id.canvass_trending_tags_stream)
        suggestedTagsView = view.findViewById(R.id.suggested_tags_view)
        messageBox = view.findViewById(R.id.message_box)
        typingUsersCountContainer = view.findViewById(R.id.typing_users_count_container)
        newReactionsCountContainer = view.findViewById(R.id.new_reactions_count_container)
        typingUsersCountGifImageView = view.findViewById(R.id.typing_users_count_gif_image_view)
        canvassActivityContainer = view.findViewById(R.id.header_drag_indicator)
        headerViewingTextView = view.findViewById(R.id.header_viewing_text_view)
        linkPreviewImage = view.findViewById(R.id.link_preview_image)
        linkPreviewText = view.findViewById(R.id.link_preview_text)
        linkPreviewUrl = view.findViewById(R.id.link_preview_url)
        removeLinkPreview = view.findViewById(R.id.remove_link_preview)
        linkPreviewLayout = view.findViewById(R.id.link_preview_layout)
        newReactionsCountTextView = view.findViewById(R.id.new_reactions_count_text_view)
        newReactionsCountImageView = view.findViewById(R.id.new_reactions_count_image_view)
        composeLayoutContainer = view.findViewById(R.id.compose_layout_container)
        readOnlyMessageView = view.findViewById(R.id.read_only_message_view)
        imagePreviewLayout = view.findViewById(R.id.image_preview_layout)
        canvassDimBackground = view.findViewById(R.id.canvass_dim_background)
        emptyTagsView = view.findViewById(R.id.empty_tags_view)
        trendingTagsStreamContainer = view.findViewById(R.id.trending_tags_stream_container)
        postTextButtonInComposer = view.findViewById(R.id.post_text_button_in_composer)
        removeImagePreview = view.findViewById(R.id.remove_image_preview)
        migrationInfoCancelButton = view.findViewById(R.id.migration_info_cancel_button)
        migrationMessageBody = view.findViewById(R.id.migration_message_body)
        progressBar = view.findViewById(R.id.progress_bar)
        authorImageView = view.findViewById(R.id.author_image_view)
        addGifImageView = view.findViewById(R.id.add_gif_image_view)
        imagePreview = view.findViewById(R.id.image_preview)
        imagePreviewLoading = view.findViewById(R.id.image_preview_loading)
        userLabelsContainer = view.findViewById(R.id.user_labels_container)
        userLabelsDivider = view.findViewById(R.id.user_labels_divider)
        guidelineText = view.findViewById(R.id.guideline_text)
        guidelineContainer = view.findViewById(R.id.guideline_container)
        errorMessage = view.findViewById(R.id.error_message)
        composeMessageBoxContainer = view.findViewById(R.id.compose_message_box_container)
        typingUsersCountTextView = view.findViewById(R.id.typing_users_count_text_view)
        headerReactionsTextView = view.findViewById(R.id.header_reactions_text_view)
        userLabelsTextView = view.findViewById(R.id.user_labels_text_view)
        userLabelsRecyclerView = view.findViewById(R.id.user_labels_recycler_view)
        migrationMessageView = view.findViewById(R.id.migration_message_view)
        migrationMessageTitle = view.findViewById(R.id.migration_message_title)

        return view
    }

    /**
     * Requests the page after the adapter's last message, unless the end was reached or there is
     * no last message. Comment and trending-tag screens use a reply's root index as the cursor.
     * REPLY_DEEPLINK pages by the reply index with the params' reply sort, and REPLIES always
     * pages by NEWEST.
     */
    internal fun loadMore() {
        hasLoadedData = true
        val lastMessageAdapter = adapter!!.getLastMessage()
        lastMessageAdapter?.apply {
            if (!isEndReached) {
                val lastIndex = index
                when (screenName) {
                    ScreenName.COMMENTS -> {
                        val mappedLastIndex = if (isReply) rootMessage.index else lastIndex
                        fetchStreamWithReplies(sortType, mappedLastIndex, true)
                    }
                    ScreenName.REPLY_DEEPLINK -> {
                        streamPresenter.getRepliesForAMessage(
                                parentMessageId, canvassParams?.replySortBy?.value ?: sortType, lastIndex, true)
                    }
                    ScreenName.REPLIES -> {
                        streamPresenter.getRepliesForAMessage(
                                parentMessageId, SortType.NEWEST.value, lastIndex, true, false)
                    }
                    ScreenName.TRENDING_TAG_COMMENTS -> {
                        val mappedLastIndex = if (isReply) rootMessage.index else lastIndex
                        fetchStreamWithReplies(sortType, mappedLastIndex, true)
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so the body runs for any RESULT_OK, or for a cancelled result with
     * request code 9009. Only a 9007 result carrying data is handled. The GIF is stored, the
     * rendition best fitting the preview's maximum size is picked, the preview switches to its
     * loading state and Glide loads the image with SetupGifForPreviewListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK || requestCode == 9009
                && resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 9007 && data != null) {
                val gif = data.getParcelableExtra<Gif>("gif")
                gif?.let {
                    inputState = InputState.INPUT_TYPE_GIF
                    selectedGif = it

                    it.gifs?.firstOrNull()?.gifImages?.let { gifImages ->
                        val bestImageResolution =
                                resources.getDimensionPixelSize(R.dimen.canvass_image_preview_max_size)
                                        .let { imageSizeDesired ->
                                            ImagePicker.getBestImageResolutionWithDefault(
                                                    gifImages, imageSizeDesired
                                            )
                                        }
                        // Returns before changing any view when the chosen rendition has no URL.
                        if (bestImageResolution.url.isNullOrBlank()) return
                        imagePreviewLayout.visibility = View.VISIBLE
                        imagePreview.visibility = View.GONE
                        removeImagePreview.visibility = View.GONE
                        imagePreviewLoading.visibility = View.VISIBLE
                        addGifImageView.visibility = View.GONE
                        // override sizes the Glide request to the preview's maximum width and
                        // height.
                        val overrideOptions = RequestOptions()
                                .override(imagePreview.maxWidth, imagePreview.maxHeight)
                        bestImageResolution.url?.let { gifUrl ->
                            val glideWrapper = glideRequestManager?.let { requestManager ->
                                GlideWrapperImpl(requestManager)
                            }
                            glideWrapper?.load(gifUrl, imagePreview, overrideOptions,
                                    SetupGifForPreviewListener(this))
                        }
                    }
                }
            }
        }
    }

    /**
     * Undoes a failed delete. When onDeleteClicked saved an original type, the message leaves the
     * error and deleting states and gets that type back. Its row is then rebound if found.
     */
    override fun onCancelInErrorStateClicked(message: Message?) {
        val messageMeta = message?.meta
        val index = adapter!!.getIndexOfItem(message)
        if (message != null && messageMeta != null) {
            if (messageMeta.originalMessageType != null) {
                message.isInErrorState = false
                message.setIsDeleting(false)
                messageMeta.messageType = messageMeta.originalMessageType
            }
        }
        if (index != -1) adapter?.notifyItemChangedSafely(index)
    }

    /**
     * Opens the trending-tag screen for the tapped tag with the current params and cache.
     */
    override fun onCommentTagsClicked(tag: String) {
        requireContext().let {
            TrendingTagActivity.start(
                    it,
                    canvassParams,
                    tag,
                    canvassCache
            )
        }
    }

    /**
     * The integrator's listener can claim the click by returning true. Any other result, including
     * no listener, opens the context URL.
     */
    override fun onCommentTitleClicked(commentClickDetails: CommentClickDetails) {
        if (canvassParams?.commentTitleClickListener?.onCommentTitleClicked(commentClickDetails) != true) {
            ViewUtils.launchChromeCustomTabs(
                    activity,
                    commentClickDetails.contextUrl
            )
        }
    }

    /**
     * Saves the current type as originalMessageType and marks the message UNPOSTED and deleting
     * until onMessageDeleted reports back. A message with a replyId goes to deleteReply, and any
     * other to deleteComment. Without meta nothing happens.
     */
    override fun onDeleteClicked(message: Message) {
        val messageMeta = message.meta
        messageMeta?.let {
            messageMeta.originalMessageType = messageMeta.messageType
            messageMeta.messageType = "UNPOSTED"
            message.setIsDeleting(true)
            message.isInErrorState = false
            if (!message.replyId.isNullOrBlank()) streamPresenter.deleteReply(message)
            else streamPresenter.deleteComment(message)
        }
    }

    /**
     * Only removes the row; no presenter call is made.
     */
    override fun onDeleteInUnpostedStateClicked(message: Message) {
        adapter?.removeMessageFromAdapter(message)
    }

    /**
     * Disposes the adapter only when it is a SafeCanvassAdapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        (adapter as? SafeCanvassAdapter<*, *>)?.dispose()
    }

    /**
     * Ignored while an image preview is showing. Otherwise it flags the next link check and, after
     * KB_SHOWN_DELAY_MILLIS, scrolls to the last row.
     */
    override fun onEditTextAction() {
        if (imagePreviewLayout.visibility != View.VISIBLE) {
            editTextActionPending = true
            // Scroll the stream once the keyboard has been shown
            handler?.postDelayed(
                { adapter?.let { streamView.scrollToPosition(it.itemCount - 1) } },
                KB_SHOWN_DELAY_MILLIS
            )
        }
    }

    /**
     * On comment screens showErrorMessage shows this prompt only when no message rows are listed.
     */
    @UiThread
    override fun onEmptyStream() {
        showErrorMessage(R.string.canvass_first_convo)
    }

    /**
     * Shows the given message and logs the throwable, if any, as a handled exception.
     */
    @UiThread
    override fun onLoadError(throwable: Throwable?, @StringRes stringResourceId: Int) {
        showErrorMessage(stringResourceId)
        throwable?.let {
            LoggingUtilsImpl.logHandledException(it)
        }
    }

    /**
     * On success the row is removed and the empty prompt appears if only top rows remain. A toast
     * confirms the delete, the screen's counter drops, and the delete is broadcast with cacheKey
     * as source, which this stream's own handler ignores. On failure the message is flagged as
     * errored and its row rebound, so onCancelInErrorStateClicked and onRepostInErrorStateClicked
     * can act on it.
     */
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
            message.isInErrorState = true
            showErrorSnackBar(R.string.canvass_error)
            val index = adapter!!.getIndexOfItem(message)
            if (index != -1) {
                adapter?.notifyItemChangedSafely(index)
            }
        }
    }

    /**
     * Own messages, whose author id equals the signed-in author id, get only delete; others get
     * mute and report. A null message has an empty abuse reason. If reporting is offered and the
     * message already has a non-blank abuseReason, a confirmation dialog is shown instead.
     * Otherwise the options dialog targets this fragment with request code 9008 and is tagged with
     * its first item. commitAllowingStateLoss lets either dialog be added even after state was
     * saved.
     */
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
            ft.add(fragment, menuItems[0])
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Blank user ids are skipped; otherwise the presenter is asked to block the user.
     */
    override fun onMuteUserClicked(message: Message) {
        val userId = MessageUtils.getUserIdFromMessage(message)
        if (userId.isNotBlank()) {
            streamPresenter.blockNewUser(userId)
        }
    }

    /**
     * Stops the presenter's subscription, then saves the composer text under a key built from the
     * params, and onViewCreated restores it. Blank text, such as "  ", removes the saved entry
     * instead.
     */
    override fun onPause() {
        super.onPause()
        streamPresenter.unsubscribe()

        canvassParams?.let {
            val key = TypedMessageCache.generateKey(it)
            val typedMsg = messageBox.text?.toString()

            if (typedMsg == null || typedMsg.isBlank()) {
                typedMessageCache.remove(key)
            } else {
                typedMessageCache.put(key, typedMsg)
            }
        }

        streamView.removeOnLayoutChangeListener(composeListener)
    }

    /**
     * Marks the unposted message as errored, shows the error and rebinds its row if it is still
     * listed. The throwable, if any, is logged as handled.
     */
    @UiThread
    override fun onPostMessageFailure(
        throwable: Throwable?,
        unpostedMessage: Message,
        @StringRes stringResourceId: Int
    ) {
        unpostedMessage.isInErrorState = true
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

    /**
     * On comment screens, and on any screen not listed, a tap on a reply opens the reply screen
     * for its root message, and rows without meta are ignored. On reply screens the author
     * reference for the tapped message goes in front of the current text, so "hi" becomes the
     * reference followed by "hi", with the cursor at the end. The tapped row's position is kept in
     * newMessageIndex, and the presenter and MessageUtils record which author is being answered.
     */
    override fun onReplyIconClicked(message: Message, showKeyboard: Boolean) {
        if (screenName != null) {
            when (screenName) {
                ScreenName.COMMENTS -> {
                    var target = message
                    if (target.isReply && target.rootMessage != null) {
                        target = target.rootMessage
                    }
                    if (target.meta != null) {
                        openReplyScreen(target, showKeyboard)
                    }
                }

                ScreenName.REPLIES, ScreenName.REPLY_DEEPLINK -> {
                    KeyboardUtils.showKeyboard(messageBox)
                    val replyText = getString(R.string.canvass_author_reference, MessageUtils.getUserNameFromMessage(message))

                    val msg = replyText + messageBox.getText()!!
                    messageBox.setText(msg)
                    messageBox.setSelection(messageBox.getText()!!.length)
                    newMessageIndex = adapter!!.getIndexOfItem(message)

                    streamPresenter.setReplyingToAuthor(MessageUtils.getAuthor(message))
                    MessageUtils.replyToAuthorName = MessageUtils.getUserNameFromMessage(message)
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

    /**
     * Sends the abuse vote with the reason URL-encoded, broadcasts the message as deleted to other
     * streams and removes it here on a later main-loop turn. On REPLIES the parent's reply count
     * drops by one, floored at 0, is cached and redrawn through updateToolbar.
     */
    override fun onReportAbuseClicked(message: Message, reason: String) {
        val encodedReason = UrlStringUtils.encode(reason)
        streamPresenter.abuseVote(message, encodedReason)
        CanvassEventBus.deleteMessage(message, cacheKey)

        handler?.post(RemoveMessageRunnable(this, message))

        if (screenName === ScreenName.REPLIES) {
            with(parentMessage!!) { reactionStats.replyCount = max(reactionStats.replyCount - 1, 0) }
            replyCountCache.put(parentMessage, parentMessage!!.reactionStats.replyCount)
            updateToolbar()
        }

        showToast(R.string.canvass_flag_confirmation)
    }

    /**
     * Needs a network connection. Retries are counted per message (1 on the first repost, then 2,
     * and so on) and logged with the reply level. The level is 0 without a parent, 1 for a reply
     * and 2 when the content contains the name of the author last replied to. The failed row is
     * then removed before posting again.
     */
    override fun onRepostInErrorStateClicked(message: Message) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showErrorSnackBar(R.string.canvass_no_network)
            return
        }
        if (messageIndexMap.get(message) == null) {
            messageIndexMap[message] = 1
        } else {
            val count: Int = messageIndexMap[message]!! + 1
            messageIndexMap[message] = count
        }
        val params = Analytics.populateCommonParams(
            Analytics.Itc.STAYING,
            getTopItemScoreAlgo(), "cmmt_post", "repost"
        )
        params["count"] = messageIndexMap[message]!!
        // 0: top level, 1: reply, 2: reply that mentions the author being replied to
        var replyLevel = if (parentMessageId.isNullOrBlank()) 0 else 1
        val details = message.details
        if (details != null && !details.content.isNullOrBlank()) {
            val replyToAuthorName = MessageUtils.replyToAuthorName
            if (!replyToAuthorName.isNullOrBlank() &&
                details.content.contains(MessageUtils.replyToAuthorName!!)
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

        adapter?.removeMessageFromAdapter(message)

        // The repost follows the original type: TEXT posts the content again, LINK reuses the
        // message's postDetails and IMAGE reuses selectedGif. Other types are not reposted.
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

    /**
     * Reconnects the presenter to this fragment and the params and publishes screenName to the
     * shared params. For a signed-out user it clears the cached user and asks for the user details
     * again.
     */
    override fun onResume() {
        super.onResume()
        streamPresenter.setStreamViewValues(streamViewRef, parentMessage)
        streamPresenter.setCanvassParams(canvassParams)
        CanvassParamsProvider.MutableParams.screenName = screenName
        if (!UserAuthUtils.isUserSignedIn()) {
            canvassUser.clearCanvassUserDetails()
            streamPresenter.getLoggedInUserDetails(requireActivity(), false)
        }

        // Leftover UNPOSTED rows are removed from the bottom up, so removing a row never shifts a
        // position that is still to be visited.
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

        // Re-adds the layout listener removed in onPause, then has the presenter re-check the
        // migration notice and read-only mode.
        streamView.addOnLayoutChangeListener(composeListener)
        streamPresenter.handleMigrationData()
        streamPresenter.handleReadOnlyMode()
    }

    /**
     * Saves cacheKey under the key the arguments use, so onViewCreated finds the params again
     * after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("canvass_cache_key", cacheKey)
    }

    /**
     * The check reads the sort the tab has already stored, so switching to any sort other than
     * NEWEST hides the typing badge before the reload.
     */
    override fun onSortByTabClicked() {
        if (!TextUtils.equals(CanvassParamsProvider.MutableParams.sortType, SortType.NEWEST.toString())) {
            /** reset count of typing user to 0 when user switch between tabs */
            setTypingUsersCount(0)
        }
        reloadData()
    }

    /**
     * bringToFront makes the dim layer draw above its siblings while the sort tab is expanded.
     */
    override fun onSortByTabExpanded(expanded: Boolean) {
        if (expanded) {
            canvassDimBackground.visibility = View.VISIBLE
            canvassDimBackground.bringToFront()
        } else {
            canvassDimBackground.visibility = View.GONE
        }
    }

    /**
     * Reconnects the presenter, then subscribes starting from the first row past the top rows that
     * has meta and is not UNPOSTED, passing its replyId and index. Only the comment and reply
     * screens subscribe, and the break keeps it to one subscription.
     */
    override fun onStart() {
        super.onStart()
        streamPresenter.setStreamViewValues(streamViewRef, parentMessage)
        streamPresenter.setCanvassParams(canvassParams)
        adapter?.let {
            for (i in it.topIndexOfAdapter until it.itemCount) {
                val message: Message? = it.getItem(i) as Message?
                if (message != null && message.meta != null &&
                    !TextUtils.equals(message.meta?.messageType, "UNPOSTED")) {
                    if (screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK ||
                        screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
                        val position = message.index
                        streamPresenter.subscribe(message.replyId, sortType, position, true)
                        break
                    }
                }
            }
        }
    }

    /**
     * Adds the rows visible now, unless tracking was paused. When entries exist, it logs one timed
     * count event and then one seen event per message with its id and relative position, removing
     * each entry as it goes. Only comment screens add "dur". Last, every pending handler callback
     * is removed, including the stop-typing runnable and queued scrolls.
     */
    override fun onStop() {
        super.onStop()
        if (!isVisibleTrackingPaused) {
            indexByMessageId.putAll(getVisibleMessagesMap(false, true))
        }

        if (indexByMessageId.isNotEmpty() && screenName != null) {
            val entryIterator = indexByMessageId.entries.iterator()
            if (screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK) {
                val analyticsParams = Analytics.populateCommonParams(
                    null,
                    getTopItemScoreAlgo(),
                    "cmmt_seen",
                    indexByMessageId.size.toString()
                )
                analyticsParams["msg_count"] = indexByMessageId.size

                Analytics.logTimedEvent("canvass_stream_num_messages_seen", analyticsParams)

                // msg_count belongs only to the summary event, so it is removed before the same
                // map is reused for each per-message event.
                analyticsParams.remove("msg_count")
                analyticsParams["reply_lv"] = !parentMessageId.isNullOrBlank()
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    analyticsParams["slk"] = entry.key
                    analyticsParams["msg_id"] = entry.key
                    analyticsParams["cpos"] = entry.value
                    startTimeMillis?.let { startTime ->
                        analyticsParams["dur"] = (System.currentTimeMillis() - startTime) / 1000
                    }
                    entryIterator.remove()
                    Analytics.logEvent("canvass_stream_message_seen", true, Config.EventTrigger.UNCATEGORIZED, analyticsParams)
                }
                indexByMessageId.clear()
            } else {
                val analyticsParams = Analytics.populateCommonParams(
                    null,
                    getTopItemScoreAlgo(),
                    "cmmt_seen",
                    indexByMessageId.size.toString()
                )
                analyticsParams["msg_count"] = indexByMessageId.size

                Analytics.logTimedEvent("canvass_stream_num_messages_seen", analyticsParams)

                analyticsParams.remove("msg_count")
                analyticsParams["reply_lv"] = !parentMessageId.isNullOrBlank()
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    analyticsParams["slk"] = entry.key
                    analyticsParams["msg_id"] = entry.key
                    analyticsParams["cpos"] = entry.value
                    entryIterator.remove()
                    Analytics.logEvent("canvass_stream_message_seen", true, Config.EventTrigger.UNCATEGORIZED, analyticsParams)
                }
                indexByMessageId.clear()
            }
        }
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Appends the tag to the message box. The bare "#" chip starts a new tag and is only logged. A
     * suggested tag gets a trailing space, is logged with tag_added and is removed from the strip,
     * and the empty-tags view appears when one item remains. Ignored when trending tags are
     * disabled.
     */
    override fun onTagClicked(tag: String) {
        if (trendingTagAdapter != null) {
            messageBox.append(tag)
            if (TextUtils.equals(tag, "#")) {
                val analyticsParams = Analytics.populateCommonParamsForContextTags(
                    contextTags,
                    "add_new_tag",
                    Analytics.Itc.STAYING
                )
                Analytics.logEvent("canvass_compose_tag_add_new_tap", true, Config.EventTrigger.TAP, analyticsParams)
            } else {
                messageBox.append(" ")
                val analyticsParams = Analytics.populateCommonParamsForContextTags(
                    contextTags,
                    "suggested_tag",
                    Analytics.Itc.STAYING
                )
                analyticsParams["tag_added"] = tag
                Analytics.logEvent("canvass_compose_tag_suggested_tap", true, Config.EventTrigger.TAP, analyticsParams)
                trendingTagAdapter?.removeTagFromAdapter(tag)
                if (trendingTagAdapter?.itemCount == 1) {
                    ViewUtils.displayViewWithAnimation(emptyTagsView)
                }
            }
        }
    }

    /**
     * Keeps the tags so later COMMENTS reloads reuse them, then reloads comments with polling on.
     */
    override fun onTrendingTagsClicked(tags: List<String>) {
        pendingTags = tags.toMutableList()
        sortType = CanvassParamsProvider.MutableParams.sortType
        streamPresenter.setIsPollingAllowed(true)
        streamPresenter.getDataForCommentsScreen(sortType, pendingTags)
    }

    /**
     * Asks the presenter again for the signed-in user's details, passing true here where onResume
     * passes false.
     */
    @UiThread
    override fun onUserInformationNotAvailable() {
        streamPresenter.getLoggedInUserDetails(requireActivity(), true)
    }

    /**
     * Opens the profile only when both the author and the params are present.
     */
    override fun onUserProfileClicked(author: Author?) {
        author?.let {
            canvassParams?.let { canvassParams ->
                UserProfileActivity.start(
                    requireContext(),
                    canvassParams,
                    author
                )
            }
        }
    }

    /**
     * Prefers the injected listener and falls back to the params' listener. With neither, or while
     * detached, nothing happens. The prompt is logged as LEAVING.
     */
    override fun onUserSignInRequired() {
        val authListener = userAuthenticationListener ?: canvassParams?.userAuthenticationListener
        if (authListener != null && activity != null) {
            authListener.userActionRequiresSignIn(requireActivity())
            val analyticsParams =
                Analytics.populateCommonParams(Analytics.Itc.LEAVING, null, "cmmt_login", "login")
            Analytics.logEvent("canvass_compose_login_prompted", true, Config.EventTrigger.SCREEN_VIEW, analyticsParams)
        }
    }

    /**
     * Opens the deeplink screen for the tapped message with the current params and cache.
     */
    override fun onViewClicked(message: Message, position: Int) {
        DeepLinkActivity.start(requireContext(), message, canvassParams, canvassCache)
    }

    /**
     * Sets up everything that needs params. Injection, listeners and the event-bus collection
     * happen first, then the params are loaded by key, and the adapter, tag strip, composer
     * styling and config checks follow only when params exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Landscape pans the window for the keyboard; portrait leaves the soft input mode
        // unspecified.
        val orientation: Int = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        }

        // Must come before any use of the presenter, caches, stores or config below.
        CanvassInjector.getDaggerStreamComponent().inject(this)
        glideRequestManager = Glide.with(this)

        clearEmptyState()

        if (activity != null && isAdded) {
            // Tints the indeterminate spinner with the theme's centre colour.
            val progressColor = ContextCompat.getColor(requireContext(),
                R.color.canvass_progress_bar_center_color)
            val progressBarDrawable = progressBar.indeterminateDrawable
            if (progressBarDrawable != null) {
                progressBarDrawable.colorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
            }
        }

        messageBox.onFocusChangeListener = ComposeFocusChangeListener(this, 0)
        messageBox.setOnTouchListener(StreamFragmentTouchListener())

        postTextButtonInComposer.setOnClickListener(FragmentClickListener(this, 0))
        // After removing the image preview, the post button is recalculated from the remaining
        // text.
        removeImagePreview.setOnClickListener {
            hideImagePreview()
            setPostButtonState(messageBox.text.toString())
        }
        messageBox.addTextChangedListener(MessageTextWatcher(this))

        // Collected in the view lifecycle scope, so collection stops when the view is destroyed.
        // With the 300 ms debounce, edits at 0, 100 and 250 ms lead to a single link check at 550
        // ms.
        viewLifecycleOwner.lifecycleScope.launch {
            editTextFlow.debounce(300L).collect {
                streamPresenter.detectAndResolveLink(messageBox, editTextActionPending)
                editTextActionPending = false
            }
        }

        removeLinkPreview.setOnClickListener {
            // Logs the smart link removal and puts the compose box back into text input
            val params = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_link", "remove link")
            Analytics.logEvent("canvass_compose_smartlink_removed", true, Config.EventTrigger.TAP, params)
            clearLinkPreview()
            showGifButton()
            // Posting stays enabled after removing the link only if text remains.
            if (messageBox.text.isNullOrEmpty()) {
                resetComposerState()
            }
            inputState = InputState.INPUT_TYPE_TEXT
        }

        messageBox.setOnEditTextActionListener(this)

        // A tap anywhere in the compose area focuses the box, or raises the keyboard when it
        // already has focus.
        composeLayoutContainer.setOnClickListener {
            if (messageBox.isFocused) {
                KeyboardUtils.showKeyboard(messageBox)
            } else {
                messageBox.requestFocus()
            }
        }

        trendingTagsStreamContainer.setOnTouchListener(DismissTrendingTagsTouchListener(this))

        // Tapping the new-messages badge reloads the stream.
        newReactionsCountContainer.setOnClickListener { reloadData() }

        migrationInfoCancelButton.setOnClickListener {
            canvassParams?.openWebMigrationNoticeClickListener?.onCancelButtonClicked()
            migrationMessageView.visibility = View.GONE
        }

        // Listens to the shared event bus for the lifetime of the view; handleCanvassEvent applies
        // the events.
        viewLifecycleOwner.lifecycleScope.launch {
            CanvassEventBus.events.collect { handleCanvassEvent(it) }
        }

        val bundle = arguments
        streamViewRef = WeakReference(this)

        // Saved state wins over the arguments, so the key survives recreation. A missing key
        // becomes an empty string before the cache lookup.
        val restoredKey = if (savedInstanceState == null) {
            bundle?.getString("canvass_cache_key")
        } else {
            savedInstanceState.getString("canvass_cache_key")
        }
        cacheKey = restoredKey ?: ""

        canvassParams = canvassCache[cacheKey]

        // Logs the screen-created event with the context id, or a fixed default when it is blank,
        // plus the tags, the compose flag and fixed section fields.
        if (canvassParams != null) {
            // Track the screen view
            val configs = canvassParams?.let { params ->
                mutableMapOf<String, Any?>(
                    "context" to params.contextId.ifBlank {
                        "YahooGlobal"
                    },
                    "tags" to CanvassParamsProvider.tags,
                    "compose" to hasPendingUpdate.toInt(),
                    "sec" to "cmmts",
                    "subsec" to "canvass",
                    "slk" to "canvass-load",
                )
            } ?: mutableMapOf()
            Analytics.logEvent(
                "canvass_stream_created",
                true,
                Config.EventTrigger.SCREEN_VIEW,
                configs
            )
            startTimeMillis = System.currentTimeMillis()
            formattedContextTags = canvassParams!!.intersectionWithTags?.let {
                StringUtils.cleanUpTags(it)
            }
            selectedTags = canvassParams!!.selectedTags?.let {
                StringUtils.cleanUpTags(it)
            }
            messageId = canvassParams!!.messageId
            hasMessageId = !messageId.isNullOrBlank()
            screenName = canvassParams!!.screenName

            // Edit mode counts only when read-only mode is absent or off; edit mode on with
            // read-only on gives false.
            hasPendingUpdate = canvassParams?.openWebReadOnlyMode?.let { canvassParams!!.isEnableEditMode && !it.isEnabled } ?: canvassParams!!.isEnableEditMode

            parentMessage = canvassParams!!.replyToMessage
            // An empty string, not null, marks the absence of a parent.
            parentMessageId = parentMessage?.messageId ?: ""
            // The parent's namespace wins over the params' namespace.
            val canvassNamespace = parentMessage?.namespace ?: canvassParams!!.namespace
            CanvassParamsProvider.MutableParams.namespace = canvassNamespace

            canvassInputTypes = canvassParams?.canvassInputType?.toMutableList()
            if (canvassInputTypes.isNullOrEmpty()) {
                canvassInputTypes = ArrayList<CanvassInputType>(1)
                canvassInputTypes?.add(CanvassInputType.ALL)
            }

            // Initialize stream presenter
            streamPresenter.initializeStreamPresenter(canvassParams!!)
            // Created only here, so posts made before params loaded, or without params, are
            // dropped.
            handler = Handler(Looper.getMainLooper())
            // Set stream view values
            streamPresenter.setStreamViewValues(streamViewRef, parentMessage)
            // arguments must be set, as the newInstance factories do; a missing trending tag
            // leaves trendingTag null.
            trendingTag = bundle!!.getString("trending_tag")
            if (canvassParams!!.enableTrendingTags) {
                val trendingTagsLayoutManager: RecyclerView.LayoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                canvassTrendingTagsStream.layoutManager = trendingTagsLayoutManager
                @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                trendingTagAdapter = TrendingTagStreamAdapter(requireContext(), this)
                canvassTrendingTagsStream.adapter = trendingTagAdapter
                suggestedTagsView.text = if (trendingTagsStore.getContextTags().isEmpty()) {
                    getString(R.string.canvass_tags)
                } else {
                    getString(R.string.canvass_suggested_tags)
                }
                // Trending-tag screens start with an empty strip; the others are filled from
                // trendingTagsStore.
                when (screenName) {
                    ScreenName.TRENDING_TAG_COMMENTS -> {
                    }
                    else -> {
                        trendingTagAdapter!!.setTags(trendingTagsStore.getContextTags())
                        trendingTagAdapter!!.notifyItemRangeInserted(trendingTagAdapter!!.itemCount, contextTags.size)
                    }
                }
            }

            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            layoutManager = LinearLayoutManager(requireActivity())
            // setRecycleChildrenOnDetach makes the manager recycle its child views when the
            // RecyclerView is detached from the window.
            layoutManager!!.setRecycleChildrenOnDetach(true)
            streamView.layoutManager = layoutManager

            // The adapter needs glideRequestManager, which was set above.
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            adapter = StreamAdapter(requireContext(), this, screenName, canvassParams, glideRequestManager!!, streamView)
            streamView.adapter = adapter
            adapter!!.setupAdapter()
            adapter!!.onViewNewerRepliesClick = this
            streamView.itemAnimator = StreamItemAnimator()

            streamView.addOnScrollListener(StreamScrollListener(this))
            updateToolbar()

            val backgroundColor = ThemeUtils.getComposeBackgroundColor(requireContext())
            val shape = ShapeDrawable()
            // All eight radii, x and y for each of the four corners, use the same dimension, so
            // every corner has the same rounding.
            val radius = FloatArray(8) {
                resources.getDimension(R.dimen.canvass_compose_message_box_radius)
            }
            shape.shape = RoundRectShape(radius, null, null)
            shape.paint.color = backgroundColor
            composeMessageBoxContainer.background = shape

            messageBox.setTextColor(ThemeUtils.getPrimaryTextColor(requireContext()))
            messageBox.setLinkTextColor(ThemeUtils.getPrimaryTextColor(requireContext()))
            messageBox.setHintTextColor(ThemeUtils.getSecondaryTextColor(requireContext()))

            if (screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
                headerViewingTextView.visibility = View.GONE
            }

            // The GIF button starts disabled and grey, and updateFeatureFlags re-enables it when
            // the config allows animated GIFs. ALL shows the button, allows links and stops the
            // loop; LINK only allows links; GIF only shows the button. So [LINK, GIF] gives a
            // visible button with links allowed.
            disableAddGifButton()
            for (canvassInputType in canvassInputTypes!!) {
                when (canvassInputType) {
                    CanvassInputType.ALL -> {
                        addGifImageView.visibility = View.VISIBLE
                        isLoadingMore = true
                        break
                    }
                    CanvassInputType.LINK -> {
                        isLoadingMore = true
                    }
                    CanvassInputType.GIF -> {
                        addGifImageView.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
            // REPLIES uses the slide-in-right time and every other screen the slide-in-bottom
            // time.
            scrollOffset = if (screenName == ScreenName.REPLIES) {
                resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_right_time)
            } else {
                resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_bottom_time)
            }

            // Focus goes to the composer only for a pending edit by a signed-in user, and only
            // when the box can take focus.
            if (hasPendingUpdate && UserAuthUtils.isUserSignedIn() && messageBox.isFocusable) {
                messageBox.requestFocus()
            }

            // With the config already fetched, labels and feature flags are applied now. Otherwise
            // the presenter is asked to fetch it.
            if (!clientAppConfig.hasClientAppConfigUpdated()) {
                streamPresenter.getClientAppConfig()
            } else {
                handleAppConfigResponse()
                updateFeatureFlags()
            }

            typingUsersCountContainer.setBackgroundResource(R.drawable.canvass_toast_shadow)
            newReactionsCountContainer.setBackgroundResource(R.drawable.canvass_toast_shadow)
            val glideWrapper = GlideWrapperImpl(glideRequestManager!!)
            // Loads the theme's loader GIF into the typing badge.
            glideWrapper.loadGif(ThemeUtils.getLoaderGif(requireActivity()), typingUsersCountGifImageView)
            loadAuthorImage()

            // The drag indicator shows only when the host is CanvassActivity or ReplyActivity.
            if (canvassActivityContainer != null) {
                val activity = activity
                canvassActivityContainer!!.visibility = if (activity is CanvassActivity || activity is ReplyActivity) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // Restores the draft that onPause saved under the same key, with the cursor at its
            // end.
            val canvassCacheKey = canvassParams?.let { TypedMessageCache.generateKey(it) }
            val savedText = canvassCacheKey?.let { typedMessageCache.get(it) }
            if (savedText != null) {
                messageBox.setText(savedText)
                messageBox.setSelection(savedText.length)
            }
        } else {
            // Without params the screen cannot load, so the problem is logged and the host
            // activity finished.
            LoggingUtilsImpl.logHandledException(Throwable("CanvassParams was null during StreamFragment onViewCreated"))
            activity?.finish()
        }
    }

    private var isLoggedOut: Boolean = true

    private var presenceUpdatesPaused: Boolean = false

    /**
     * The update is broadcast to other streams before voting, and for any action type. Types other
     * than "up", "down" and "clear" send no vote.
     */
    override fun onVoteIconClicked(
            message: Message,
            actionType: String,
            reason: String
    ) {
        CanvassEventBus.updateMessage(message, cacheKey)

        when (actionType) {
            "up" -> streamPresenter.upVote(message)
            "down" -> streamPresenter.downVote(message)
            "clear" -> streamPresenter.clearVote(message)
        }
    }

    /**
     * Combines the local input types with the backend config. Animated GIFs need a visible GIF
     * button and isAllowAnimatedGif, and isLoadingMore stays true only if isAllowSmartLinks.
     * showGifButton then re-enables the button when allowed.
     */
    private fun updateFeatureFlags() {
        val hasGifButtonVisible = addGifImageView.visibility == View.VISIBLE
        animatedGifEnabled = hasGifButtonVisible && clientAppConfig.isAllowAnimatedGif
        isLoadingMore = isLoadingMore && clientAppConfig.isAllowSmartLinks
        showGifButton()
    }

    /**
     * Clears the composer and shows the just-posted message at once. Without a stored reply
     * position (newMessageIndex 0 or less), or without an author reference in the message, it goes
     * to the top and the list scrolls to 0. Otherwise it is inserted at newMessageIndex, a move to
     * the next position is notified, and a scroll to it is posted.
     */
    @UiThread
    override fun previewNewMessage(message: Message) {
        clearEmptyState()
        messageBox.setText("")

        adapter?.let { adapter ->
            if (newMessageIndex <= 0 || MessageUtils.getAuthorReferenceLength(message) <= 0) {
                adapter.insert(message, adapter.topIndexOfAdapter)
                adapter.notifyItemInsertedSafely(adapter.topIndexOfAdapter)
                streamView.smoothScrollToPosition(0)
            } else {
                with(adapter) {
                    insert(message, newMessageIndex)
                    notifyItemInsertedSafely(newMessageIndex)
                    notifyItemMovedSafely(newMessageIndex, newMessageIndex + 1)
                }
                handler?.post(ScrollToPositionRunnable(this, newMessageIndex))
            }
        }
    }

    /**
     * Cancels any pending link lookup first. Whitespace-only input posts nothing, and "  hello\n"
     * is posted as "hello", with parentMessageId as replyToMessageId.
     */
    fun postTextMessage(rawMessage: String) {
        streamPresenter.cancelSmartLinkRequest()

        if (rawMessage.isNotBlank()) {
            // Trimming drops leading and trailing characters up to and including space, so control
            // characters count as blank. The trimmed text is what gets posted.
            val messageToPost = rawMessage.trim { it <= ' ' }

            if (messageToPost.isNotBlank()) {
                streamPresenter.setUpAndPostTextMessage(
                        content = messageToPost,
                        replyToMessageId = parentMessageId
                )
            }
        }
    }

    /**
     * Empties and hides every part of the link preview, then clears the presenter's detected URLs.
     */
    internal fun clearLinkPreview() {
        linkPreviewImage.setImageDrawable(null)
        linkPreviewImage.visibility = View.GONE

        linkPreviewText.text = ""
        linkPreviewText.visibility = View.GONE

        removeLinkPreview.visibility = View.GONE

        linkPreviewLayout.visibility = View.GONE

        streamPresenter.clearDetectedUrls()
    }

    /**
     * Removes the muted user's rows here, confirms with a toast and broadcasts the block so other
     * streams can drop them too.
     */
    override fun removeBlockedUserMessages(blockedUserId: String) {
        adapter?.removeBlockedUserMessages(blockedUserId)
        showToast(R.string.canvass_mute_user_confirmation)
        CanvassEventBus.blockUser(blockedUserId, cacheKey)
    }

    /**
     * Swaps the local placeholder for the server's message. The two outer checks skip a posted
     * reply on COMMENTS and a posted top-level message on REPLIES.
     */
    @UiThread
    override fun replaceUnpostedMessage(unpostedMessage: Message, postedMessage: Message) {
        if (postedMessage.replyId.isNullOrBlank() || screenName != ScreenName.COMMENTS) {
            if (!postedMessage.replyId.isNullOrBlank() || screenName != ScreenName.REPLIES) {
                adapter?.let { adapter ->
                    val position = adapter.getIndexOfItem(unpostedMessage)
                    adapter.removeMessageFromAdapter(unpostedMessage)
                    this.let {
                        postedMessageStore.addPostedMessage(postedMessage)
                        // The posted message is inserted where the placeholder was, unless it is
                        // already listed or the placeholder was not found.
                        if (!adapter.isItemInTheList(postedMessage) && position != -1) {
                            adapter.insert(postedMessage, position)
                            adapter.notifyItemInsertedSafely(position)
                        }
                        newMessageIndex = 0
                        // The screen's counter rises by one, and reply screens also cache the new
                        // reply count for the parent.
                        when (screenName) {
                            ScreenName.REPLIES, ScreenName.REPLY_DEEPLINK -> {
                                replyCount++
                                updateCountHeader(replyCount)
                                replyCountCache.put(parentMessage, replyCount)
                            }
                            ScreenName.COMMENTS, ScreenName.DEEPLINK -> {
                                commentCount++
                                updateCountHeader(commentCount)
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the composer to text input and brings the GIF button back when allowed. The caller
     * decides the post button state.
     */
    internal fun hideImagePreview() {
        activity?.let {
            if (isAdded) {
                imagePreviewLayout.visibility = View.GONE
                inputState = InputState.INPUT_TYPE_TEXT
                showGifButton()
            }
        }
    }

    /**
     * Shows the error through the integrator's toast delegate, anchored on streamView. Nothing is
     * shown without a context or while detached.
     */
    override fun showErrorSnackBar(@StringRes stringResourceId: Int) {
        val context = context ?: return

        if (isAdded) {
            Canvass.getInstance().toastDelegate.show(
                    context, streamView, ToastDelegate.Type.ERROR,
                    ToastDelegate.ToastInfo(
                            message = context.getString(stringResourceId),
                            dismissButtonText = context.getString(R.string.canvass_dismiss)
                    )
            )
        }
    }

    /**
     * Scans the rows from the top index and posts a scroll for each row whose id equals the
     * messageId field. Nothing happens for a null or blank argument.
     */
    private fun scrollToTargetMessage(startingMessageId: String?) {
        startingMessageId?.let { startingMessageId ->
            if (startingMessageId.isNotBlank()) {
                val start = adapter!!.topIndexOfAdapter
                val end = adapter!!.itemCount
                for (i in start until end) {
                    val message = adapter!!.getItem(i) as Message?

                    if (TextUtils.equals(messageId, message?.messageId)) {
                        handler?.post(ScrollToPositionRunnable(this, i))
                    }
                }
            }
        }
    }

    /**
     * Picks the reactions plural on comment screens and the replies plural on reply screens, then
     * swaps the raw number in that text for its locale-formatted form, so "1500" becomes "1,500"
     * in an English locale. Other screens give null, which leaves the header empty.
     */
    private fun updateCountHeader(totalCount: Int) {
        activity?.let {
            if (isAdded) {
                val headerFormat: String? = when (screenName) {
                    ScreenName.COMMENTS, ScreenName.DEEPLINK -> {
                        resources.getQuantityString(
                                R.plurals.canvass_number_reactions,
                                totalCount, totalCount)
                    }
                    ScreenName.REPLIES, ScreenName.REPLY_DEEPLINK -> {
                        resources.getQuantityString(
                                R.plurals.canvass_number_of_replies,
                                totalCount, totalCount)
                    }

                    else -> {
                        null
                    }
                }

                val headerCount = headerFormat?.replace(totalCount.toString(),
                        numberFormat.format(totalCount))
                headerReactionsTextView.text = headerCount
            }
        }
    }

    /**
     * Applies the config's feature flags, but only while attached.
     */
    @UiThread
    override fun updateInputTypesBasedOnAppConfig() {
        activity?.let {
            if (isAdded) {
                updateFeatureFlags()
            }
        }
    }

    /**
     * Focuses the composer when an edit is pending and it can take focus, then refreshes the
     * avatar for the current sign-in state.
     */
    override fun updateUserInfo() {
        if (hasPendingUpdate) {
            if (messageBox.isFocusable) {
                messageBox.requestFocus()
            }
        }
        loadAuthorImage()
    }

    /**
     * Unless presence updates are paused, it stores the new position-to-presence map on the
     * adapter. It then rebinds only the rows whose payload, computed from the old and new maps, is
     * not null.
     */
    override fun updateVisibleMessages(positionPresenceMap: Map<Int, MessagePresence>) {
        if (!presenceUpdatesPaused) {
            val oldPositionPresenceMap = adapter?.positionPresenceMap ?: emptyMap()

            adapter?.positionPresenceMap = positionPresenceMap

            val payloadMap = MessagePresenceUtils.getPayloads(oldPositionPresenceMap,
                    positionPresenceMap)
            payloadMap.forEach { entry ->
                entry.value?.let { adapter?.notifyItemChangedSafely(entry.key, it) }
            }
        }
    }

    /**
     * Reply screens keep the count but never show the badge. Otherwise 0 hides the badge, and any
     * other count fills the format string, such as 2 for two typing users.
     */
    fun setTypingUsersCount(count: Int) {
        bottomCount = count

        if (screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
            return
        }

        if (count == 0) {
            typingUsersCountContainer.visibility = View.GONE
        } else {
            typingUsersCountContainer.visibility = View.VISIBLE
            typingUsersCountTextView.text = String.format(getString(R.string.canvass_number_of_typing_users), bottomCount)
        }

    }

    /**
     * REPLIES recomputes replyCount from the parent, which must be set, and shows it. Trending-tag
     * screens pass the tag to customizeToolbar, and the rest pass their screen name.
     */
    private fun updateToolbar() {
        when (screenName) {
            ScreenName.REPLIES -> {
                replyCount = MessageUtils.getReplyCount(parentMessage!!)
                updateCountHeader(replyCount)
            }
            ScreenName.TRENDING_TAG_COMMENTS ->
                customizeToolbar(trendingTag)
            else ->
                customizeToolbar(screenName)
        }
    }

    /**
     * Stops the spinner first. On comment screens the message is shown only when no message rows
     * are listed; reply screens toggle the empty-replies row instead.
     */
    fun showErrorMessage(messageRes: Int) {
        activity?.also {
            if(!isAdded) return

            hideProgressBar()
            if (screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK) {
                // Only show the error when the adapter holds nothing past its top rows
                if ((adapter?.itemCount ?: 0) > (adapter?.topIndexOfAdapter ?: 0)) {
                    return
                }
                errorMessage.text = resources.getString(messageRes)
                errorMessage.visibility = View.VISIBLE
            } else if (screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
                adapter?.toggleEmptyReplies()
            }
        }
    }

    /**
     * Shows a success toast through the integrator's toast delegate, only while attached.
     */
    fun showToast(@StringRes messageRes: Int) {
        context?.also {
            if(!isAdded) return

            Canvass.getInstance().toastDelegate.show(
                it,
                streamView,
                ToastDelegate.Type.SUCCESS,
                ToastDelegate.ToastInfo(
                    it.getString(messageRes),
                    dismissButtonText = it.getString(R.string.canvass_dismiss)
                )
            )
        }
    }

    /**
     * While disabled, the avatar and GIF button are dimmed to 50% with their click listeners
     * removed, and the message box stops taking clicks and focus. Enabling reverses this, and a
     * pending edit for a signed-in user focuses the box.
     */
    fun setInputEnabled(enable: Boolean) {
        authorImageView.alpha = if (enable) 1.0f else 0.5f
        authorImageView.setOnClickListener(if (enable) authorImageViewClickListener else null)
        messageBox.apply {
            isClickable = enable
            isFocusable = enable
            isFocusableInTouchMode = enable
        }
        addGifImageView.alpha = if (enable) 1.0f else 0.5f
        addGifImageView.setOnClickListener(if (enable) addGifImageViewClickListener else null)
        if (enable && hasPendingUpdate && UserAuthUtils.isUserSignedIn()) {
            messageBox.requestFocus()
        }
    }

    /**
     * Clickable part of the migration notice body. A tap opens the URL with ACTION_VIEW only when
     * it matches the web URL pattern, and the listener is told about the tap either way.
     */
    class LearnMoreClickableSpan(val context: Context, val url: String, val clickListener: OpenWebMigrationNoticeClickListener?) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Strings that do not match the pattern never start an activity.
            if (Patterns.WEB_URL.matcher(url).matches()) {
                val viewIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                context.startActivity(viewIntent)
            }
            clickListener?.onLearnMoreButtonClicked()
        }

        /**
         * Draws the span in the link colour and the bold font, without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.typeface = ResourcesCompat.getFont(context, R.font.yahoo_sans_bold)
            ds.color = ds.linkColor
        }
    }
}
