package com.yahoo.canvass.stream.ui.view.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.api.ToastDelegate
import com.yahoo.canvass.common.misc.CanvassEventBus
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.cache.ReplyCountCache
import com.yahoo.canvass.stream.cache.TypedMessageCache
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.presence.MessagePresence
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.store.CanvassSharedStore
import com.yahoo.canvass.stream.store.PostedMessageStore
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.InputState
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.MessagePresenceUtils
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import java.text.NumberFormat
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview

/**
 * Fragment that represents a stream of messages.
 */
@FlowPreview
open class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener,
        EditTextActionListener, TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    private lateinit var streamView: RecyclerView

    private lateinit var headerReactionsTextView: TextView
    private var hasMessageId: Boolean = false

    private var isLoggedOut: Boolean = true

    private lateinit var messageBox: PasteActionEditText

    private var sortType: String? = null
    private var screenName: ScreenName? = null
    private var adapter: StreamAdapter? = null
    private var isLoadingMore: Boolean = false
    private var replyCount: Int = 0
    private var bottomCount = 0
    private var commentCount: Int = 0

    private lateinit var linkPreviewImage: ImageView
    private lateinit var linkPreviewText: TextView
    private lateinit var linkPreviewLayout: View
    private lateinit var removeLinkPreview: ImageView
    private lateinit var imagePreviewLayout: View
    private lateinit var addGifImageView: ImageView
    private var contextTags: MutableList<String> = mutableListOf()
    private var parentMessageId: String? = null
    private var parentMessage: Message? = null

    // messageId indicates the message at which the content will be scrolled to.
    private var messageId: String? = null
    private var newMessageIndex = 0

    @Inject
    lateinit var streamPresenter: StreamPresenter

    @Inject
    lateinit var clientAppConfig: ClientAppConfig

    @Inject
    lateinit var customTheme: CustomTheme

    @Inject
    lateinit var canvassUser: CanvassUser

    @Inject
    lateinit var typedMessageCache: TypedMessageCache

    @Inject
    lateinit var canvassCache: CanvassCache

    @Inject
    lateinit var authorStore: AuthorStore

    @Inject
    lateinit var postedMessageStore: PostedMessageStore

    @Inject
    lateinit var sharedStore: CanvassSharedStore

    @Inject
    lateinit var trendingTagsStore: TrendingTagsStore

    @Inject
    lateinit var replyCountCache: ReplyCountCache

    private val numberFormat: NumberFormat = NumberFormat.getInstance()
    lateinit var cacheKey: String

    private var hasPendingUpdate: Boolean = false
    private var presenceUpdatesPaused: Boolean = false

    private var inputState: InputState = InputState.INPUT_TYPE_TEXT

    private var canvassParams: CanvassParams? = null

    private var animatedGifEnabled: Boolean = false

    private var handler: Handler? = null

    override fun onViewNewerRepliesClicked() {
        val messageId = canvassParams?.deepLinkMessageId
        val topMessageTimestamp = adapter?.getPreviousIndex()

        // Both the deep-link message id and the adapter's previous index must be non-blank;
        // otherwise no request is made and the click does nothing.
        if (!messageId.isNullOrBlank() && !topMessageTimestamp.isNullOrBlank()) {
            streamPresenter.getPreviousRepliesForAMessage(messageId, topMessageTimestamp)
        }
    }

    override fun onVoteIconClicked(
            message: Message,
            actionType: String,
            reason: String
    ) {
        // The event bus is updated before the presenter call, so other views sharing this cacheKey
        // see the message as it was passed in here.
        CanvassEventBus.updateMessage(message, cacheKey)

        // Only "up", "down" and "clear" trigger a presenter call; any other action type is ignored
        // after the event bus update.
        when (actionType) {
            "up" -> streamPresenter.upVote(message)
            "down" -> streamPresenter.downVote(message)
            "clear" -> streamPresenter.clearVote(message)
        }
    }

    private fun updateFeatureFlags() {
        val hasGifButtonVisible = addGifImageView.visibility == View.VISIBLE
        // Animated GIFs stay enabled only while the GIF button is currently visible and the app
        // config also allows them.
        animatedGifEnabled = hasGifButtonVisible && clientAppConfig.isAllowAnimatedGif
        // This can only clear isLoadingMore, never set it, so a false config value switches it
        // off.
        isLoadingMore = isLoadingMore && clientAppConfig.isAllowSmartLinks
        showGifButton()
    }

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
                    // The insert is reported and then the item is reported as moved one place
                    // down.
                    notifyItemMovedSafely(newMessageIndex, newMessageIndex + 1)
                }
                // The scroll is posted to the handler rather than done directly; if handler is
                // null, no scroll happens.
                handler?.post(ScrollToPositionRunnable(this, newMessageIndex))
            }
        }
    }

    fun postTextMessage(rawMessage: String) {
        streamPresenter.cancelSmartLinkRequest()

        if (rawMessage.isNotBlank()) {
            // Trimming drops leading and trailing characters up to and including space, so control
            // characters count as blank. The untrimmed rawMessage is still what gets posted.
            val messageToPost = rawMessage.trim { it <= ' ' }

            if (messageToPost.isNotBlank()) {
                streamPresenter.setUpAndPostTextMessage(
                        message = rawMessage,
                        parentMessageId = parentMessageId
                )
            }
        }
    }

    private fun clearLinkPreview() {
        linkPreviewImage.setImageDrawable(null)
        linkPreviewImage.visibility = View.GONE

        linkPreviewText.text = ""
        linkPreviewText.visibility = View.GONE

        removeLinkPreview.visibility = View.GONE

        linkPreviewLayout.visibility = View.GONE

        // Detected URLs are cleared along with the views, so a later post does not pick up the
        // dismissed preview.
        streamPresenter.clearDetectedUrls()
    }

    override fun removeBlockedUserMessages(blockedUserId: String) {
        adapter?.removeBlockedUserMessages(blockedUserId)
        showToast(R.string.canvass_mute_user_confirmation)
        CanvassEventBus.blockUser(blockedUserId, cacheKey)
    }

    @UiThread
    override fun replaceUnpostedMessage(unpostedMessage: Message, postedMessage: Message) {
        // These two checks skip posted messages that belong to the other screen: a reply has a
        // non-blank replyId and is ignored on COMMENTS, and a top-level comment is ignored on
        // REPLIES.
        if (postedMessage.replyId.isNullOrBlank() || screenName != ScreenName.COMMENTS) {
            if (!postedMessage.replyId.isNullOrBlank() || screenName != ScreenName.REPLIES) {
                adapter?.let { adapter ->
                    val position = adapter.getIndexOfItem(unpostedMessage)
                    adapter.removeMessageFromAdapter(unpostedMessage)
                    this.let {
                        postedMessageStore.addPostedMessage(postedMessage)
                        // This guards against a duplicate when the posted message already arrived
                        // by another path.
                        if (!adapter.isItemInTheList(postedMessage) && position != -1) {
                            adapter.insert(postedMessage, position)
                            adapter.notifyItemInsertedSafely(position)
                        }
                        // Later previews go back to being inserted at the top.
                        newMessageIndex = 0
                        when (screenName) {
                            ScreenName.REPLIES, ScreenName.REPLY_DEEPLINK -> {
                                replyCount++
                                updateCountHeader(replyCount)
                                // The cache is keyed by the parent message, so other screens can
                                // show the new reply count.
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

    private fun hideImagePreview() {
        activity?.let {
            // A check on activity alone is not enough, because the fragment may still be detached.
            if (isAdded) {
                imagePreviewLayout.visibility = View.GONE
                inputState = InputState.INPUT_TYPE_TEXT
                showGifButton()
            }
        }
    }

    override fun showErrorSnackBar(@StringRes stringResourceId: Int) {
        val context = context ?: return

        if (isAdded) {
            Canvass.getInstance().toastDelegate.show(
                    context, streamView, ToastDelegate.Type.ERROR,
                    ToastDelegate.ToastInfo(
                            text = context.getString(stringResourceId),
                            actionText = context.getString(R.string.canvass_dismiss)
                    )
            )
        }
    }

    private fun scrollToTargetMessage(startingMessageId: String?) {
        startingMessageId?.let { startingMessageId ->
            if (startingMessageId.isNotBlank()) {
                // The scan runs from the first message slot to the end of the adapter, so any rows
                // above topIndexOfAdapter are never matched.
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

                // This swaps the raw count for a locale-formatted one; for example, 1234 becomes
                // "1,234" in a US locale. Because it is a plain string replace, any other
                // occurrence of the digits in the plural text is also rewritten.
                val headerCount = headerFormat?.replace(totalCount.toString(),
                        numberFormat.format(totalCount))
                // For screens other than comments or replies, headerCount is null, so the header
                // text is cleared.
                headerReactionsTextView.text = headerCount
            }
        }
    }

    @UiThread
    override fun updateInputTypesBasedOnAppConfig() {
        activity?.let {
            if (isAdded) {
                updateFeatureFlags()
            }
        }
    }

    override fun updateUserInfo() {
        // Focus is requested only when there is a pending update. The author image is reloaded
        // either way.
        if (hasPendingUpdate) {
            if (messageBox.isFocusable) {
                messageBox.requestFocus()
            }
        }
        loadAuthorImage()
    }

    override fun updateVisibleMessages(positionPresenceMap: Map<Int, MessagePresence>) {
        if (!presenceUpdatesPaused) {
            // The old map is captured before it is overwritten, so the payloads reflect only what
            // changed.
            val oldPositionPresenceMap = adapter?.positionPresenceMap ?: emptyMap()

            adapter?.positionPresenceMap = positionPresenceMap

            val payloadMap = MessagePresenceUtils.getPayloads(oldPositionPresenceMap,
                    positionPresenceMap)
            // Entries with a null payload are skipped, so positions that did not change are not
            // rebound.
            payloadMap.forEach { entry ->
                entry.value?.let { adapter?.notifyItemChangedSafely(entry.key, it) }
            }
        }
    }
}
