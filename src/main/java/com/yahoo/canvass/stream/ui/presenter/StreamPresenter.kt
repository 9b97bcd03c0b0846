/*
 * Drives a comment stream screen by turning user actions and screen requests into StreamInteractor
 * calls, launched on a main-thread coroutine scope, and sending each result back to a weakly held
 * StreamView. initializeStreamPresenter copies the context id and tag lists from CanvassParams and
 * resets the message-count baseline, and most later requests read those fields. One-off requests
 * go into requestJobs and polling loops into presenceJobs, so unsubscribe can clear both groups;
 * the link-preview request has its own job. Loading a first page can start polling through
 * subscribe, and its counts feed the view's new-message badge. Posting shows a local preview
 * first, which is later replaced by the server copy or marked as failed.
 */
package com.yahoo.canvass.stream.ui.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.EditText
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.common.coroutines.JobManager
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfigWrapper
import com.yahoo.canvass.stream.data.entity.count.MessagesCount
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.data.entity.gif.GifWrapper
import com.yahoo.canvass.stream.data.entity.heartbeat.Heartbeat
import com.yahoo.canvass.stream.data.entity.heartbeat.HeartbeatResponse
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.mute.BlockedUsersWrapper
import com.yahoo.canvass.stream.data.entity.post.Attribution
import com.yahoo.canvass.stream.data.entity.post.Mention
import com.yahoo.canvass.stream.data.entity.post.Post
import com.yahoo.canvass.stream.data.entity.post.PostDetails
import com.yahoo.canvass.stream.data.entity.post.PostResponse
import com.yahoo.canvass.stream.data.entity.presence.CanvassPresenceWrapper
import com.yahoo.canvass.stream.data.entity.presence.MessageIds
import com.yahoo.canvass.stream.data.entity.stream.CanvassContextTagsWrapper
import com.yahoo.canvass.stream.data.entity.stream.CanvassMessageWrapper
import com.yahoo.canvass.stream.data.entity.stream.CanvassMessages
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplyDeeplink
import com.yahoo.canvass.stream.data.entity.stream.StreamData
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.data.entity.user.UserResponseWrapper
import com.yahoo.canvass.stream.data.entity.vote.AbuseVote
import com.yahoo.canvass.stream.data.entity.vote.ClearVote
import com.yahoo.canvass.stream.data.entity.vote.DownVote
import com.yahoo.canvass.stream.data.entity.vote.UpVote
import com.yahoo.canvass.stream.data.entity.vote.Vote
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.NetworkUtils
import com.yahoo.canvass.stream.utils.StreamPresenterUtils
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.stream.utils.TagUtils
import com.yahoo.canvass.stream.utils.UrlStringUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import dagger.Lazy
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.JvmField
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.HttpException

@Singleton
class StreamPresenter @Inject constructor() {
    /**
     * Author of local preview messages in submitPost and the blocking user in blockNewUser.
     * getLoggedInUserDetails overwrites its name, id and image when the server returns a user with
     * a non-blank id.
     */
    @Inject
    lateinit var canvassUser: CanvassUser

    @Inject
    lateinit var interactor: StreamInteractor

    /**
     * Shared config whose pollingIntervalInSeconds sets the wait in both polling loops.
     * getClientAppConfig replaces it, or resets it to defaults when that fetch fails.
     */
    @Inject
    lateinit var appConfig: ClientAppConfig

    /**
     * Optional. When it is null, getLoggedInUserDetails falls back to the listener carried in
     * canvassParams.
     */
    @Inject
    @JvmField
    var userAuthenticationListener: UserAuthenticationListener? = null

    /**
     * Injected context used only for the network checks. The Context passed to
     * getLoggedInUserDetails is a separate one, and it is cast to Activity when a sign-in prompt
     * is needed.
     */
    @Inject
    lateinit var context: Context

    /**
     * Resolved on first get(). submitPost appends its selectedTags to the composite tag list that
     * root posts use.
     */
    @Inject
    lateinit var canvassTagsStore: Lazy<TrendingTagsStore>

    /**
     * Main-dispatcher scope, so every launch here runs on the main thread and view callbacks need
     * no thread switch.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    /**
     * Holds one-off requests such as loads, posts, votes and deletes, so unsubscribe can clear
     * them together. getLoggedInUserDetails and getDataForCommentsScreen launch directly on the
     * scope and are not added here.
     */
    private val requestJobs = JobManager(false)

    /**
     * Holds only polling loops. subscribe clears it when it has jobs before adding a new loop, so
     * an old poll is not left beside the new one.
     */
    private val presenceJobs = JobManager(false)

    /**
     * Weak so the singleton does not keep a finished screen alive. Each callback re-reads get(),
     * and a null result means the response is dropped.
     */
    internal var streamViewRef: WeakReference<StreamView>? = null
    /**
     * Set when the screen shows the replies of one message. Reply loads prefer its contextId over
     * this.contextId, and new replies inherit its tags.
     */
    var replyingToMessage: Message? = null
    /**
     * Source of the single mention attached to a reply whose text contains this author's nickname.
     */
    private var replyingToAuthor: Author? = null
    /**
     * Pending link-preview job. getSmartLinkForPreview cancels the previous one before launching
     * another, so at most one is kept here.
     */
    private var smartLinkJob: Job? = null
    /**
     * Delay in ms before a link preview is resolved, normally 2000. detectAndResolveLink sets it
     * to 0 for a pasted link or a link followed by a space, then restores 2000 once the request
     * has started.
     */
    private var smartLinkDelayMs: Int = 2000

    /**
     * Read by handleCanvassStreamResponse. When it is false, loading a first page never calls
     * subscribe.
     */
    private var isPollingAllowed: Boolean = false
    /**
     * Page size passed to every stream and reply request, and reused as the count for context
     * tags.
     */
    internal val repliesPageSize = 10

    /**
     * Screen configuration, read at call time by many methods. Replacing it with setCanvassParams
     * changes later requests but does not reset tags, contextId or counts the way
     * initializeStreamPresenter does.
     */
    internal var canvassParams: CanvassParams? = null
    var isPresenterInitialized: Boolean = false
        private set

    /**
     * -1 means no presence result yet. The first presence poll stores the server count here and in
     * previousMessageCount and reports nothing; later polls report the difference between the two.
     */
    internal var lastMessageCount = -1
    /**
     * Baseline for new-message counting. handleCanvassStreamResponse moves it up to
     * lastMessageCount when a fresh first page is shown. Example: with a baseline of 40 and a last
     * count of 45, a refresh sets the baseline to 45, so the next difference is measured from 45.
     */
    internal var previousMessageCount = -1

    /**
     * Tag list from canvassParams. For root posts it is passed to StringUtils.parseAndAddTags
     * together with unionWithTags and the composite tags; replies use the parent's tags instead.
     */
    internal var intersectionWithTags: List<String> = emptyList()
    private var unionWithTags: List<String> = emptyList()
    /**
     * Nullable because CanvassParams may supply null, in which case submitPost adds nothing from
     * it to the composite tags.
     */
    private var selectedTags: List<String>? = emptyList()
    /**
     * Stream id for root posts and root loads. A root post made while it is null is previewed but
     * never sent.
     */
    internal var contextId: String? = null

    /**
     * Attaches a view and sets the reply target in one call. A null view detaches, so later
     * results are dropped.
     */
    fun setStreamViewValues(view: WeakReference<StreamView>?, replyingToMessage: Message?) {
        streamViewRef = view
        this.replyingToMessage = replyingToMessage
    }

    fun setCanvassParams(canvassParams: CanvassParams?) {
        this.canvassParams = canvassParams
    }

    /**
     * Affects only later first-page loads. A poll that is already running continues until
     * unsubscribe or the next subscribe.
     */
    fun setIsPollingAllowed(isPollingAllowed: Boolean) {
        this.isPollingAllowed = isPollingAllowed
    }

    fun setReplyingToAuthor(replyingToAuthor: Author?) {
        this.replyingToAuthor = replyingToAuthor
    }

    /**
     * Forwards to the view while it is attached; otherwise does nothing.
     */
    internal fun handleMigrationData() {
        streamViewRef?.get()?.handleMigrationData()
    }

    /**
     * Forwards to the view while it is attached; otherwise does nothing.
     */
    internal fun handleReadOnlyMode() {
        streamViewRef?.get()?.handleReadOnlyMode()
    }

    /**
     * The offline check reports an error only when a view is attached. With no view the request is
     * launched even when offline.
     */
    fun getClientAppConfig() {
        if (!NetworkUtils.isNetworkAvailable(context) && hasAttachedView()) {
            streamViewRef?.get()?.onLoadError(null, R.string.canvass_no_network)
            return
        }
        requestJobs.add(coroutineScope.launch {
            interactor.getClientAppConfig()
                    .onSuccess { result ->
                        if (didAppConfigUpdateSuccessfully(result) && hasAttachedView()) {
                            streamViewRef?.get()?.apply {
                                handleAppConfigResponse()
                                updateInputTypesBasedOnAppConfig()
                            }
                        }
                    }
                    .onFailure { error ->
                        LoggingUtilsImpl.logHandledException(error)
                        // On failure the config falls back to defaults, so the attached view still
                        // gets handleAppConfigResponse and can set up its inputs.
                        appConfig.setupDefaultClientAppConfig()
                        if (hasAttachedView()) {
                            streamViewRef?.get()?.apply {
                                handleAppConfigResponse()
                                updateInputTypesBasedOnAppConfig()
                            }
                        }
                    }
        })
    }

    /**
     * Check with a side effect: it stores the config into appConfig when present and returns
     * whether it did so.
     */
    private fun didAppConfigUpdateSuccessfully(wrapper: ClientAppConfigWrapper): Boolean {
        wrapper.clientAppConfig?.let {
            appConfig.setClientAppConfig(it)
            return true
        }
        return false
    }

    /**
     * Text posts carry an empty details list rather than null. Labels are read from the view at
     * send time, so they are null when no view is attached.
     */
    fun setUpAndPostTextMessage(content: String?, replyToMessageId: String?) {
        val post = Post()
        post.postDetailsList = ArrayList(1)
        post.userText = content
        post.userLabels = streamViewRef?.get()?.getSelectedUserLabels()
        submitPost(post, replyToMessageId)
    }

    fun setUpAndPostLinkMessage(
        linkDetails: PostDetails,
        content: String?,
        replyToMessageId: String?
    ) {
        // Link posts carry exactly one PostDetails entry, the resolved link.
        val post = Post()
        val postDetailsList = ArrayList<PostDetails>(1)
        postDetailsList.add(linkDetails)
        post.postDetailsList = postDetailsList
        post.userText = content
        post.userLabels = streamViewRef?.get()?.getSelectedUserLabels()
        submitPost(post, replyToMessageId)
        // After submission detectedUrls and urlsResolved are emptied, so links typed next in the
        // composer are detected and resolved from scratch.
        urlsResolved.clear()
        detectedUrls.clear()
    }

    /**
     * Only the first entry of gif.gifs is posted. With no entries, or with no gifImages on the
     * first one, nothing is submitted and no preview appears.
     */
    fun setUpAndPostGifMessage(gif: Gif, content: String?, replyToMessageId: String?) {
        val gifs = gif.gifs
        val selectedGif: GifWrapper? =
            if (gifs != null && gifs.isNotEmpty()) gifs[0] else null
        selectedGif?.let { wrapper ->
            val post = Post()
            wrapper.gifImages?.let { imageMessageDetails ->
                val postDetailsList = ArrayList<PostDetails>()
                val postDetails = PostDetails()
                postDetails.type = "IMAGE"
                val image = ImageMessageDetailsImage()
                image.url = imageMessageDetails.url
                image.height = imageMessageDetails.height
                image.width = imageMessageDetails.width
                // The GIF is sent as an animated image with its own width, height and resolution
                // lists. The gif id, search term and attribution source travel in the details.
                image.mimeType = "image/gif"
                image.isAnimated = true

                val attribution = Attribution(source = "tenor")
                postDetails.attribution = attribution

                postDetails.gifId = gif.id
                postDetails.gifSearchTerm = gif.searchTerm
                // set message original resolutions
                image.imageMessageResolutions = imageMessageDetails.imageMessageResolutions
                // set message video resolutions
                image.videoResolutions = imageMessageDetails.videoResolutions
                postDetails.image = image
                postDetailsList.add(postDetails)
                post.postDetailsList = postDetailsList
                post.userText = content
                post.userLabels = streamViewRef?.get()?.getSelectedUserLabels()
                submitPost(post, replyToMessageId)
            }
        }
    }

    private fun submitPost(post: Post, replyToMessageId: String?) {
        // Local message that the view shows at once as unposted. handlePostResponse or
        // onPostMessageFailure later replaces it or marks it failed.
        val message = Message(post, canvassUser)
        // Context title and URL come from the global CanvassParamsProvider, not from this
        // presenter's canvassParams.
        post.contextDisplayText = CanvassParamsProvider.canvassParams?.displayTitle
        post.contextUrl = CanvassParamsProvider.canvassParams?.contextUrl

        // Composite tags are the screen's selectedTags, if any, followed by the trending-tags
        // store selection. Duplicates are not removed here: selectedTags [a] and store [a, b] give
        // [a, a, b].
        val compositeTags: MutableList<String> = mutableListOf()
        selectedTags?.let {
            compositeTags.addAll(it)
        }
        compositeTags.addAll(canvassTagsStore.get().selectedTags)

        val contextId: String? = this.contextId
        // Precondition: every setUpAndPost* method copies its content into userText, so a null
        // content throws at this assertion.
        val userText: String = post.userText!!

        var authorNickname: String? = null
        var authorId: String? = null
        // Mention data is taken from replyingToAuthor only when it is set; otherwise no mention
        // can be added.
        if (replyingToAuthor != null) {
            authorNickname = replyingToAuthor?.nickname
            authorId = replyingToAuthor?.id
        }
        val replyingToMessage: Message? = replyingToMessage
        // A post is a reply only when the reply id is non-blank and replyingToMessage is set.
        // Otherwise it goes to the root stream, even if a reply id was passed.
        if (!replyToMessageId.isNullOrBlank() && replyingToMessage != null) {
            // replies take the tags of the message they answer
            post.tags = StringUtils.parseAndAddTags(userText, replyingToMessage.tags, null, null)
            // The reply is sent to the parent's context id, which may differ from this.contextId.
            val contextID = replyingToMessage.contextId
            // A mention is attached only when the text contains the nickname. Example: replying to
            // nickname "reader42" with "thanks reader42" adds Mention(id, "reader42"), while
            // "thanks" adds none.
            if (!userText.isBlank() && !authorId.isNullOrBlank() && !authorNickname.isNullOrBlank() && userText.contains(
                    authorNickname
                )
            ) {
                with(ArrayList<Mention>()) {
                    add(Mention(authorId, authorNickname))
                    post.mentions = this
                }
            }
            postReply(contextID, replyToMessageId, post, message)
        } else {
            // adding selected tags for root stream
            post.tags = StringUtils.parseAndAddTags(
                userText,
                intersectionWithTags,
                unionWithTags,
                compositeTags
            )
            // without a context id the message is not posted
            if (contextId != null) {
                postMessage(contextId, post, message)
            }
        }

        // The preview is shown on both paths, including a root post that was not sent because
        // contextId was null.
        if (hasAttachedView()) {
            streamViewRef?.get()?.previewNewMessage(message)
        }
    }

    /**
     * Loads one page of replies. The context id prefers replyingToMessage.contextId and falls back
     * to this.contextId. When no context id or no reply id is available, nothing is requested and
     * the view gets no callback.
     */
    fun getRepliesForAMessage(
        replyToMessageId: String?,
        sortBy: String?,
        index: String?,
        isLoadingOldMessages: Boolean,
        shouldUpdateCount: Boolean = true
    ) {
        if (!NetworkUtils.isNetworkAvailable(context) && hasAttachedView()) {
            streamViewRef?.get()?.onLoadError(null, R.string.canvass_no_network)
            return
        }
        val contextId =
            if (replyingToMessage == null || replyingToMessage?.contextId == null) {
                this.contextId
            } else {
                replyingToMessage?.contextId
            }
        if (contextId != null && replyToMessageId != null) {
            requestJobs.add(coroutineScope.launch {
                interactor.getRepliesForAMessage(
                    contextId, replyToMessageId, sortBy,
                    index, repliesPageSize
                )
                    .onSuccess { result ->
                        val canvassReplies: List<Message>? = result.canvassReplies
                        // Passing false refreshes replies without touching the header counts.
                        // Missing counts are shown as 0.
                        if (shouldUpdateCount) {
                            streamViewRef?.get()
                                ?.handleTotalMessageCount(
                                    result.totalMessageCount?.count
                                        ?: 0,
                                    result.totalMessageCount?.readingUsersCount
                                        ?: 0
                                )
                        }
                        // The reply id is passed on so a first page can start reply-count polling
                        // through subscribe.
                        handleCanvassStreamResponse(
                            canvassReplies, replyToMessageId,
                            sortBy, isLoadingOldMessages
                        )
                    }
                    .onFailure { error ->
                        if (hasAttachedView()) {
                            streamViewRef?.get()?.onLoadError(error, R.string.canvass_error)
                        }
                    }
            })
        }
    }

    /**
     * Fetches older replies newest first and reverses them before adding them above the list.
     * Example: server order [r5, r4, r3] is added as [r3, r4, r5]. There is no network check here,
     * and failures are only logged.
     */
    fun getPreviousRepliesForAMessage(replyToMessageId: String?, index: String?) {
        val contextId =
            if (replyingToMessage == null || replyingToMessage?.contextId == null) {
                this.contextId
            } else {
                replyingToMessage?.contextId
            }
        if (contextId != null && replyToMessageId != null) {
            requestJobs.add(coroutineScope.launch {
                interactor.getRepliesForAMessage(
                    contextId, replyToMessageId, "createdAtDesc",
                    index, repliesPageSize
                )
                    .onSuccess { result ->
                        val canvassReplies: List<Message> =
                            result.canvassReplies?.asReversed() ?: ArrayList()
                        streamViewRef?.get()?.addToTop(canvassReplies)
                    }
                    .onFailure { error -> LoggingUtilsImpl.logHandledException(error) }
            })
        }
    }

    /**
     * The loop condition is a parameter fixed at launch, so with true it polls until its job is
     * cancelled through presenceJobs. With false it makes no request, but a finished job is still
     * added.
     */
    private fun getNewRepliesCount(
        contextId: String?,
        replyToMessageId: String,
        sortBy: String?,
        index: String?,
        excludeCurrentUser: Boolean,
        isPollingEnabled: Boolean
    ) {
        presenceJobs.add(coroutineScope.launch {
            while (isPollingEnabled) {
                // The wait comes first, so the first count arrives one interval after subscribing.
                // Example: an interval of 10 s gives requests at about 10 s and 20 s, plus request
                // time.
                delay(appConfig.pollingIntervalInSeconds * 1000L)
                // Each loop turn takes only the first result from the polling flow; the while loop
                // supplies the repetition.
                interactor.pollForNewRepliesCount(
                    contextId, replyToMessageId,
                    sortBy, index, excludeCurrentUser, false
                ).first()
                    .onSuccess { result ->
                        handleCountPollingResponse(result.countWrapper)
                    }
                    .onFailure { error ->
                        LoggingUtilsImpl.logHandledException(error)
                    }
            }
        })
    }

    /**
     * A missing count object or missing fields become 0 before they reach the view.
     */
    internal fun handleCountPollingResponse(messagesCount: MessagesCount?) {
        val count = messagesCount?.count ?: 0
        val typingUsersCount = messagesCount?.typingUsersCount ?: 0
        val readingUsersCount = messagesCount?.readingUsersCount ?: 0
        if (hasAttachedView()) {
            streamViewRef?.get()?.handleNewMessageCount(count, typingUsersCount, readingUsersCount)
        }
    }

    /**
     * contextId is passed through even when null. On success handlePostResponse receives a null
     * contextId, which makes it read response.reply.
     */
    private fun postReply(
        contextId: String?,
        replyToMessageId: String,
        post: Post,
        message: Message
    ) {
        requestJobs.add(coroutineScope.launch {
            interactor.postReply(contextId, replyToMessageId, post)
                .onSuccess { response: PostResponse? ->
                    handlePostResponse(response, message, null)
                }
                .onFailure { error ->
                    LoggingUtilsImpl.logHandledException(error)
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.onPostMessageFailure(error, message, R.string.canvass_error)
                    }
                }
        })
    }

    /**
     * The non-null contextId passed on success makes handlePostResponse read response.message
     * instead of response.reply.
     */
    private fun postMessage(
        contextId: String,
        post: Post,
        message: Message
    ) {
        requestJobs.add(coroutineScope.launch {
            interactor.postMessage(contextId, post)
                .onSuccess { response: PostResponse? ->
                    handlePostResponse(response, message, contextId)
                }
                .onFailure { error ->
                    LoggingUtilsImpl.logHandledException(error)
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.onPostMessageFailure(error, message, R.string.canvass_error)
                    }
                }
        })
    }

    /**
     * Settles the local message. A null response or a missing posted message marks it failed.
     * Otherwise it logs a creation event, swaps in the server message and, for root messages,
     * notifies the stream listener.
     */
    internal fun handlePostResponse(response: PostResponse?, message: Message, contextId: String?) {
        if (response == null) {
            if (hasAttachedView()) {
                streamViewRef?.get()?.onPostMessageFailure(null, message, R.string.canvass_error)
            }
            return
        }
        // contextId doubles as a flag here: non-blank means a root post, so response.message is
        // read; null or blank means a reply, so response.reply is read.
        val postedMessage: Message? = if (!contextId.isNullOrBlank()) response.message else response.reply
        if (postedMessage == null) {
            if (hasAttachedView()) {
                streamViewRef?.get()?.onPostMessageFailure(null, message, R.string.canvass_error)
            }
            return
        }
        val data = Analytics.populateCommonParams(
            Analytics.Itc.STAYING,
            MessageUtils.getScoreAlgo(postedMessage),
            "cmmt_msg",
            "message"
        )
        // Example: a message with a blank replyId gives level 0 and msg_id = messageId, and a
        // reply gives level 1 and msg_id = replyId. If MessageUtils finds an author mention in the
        // content, the level becomes 2 whatever it was.
        val isRootMessage = postedMessage.replyId.isNullOrBlank()
        var replyLevel = if (isRootMessage) 0 else 1
        data["msg_id"] = if (isRootMessage) postedMessage.messageId else postedMessage.replyId
        val details = postedMessage.details
        if (details != null && MessageUtils.containsAuthorMention(postedMessage.meta, details.content)) {
            // mentioning an author raises the reply level to 2
            replyLevel = 2
        }
        data["reply_lv"] = replyLevel
        // Levels 1 and 2 record messageId as the received message id; level 0 records an empty
        // string.
        if (replyLevel == 1 || replyLevel == 2) {
            data["rcv_msg_id"] = postedMessage.messageId
        } else {
            data["rcv_msg_id"] = ""
        }
        // custom_prop_info is added only when the host supplied custom logging data.
        if (canvassParams?.customLoggingData != null) {
            data["custom_prop_info"] = canvassParams?.customLoggingData
        }
        Analytics.logEvent("canvass_comment_created", true, Config.EventTrigger.UNCATEGORIZED, data)
        if (hasAttachedView()) {
            streamViewRef?.get()?.replaceUnpostedMessage(message, postedMessage)
        }
        // Only root messages reach onCommentPosted; replies are not reported to the listener.
        if (postedMessage.replyId.isNullOrBlank()) {
            canvassParams?.streamEventsListener?.onCommentPosted(canvassParams!!, postedMessage)
        }
    }

    /**
     * URLs found in the composer, in first-seen order and without duplicates. Only the last entry
     * is considered for a preview.
     */
    val detectedUrls: MutableList<String> = ArrayList()
    /**
     * Checked before a preview request so a link already resolved is not requested again.
     */
    internal val urlsResolved: MutableList<String> = ArrayList()
    /**
     * Links whose preview request threw while starting. Later passes skip them until the composer
     * holds no links, which empties this list.
     */
    internal val urlsFailed: MutableList<String> = ArrayList()

    /**
     * Linkify marks web URLs in the text, the spans are read, and each included URL has its span
     * removed and is added to detectedUrls if new. Text with no links resets all three lists.
     */
    fun detectAndResolveLink(editText: EditText, fromPaste: Boolean) {
        val spannableText: Editable = editText.editableText
        Linkify.addLinks(editText, Linkify.WEB_URLS)
        val urls: Array<URLSpan> = editText.urls

        if (urls.isEmpty()) {
            detectedUrls.clear()
            urlsResolved.clear()
            urlsFailed.clear()
            return
        }

        for (u: URLSpan in urls) {
            val url = u.url
            if (!UrlStringUtils.shouldIncludeUrl(url)) {
                continue
            }
            // no delay when a space follows the link or it was pasted
            if (isSpaceDetected(spannableText, u) || fromPaste) {
                smartLinkDelayMs = 0
            }
            spannableText.removeSpan(u)
            if (!detectedUrls.contains(url)) {
                detectedUrls.add(url)
            }
        }
        // Implementation of logging count of smartlinks detected
        val data = Analytics.populateCommonParams(
            null,
            null,
            "cmmt_link",
            "detect link"
        )
        // The detection event is logged on every pass that finds links, and it counts all distinct
        // URLs seen so far, not only new ones.
        data["context"] = contextId
        data["tags"] = CanvassParamsProvider.tags
        data["count"] = detectedUrls.size
        Analytics.logEvent("canvass_compose_smartlink_detected", true, Config.EventTrigger.UNCATEGORIZED, data)

        // A preview is requested only for the latest detected URL, and only if it has neither
        // resolved nor failed.
        if (detectedUrls.isNotEmpty() && detectedUrls.last().let {
                !urlsResolved.contains(it) && !urlsFailed.contains(
                    it
                )
            }) {
            try {
                // request for latest added link
                val url = detectedUrls.last().lowercase(Locale.ENGLISH)
                getSmartLinkForPreview(smartLinkDelayMs, url)
                // The delay is restored to 2000 ms right after the request starts, so an immediate
                // request applies only once.
                smartLinkDelayMs = 2000
            } catch (ex: Throwable) {
                urlsFailed.add(detectedUrls.last())
                LoggingUtilsImpl.logHandledException(ex)
            }
        }
    }

    /**
     * Returns true when the character right after the span is a space. Example: in "see a.com
     * next" the span ends at 9 and text[9] is ' ', so true. A link at the very end gives false
     * because the index equals the length.
     */
    @VisibleForTesting
    fun isSpaceDetected(spannableText: Editable, span: URLSpan?): Boolean {
        val index: Int = spannableText.getSpanEnd(span)
        val result: Boolean = index < spannableText.length && spannableText[index] == ' '
        return result
    }

    private fun getSmartLinkForPreview(delayMs: Int, url: String) {
        // Blank URLs are ignored without cancelling anything.
        if (url.isBlank()) {
            return
        }
        // A pending preview is cancelled first, even when this URL is already resolved and no new
        // job follows.
        cancelSmartLinkRequest()
        if (!urlsResolved.contains(url)) {
            smartLinkJob = coroutineScope.launch {
                resolveSmartLink(delayMs, url)
            }
        }
    }

    /**
     * With nothing pending it only resets the field.
     */
    fun cancelSmartLinkRequest() {
        smartLinkJob?.cancel()
        smartLinkJob = null
    }

    /**
     * Confirms the session with the server and sets UserAuthUtils.authStatus: VERIFIED for any
     * user response, UNVERIFIED for no user or an error. The profile is copied into canvassUser
     * only when the id is non-blank. This job is not added to requestJobs.
     */
    @SuppressLint("CheckResult")
    fun getLoggedInUserDetails(context: Context, showAuthenticationErrorUI: Boolean) {
        // Being offline is detected only when a view is attached. The snackbar appears only if
        // showAuthenticationErrorUI is true, but the method returns either way.
        if (!NetworkUtils.isNetworkAvailable(
                this.context
            ) && hasAttachedView()
        ) {
            if (showAuthenticationErrorUI) {
                streamViewRef?.get()?.showErrorSnackBar(R.string.canvass_no_network)
            }
            return
        }

        coroutineScope.launch {
            interactor.getLoggedInUserDetails()
                .onSuccess { result: UserResponseWrapper ->
                    val userResponse: Author? = result.userResponse
                    if (userResponse != null) {
                        if (!userResponse.id.isNullOrBlank()) {
                            UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.VERIFIED
                            canvassUser.authorName = userResponse.displayName
                            canvassUser.authorId = userResponse.id
                            canvassUser.authorImage = userResponse.profileImage
                            if (hasAttachedView()) {
                                streamViewRef?.get()?.updateUserInfo()
                            }
                        } else {
                            // A user response with a blank id still counts as verified but leaves
                            // canvassUser unchanged.
                            UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.VERIFIED
                        }
                    } else {
                        UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
                        // The injected listener wins; the one in canvassParams is used only when
                        // none was injected.
                        var listener: UserAuthenticationListener? = userAuthenticationListener
                        if (listener == null) {
                            listener = canvassParams?.userAuthenticationListener
                        }
                        if (showAuthenticationErrorUI && listener != null) {
                            // The sign-in prompt appears only when the caller asked for error UI,
                            // so background checks stay silent.
                            listener.userActionRequiresSignIn(context as Activity)
                        }
                    }
                }
                .onFailure { error ->
                    UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
                    if (hasAttachedView() && showAuthenticationErrorUI) {
                        streamViewRef?.get()?.showErrorSnackBar(R.string.canvass_error)
                    }
                    // Not logging certain exceptions
                    if (error is HttpException) {
                        // Some HTTP status codes are left out of the handled-exception log; every
                        // other failure is logged.
                        if (error.code() != 1337 &&
                            error.code() != 1337
                        ) {
                            // Logging all other exceptions
                            LoggingUtilsImpl.logHandledException(error)
                        }
                    } else {
                        // Logging all other exceptions
                        LoggingUtilsImpl.logHandledException(error)
                    }
                }
        }
    }

    /**
     * Fire-and-forget: success is ignored and failures are only logged. It uses the passed params'
     * context id, not this.contextId.
     */
    fun createHeartbeat(canvassParams: CanvassParams, heartbeat: Heartbeat) {
        requestJobs.add(coroutineScope.launch {
            interactor.createHeartbeat(canvassParams.contextId, heartbeat)
                .onSuccess { response: HeartbeatResponse -> }
                .onFailure { error ->
                    LoggingUtilsImpl.logHandledException(error)
                }
        })
    }

    /**
     * Routes a page of messages. Null does nothing. A first page shows the list or the empty state
     * and may start polling. A later page is appended at the bottom, or the empty state is shown.
     */
    private fun handleCanvassStreamResponse(
        canvassMessages: List<Message>?,
        replyToMessageId: String,
        sortBy: String?,
        isLoadPrevious: Boolean
    ) {
        if (canvassMessages != null) {
            if (!isLoadPrevious) {
                if (canvassMessages.isEmpty()) {
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.onEmptyStream()
                    }
                } else {
                    if (hasAttachedView()) {
                        // Get previous message count from last message count
                        previousMessageCount = lastMessageCount
                        streamViewRef?.get()?.handleNewMessagesFromPolling(canvassMessages.toMutableList())
                    }
                }
                // Polling starts from the first message's index, or from an empty index when the
                // page is empty. A blank replyToMessageId (the root stream) leads subscribe to
                // presence polling; otherwise it leads to reply-count polling.
                if (isPollingAllowed) {
                    subscribe(
                        replyToMessageId, sortBy, if (canvassMessages.isNotEmpty())
                            canvassMessages[0].index else "",
                        true
                    )
                }
            } else {
                if (hasAttachedView()) {
                    if (canvassMessages.isNotEmpty()) {
                        streamViewRef?.get()
                            ?.addToBottom(canvassMessages.toMutableList())
                    } else {
                        streamViewRef?.get()?.onEmptyStream()
                    }
                }
            }
        }
    }

    /**
     * A non-null deletedMessage means success: the view removes the message and the listener is
     * told. Null means failure, and only the view is told.
     */
    private fun handleDeleteResponse(message: Message, deletedMessage: Message?) {
        if (deletedMessage != null) {
            if (hasAttachedView()) {
                streamViewRef?.get()?.onMessageDeleted(message, true)
            }
            canvassParams?.streamEventsListener?.onCommentDeleted(canvassParams!!, message)
        } else {
            if (hasAttachedView()) {
                streamViewRef?.get()?.onMessageDeleted(message, false)
            }
        }
    }

    private fun handleVoteResponse(vote: Vote?) {
    }

    /**
     * Offline with an attached view reports an error and stops. Otherwise the tag query is built
     * and the request launched.
     */
    fun getTrendingTags(selectedTags: List<String>) {
        if (!NetworkUtils.isNetworkAvailable(context) && hasAttachedView()) {
            streamViewRef?.get()?.onLoadError(null, R.string.canvass_no_network)
            return
        }
        getTrendingTagsSubscription(selectedTags)
    }

    /**
     * The query is built from the stream's base query plus the tags, then URL-encoded. The
     * launched call gets both the encoded query and the raw tag list.
     */
    private fun getTrendingTagsSubscription(selectedTags: List<String>) {
        var query: String = appendAdditionalTagsToSearchQuery(selectedTags)
        query = UrlStringUtils.encode(query)
        requestJobs.add(coroutineScope.launch {
            getTrendingTagsSubscription(query, selectedTags)
        })
    }

    /**
     * Base query derived from the current canvassParams; without params it is an empty string.
     */
    @VisibleForTesting
    fun getStreamByTagsQuery(): String {
        return TagUtils.getTagsByQuery(canvassParams ?: return "")
    }

    /**
     * Each tag adds an and-clause. Example: base Q with tags [x, y] gives Q and (tag="x") and
     * (tag="y"). With no params the result starts with " and".
     */
    @VisibleForTesting
    fun appendAdditionalTagsToSearchQuery(tags: List<String>): String {
        val searchQuery = StringBuilder(getStreamByTagsQuery())
        tags.forEach {
            searchQuery.append(" and (tag=\"$it\")")
        }
        return searchQuery.toString()
    }

    /**
     * First page of root comments: an empty index, no type, and sortBy used for both messages and
     * replies.
     */
    private suspend fun getCommentsData(
        namespace: String?,
        sortBy: String?,
        containTags: String,
        filterTags: String?
    ): Result<CanvassMessages> {
        return interactor.getStreamWithRepliesByContext(
            contextId, namespace, sortBy, "", repliesPageSize,
            null, containTags, filterTags, sortBy
        )
    }

    /**
     * Context tags reuse the replies page size as their count.
     */
    private suspend fun getContextTagsData(): Result<CanvassContextTagsWrapper> {
        return interactor.getTagsForContext(contextId, repliesPageSize)
    }

    /**
     * Should run before loads that depend on contextId and the tag lists. Resetting both counts to
     * -1 makes the next presence poll set a fresh baseline instead of comparing against an earlier
     * stream.
     */
    fun initializeStreamPresenter(canvassParams: CanvassParams) {
        this.canvassParams = canvassParams
        intersectionWithTags = canvassParams.intersectionWithTags
        unionWithTags = canvassParams.unionWithTags
        selectedTags = canvassParams.selectedTags
        contextId = canvassParams.contextId
        isPresenterInitialized = true
        lastMessageCount = -1
        previousMessageCount = -1
    }

    /**
     * Clears both job groups. The link-preview job is handled separately by
     * cancelSmartLinkRequest.
     */
    fun unsubscribe() {
        requestJobs.clear()
        presenceJobs.clear()
    }

    /**
     * Chooses the kind of polling. A blank reply id polls root-stream presence, only when online
     * and params exist. Otherwise it polls the reply count of that message. Any earlier poll is
     * cleared first.
     */
    fun subscribe(replyId: String?, sortBy: String?, index: String?, excludeCurrentUser: Boolean) {
        if (presenceJobs.hasManagedJobs()) {
            presenceJobs.clear()
        }

        // An interval of 0 or less disables reply-count polling; presence polling does not read
        // this flag.
        val isPollingEnabled = appConfig.pollingIntervalInSeconds > 0
        if (replyId.isNullOrBlank()) {
            // for root stream
            if (NetworkUtils.isNetworkAvailable(context) && canvassParams != null) {
                getNewCanvassPresence()
            }
        } else {
            // for comment/reply stream fetch count for polling
            val contextId: String? =
                if (replyingToMessage == null) this.contextId else replyingToMessage?.contextId
            getNewRepliesCount(
                contextId,
                replyId,
                sortBy,
                index,
                excludeCurrentUser,
                isPollingEnabled
            )
        }
    }

    /**
     * Endless loop: wait one interval, send the ids of the visible messages, retry failures with
     * backoff, then update presence and the new-message count. It returns without polling when
     * namespace or contextId is missing.
     */
    @VisibleForTesting
    fun getNewCanvassPresence() {
        val namespace = canvassParams?.namespace ?: return
        val contextId = canvassParams?.contextId ?: return
        val containTags = TagUtils.getContainTags(canvassParams?.unionWithTags ?: emptyList())
        presenceJobs.add(
            coroutineScope.launch {
                while (true) {
                    val pollingIntervalInSeconds = appConfig.pollingIntervalInSeconds
                    // The interval is read on every turn, so a config update changes the next
                    // wait.
                    delay(pollingIntervalInSeconds * 1000L)
                    // Visible messages are re-read on every turn. With no view the request goes
                    // out with an empty map.
                    val visibleMessagesMap =
                        streamViewRef?.get()?.getVisibleMessagesMap(true, false)
                            ?: emptyMap()
                    val ids = MessageIds(visibleMessagesMap)
                    val getCanvassPresence: suspend () -> Result<CanvassPresenceWrapper> = {
                        interactor.getCanvassPresence(namespace, contextId, ids, containTags)
                    }
                    // retry with exponential backoff unless the host could not be resolved
                    val maxRetries = 3
                    val backoffFactor = 2.0
                    var retryCount = 0
                    var canvassWrapperResult = getCanvassPresence()
                    while (canvassWrapperResult.isFailure &&
                        canvassWrapperResult.exceptionOrNull() !is UnknownHostException &&
                        retryCount < maxRetries
                    ) {
                        retryCount++
                        delay(backoffFactor.pow(retryCount).toLong() * 1000)
                        canvassWrapperResult = getCanvassPresence()
                    }
                    canvassWrapperResult
                        .onSuccess { result: CanvassPresenceWrapper ->
                            StreamPresenterUtils.addPositionsToCanvassPresenceWrapper(
                                visibleMessagesMap,
                                result
                            )
                            result.canvassPresence?.let {
                                if (hasAttachedView()) {
                                    // A missing or empty position map is not pushed to the view.
                                    it.positionPresenceMap?.takeUnless { it.isEmpty() }
                                        ?.let { updatedPresenceMap ->
                                            streamViewRef?.get()?.updateVisibleMessages(
                                                updatedPresenceMap
                                            )
                                        }
                                    // Example: a first poll of 40 sets last and previous to 40 and
                                    // reports nothing. A next poll of 45 sets last to 45 and sends
                                    // the view calculateNewMessageCount(40, 45). Previous stays 40
                                    // until a first page moves it.
                                    if (lastMessageCount == -1) {
                                        // for first time
                                        lastMessageCount = it.messageCount
                                        previousMessageCount = it.messageCount
                                    } else {
                                        // not the first time -- update last with the new count
                                        lastMessageCount = it.messageCount
                                        val messageCountDiff =
                                            StreamPresenterUtils.calculateNewMessageCount(
                                                previousMessageCount,
                                                lastMessageCount
                                            )
                                        streamViewRef?.get()
                                            ?.handleNewMessageCount(
                                                messageCountDiff,
                                                it.typingUsersCount,
                                                it.readingUsersCount
                                            )
                                    }
                                }
                            }
                        }
                        .onFailure { error -> LoggingUtilsImpl.logHandledException(error) }
                }
            })
    }

    /**
     * On success the view drops that user's messages locally; on failure it shows a load error.
     */
    fun blockNewUser(blockedUserId: String) {
        requestJobs.add(coroutineScope.launch {
            interactor.blockNewUser(canvassUser.authorId, blockedUserId)
                .onSuccess { result: BlockedUsersWrapper ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.removeBlockedUserMessages(blockedUserId)
                    }
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.onLoadError(error, R.string.canvass_error)
                    }
                }
        })
    }

    /**
     * replyId is the message's replyId for replies and an empty string for root messages. The
     * listener hears only about successes, and failures are logged and passed on only while a view
     * is attached.
     */
    fun downVote(message: Message) {
        val replyId = if (message.isReply()) message.replyId else ""
        requestJobs.add(coroutineScope.launch {
            interactor.downVote(message.contextId, message, replyId)
                .onSuccess { result: DownVote ->
                    handleVoteResponse(result.vote)
                    canvassParams?.streamEventsListener?.onDownVote(canvassParams!!, message)
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(error.message!!)
                        LoggingUtilsImpl.logHandledException(error)
                    }
                }
        })
    }

    /**
     * Same rules as downVote: replyId is empty for root messages, and onUpVote is called only
     * after success.
     */
    fun upVote(message: Message) {
        val replyId = if (message.isReply()) message.replyId else ""
        requestJobs.add(coroutineScope.launch {
            interactor.upVote(message.contextId, message, replyId)
                .onSuccess { result: UpVote ->
                    handleVoteResponse(result.vote)
                    canvassParams?.streamEventsListener?.onUpVote(canvassParams!!, message)
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(error.message!!)
                        LoggingUtilsImpl.logHandledException(error)
                    }
                }
        })
    }

    /**
     * Same rules as downVote: replyId is empty for root messages, and onClearVote is called only
     * after success.
     */
    fun clearVote(message: Message) {
        val replyId = if (message.isReply()) message.replyId else ""
        requestJobs.add(coroutineScope.launch {
            interactor.clearVote(message.contextId, message, replyId)
                .onSuccess { result: ClearVote ->
                    handleVoteResponse(result.vote)
                    canvassParams?.streamEventsListener?.onClearVote(canvassParams!!, message)
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(error.message!!)
                        LoggingUtilsImpl.logHandledException(error)
                    }
                }
        })
    }

    /**
     * The reason is sent along with the vote. Unlike the other votes, no stream listener is called
     * on success.
     */
    fun abuseVote(message: Message, reason: String?) {
        val replyId = if (message.isReply()) message.replyId else ""
        requestJobs.add(coroutineScope.launch {
            interactor.abuseVote(message.contextId, message, replyId, reason)
                .onSuccess { result: AbuseVote ->
                    handleVoteResponse(result.vote)
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(error.message!!)
                        LoggingUtilsImpl.logHandledException(error)
                    }
                }
        })
    }

    /**
     * A 404 is treated as already deleted and handled as success using the local message. Other
     * failures mark the deletion failed. Failures are ignored when no view is attached.
     */
    fun deleteComment(message: Message) {
        requestJobs.add(coroutineScope.launch {
            interactor.deleteComment(message.namespace, message.contextId, message.messageId)
                .onSuccess { result: PostResponse ->
                    handleDeleteResponse(message, result.message)
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        if (error is HttpException && error.code() == 404) {
                            handleDeleteResponse(message, message)
                        } else {
                            streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(error.message!!)
                            LoggingUtilsImpl.logHandledException(error)
                            handleDeleteResponse(message, null)
                        }
                    }
                }
        })
    }

    /**
     * Same rules as deleteComment, but it sends the replyId and reads result.reply on success.
     */
    fun deleteReply(message: Message) {
        requestJobs.add(coroutineScope.launch {
            interactor.deleteReply(
                message.namespace, message.contextId, message.messageId,
                message.replyId
            )
                .onSuccess { result: PostResponse ->
                    handleDeleteResponse(message, result.reply)
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        if (error is HttpException && error.code() == 404) {
                            handleDeleteResponse(message, message)
                        } else {
                            streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(error.message!!)
                            LoggingUtilsImpl.logHandledException(error)
                            handleDeleteResponse(message, null)
                        }
                    }
                }
        })
    }

    /**
     * True only while a reference is set and its view has not been collected.
     */
    internal fun hasAttachedView(): Boolean {
        return streamViewRef?.get() != null
    }

    /**
     * Clears the [detectedUrls] list.
     */
    fun clearDetectedUrls() {
        // urlsResolved and urlsFailed are left as they are.
        detectedUrls.clear()
    }

    // Get Deeplinked message
    fun getMessageForDeepLink(canvassParams: CanvassParams) {
        // A response without a message produces no callback; failures show a load error.
        requestJobs.add(coroutineScope.launch {
            interactor.getMessageDeeplinkResponse(
                canvassParams.namespace,
                canvassParams.contextId, canvassParams.deepLinkMessageId
            )
                .onSuccess { result: CanvassMessageWrapper ->
                    val deeplinkMessage = result.message
                    if (deeplinkMessage != null) {
                        if (hasAttachedView()) {
                            streamViewRef?.get()?.handleDeeplinkMessageResponse(deeplinkMessage)
                        }
                    }
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.onLoadError(error, R.string.canvass_error)
                    }
                }
        })
    }

    /**
     * A null reply list produces no callback; failures show a load error.
     */
    fun getRepliesForDeepLink(canvassParams: CanvassParams) {
        requestJobs.add(coroutineScope.launch {
            interactor.getReplyDeeplinkResponse(
                canvassParams.namespace,
                canvassParams.contextId, canvassParams.deepLinkMessageId,
                canvassParams.deepLinkReplyId
            )
                .onSuccess { result: CanvassReplyDeeplink ->
                    val canvassReplyDeeplinks = result.canvassReplyDeeplinks
                    if (canvassReplyDeeplinks != null) {
                        if (hasAttachedView()) {
                            streamViewRef?.get()
                                ?.handleDeeplinkReplyResponse(canvassReplyDeeplinks, false)
                        }
                    }
                }
                .onFailure { error ->
                    if (hasAttachedView()) {
                        streamViewRef?.get()?.onLoadError(error, R.string.canvass_error)
                    }
                }
        })
    }

    // Load Canvas SDK data on Stream screen
    @SuppressLint("CheckResult")
    fun getDataForCommentsScreen(sortBy: String?, trendingTags: List<String>) {
        // Loads comments and context tags in parallel and continues only if both succeed. If
        // either fails, the comments error is reported first, otherwise the tags error. Results
        // are dropped when the view has detached.
        if (!NetworkUtils.isNetworkAvailable(context) && hasAttachedView()) {
            streamViewRef?.get()?.onLoadError(null, R.string.canvass_no_network)
            return
        }
        val namespace: String? = canvassParams?.namespace
        val containTags = TagUtils.getContainTags(canvassParams?.unionWithTags ?: emptyList())
        val filterTags = TagUtils.getFilterTags(
            canvassParams?.intersectionWithTags ?: emptyList(),
            trendingTags
        )
        // Launched directly on the scope rather than through requestJobs, so unsubscribe does not
        // clear it.
        coroutineScope.launch {
            val commentsDeferred = async {
                getCommentsData(namespace, sortBy, containTags, filterTags)
            }
            val contextTagsDeferred = async {
                getContextTagsData()
            }
            // Both results are awaited before the view check, so the screen waits for the slower
            // of the two calls.
            val commentsResult = commentsDeferred.await()
            val contextTagsResult = contextTagsDeferred.await()
            if (!hasAttachedView()) {
                return@launch
            }
            if (!commentsResult.isFailure && !contextTagsResult.isFailure) {
                val streamData = StreamData(commentsResult.getOrNull(), contextTagsResult.getOrNull())
                // The first page goes through handleCanvassStreamResponse with an empty reply id,
                // which may start presence polling, before the full data reaches the view.
                handleCanvassStreamResponse(
                    streamData.canvassMessagesWrapper?.canvassMessages, "",
                    sortBy, false
                )
                streamViewRef?.get()?.handleCommentsData(streamData)
            } else {
                streamViewRef?.get()?.onLoadError(
                    commentsResult.exceptionOrNull() ?: contextTagsResult.exceptionOrNull(),
                    R.string.canvass_error
                )
            }
        }
    }

    /**
     * Pages the root stream. A null index aborts with no callback; an empty index means the first
     * page.
     */
    fun getStreamWithRepliesByContext(
        sortBy: String?,
        index: String?,
        isLoadingOldMessages: Boolean,
        type: String?,
        containTags: String?,
        filterTags: String?
    ) {
        if (index == null) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(context) && hasAttachedView()) {
            streamViewRef?.get()?.onLoadError(null, R.string.canvass_no_network)
        } else {
            requestJobs.add(coroutineScope.launch {
                val contextID: String? = contextId
                val namespace: String? = canvassParams?.namespace
                // The reply sort from params overrides sortBy when set.
                val replySortBy: String? =
                    canvassParams?.replySortBy?.value ?: sortBy
                interactor.getStreamWithRepliesByContext(
                    contextID, namespace, sortBy,
                    index, repliesPageSize, type, containTags, filterTags, replySortBy
                )
                    .onSuccess { result ->
                        val canvassMessages: List<Message>? = result.canvassMessages
                        // Responses for a non-blank type are ignored entirely; only untyped pages
                        // update counts and messages.
                        if (type.isNullOrBlank()) {
                            if (hasAttachedView()) {
                                streamViewRef?.get()
                                    ?.handleTotalMessageCount(
                                        result.totalMessageCount?.count ?: 0,
                                        result.userActivityNotification?.readingUsersCount ?: 0
                                    )
                            }
                            handleCanvassStreamResponse(
                                canvassMessages, "", sortBy,
                                isLoadingOldMessages
                            )
                        }
                    }
                    .onFailure { error ->
                        if (hasAttachedView()) {
                            // Show the error only when loading from the start without a type
                            if (index.isBlank() && type.isNullOrBlank()) {
                                streamViewRef?.get()?.onLoadError(error, R.string.canvass_error)
                            }
                        }
                    }
            })
        }
    }

    companion object
}
