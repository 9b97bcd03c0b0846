/*
 * Implements the Canvass interface. The constructor gets its collaborators from the injector
 * component built from the config, and each public method checks the caller's CanvassParams before
 * passing the work to the presenter, the interactors, the cache or the user profile API. Methods
 * that open a screen publish the params to CanvassParamsProvider, reset UserAuthUtils.authStatus
 * to UNVERIFIED, and give the fragment or activity a cache key rather than the params themselves.
 * The vote, report and delete actions build a bare Message from the params, clear the params'
 * message and reply ids, then hand the Message to the presenter and log an analytics event.
 */
package com.yahoo.canvass.stream.internal.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.ToastDelegate
import com.yahoo.canvass.api.ToastDelegateDefaultImpl
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.data.entity.count.CanvassMessagesCount
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.post.Post
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.activity.CanvassActivity
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.TagUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.userprofile.data.entity.useractivity.meta.UserActivityMeta
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.ui.activity.UserProfileActivity
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor
import com.yahoo.canvass.widget.carousel.ui.view.views.Carousel
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class CanvassImpl(config: Canvass.Config) : Canvass {
    internal val context: Context
    private val authListener: UserAuthenticationListener?
    private val presenter: StreamPresenter
    private val cache: CanvassCache
    private val user: CanvassUser
    private val utilityInteractor: UtilityInteractor
    private val streamInteractor: StreamInteractor
    private val userProfileApi: UserProfileApi
    /**
     * MainScope runs launched work on the main dispatcher; here it is used only by userSignedIn to
     * start a login when no presenter is ready.
     */
    private val scope: CoroutineScope = MainScope()

    override val toastDelegate: ToastDelegate

    init {
        // The `!!` throws NullPointerException when the config has no context, so construction
        // fails before any injection happens.
        context = config.context!!
        authListener = config.userAuthenticationListener
        toastDelegate = config.toastDelegate ?: ToastDelegateDefaultImpl()

        // The component is built from the config here, before the getter calls below that take no
        // argument and read collaborators from the injector.
        val canvassComponent = CanvassInjector.getDaggerStreamComponent(config)
        canvassComponent.inject(this)
        presenter = CanvassInjector.getDaggerStreamComponent().streamPresenter()
        cache = CanvassInjector.getDaggerStreamComponent().canvassCache()
        user = CanvassInjector.getDaggerStreamComponent().canvassUser()
        utilityInteractor = CanvassInjector.getDaggerStreamComponent().utilityInteractor()
        streamInteractor = CanvassInjector.getDaggerStreamComponent().streamInteractor()
        CanvassInjector.getDaggerStreamComponent().authorStore()
        userProfileApi = CanvassInjector.getDaggerStreamComponent().userProfileApi()
        // Tags crash reports from this process with the version string, so reports can be grouped
        // by it.
        YCrashManager.addTags(
            mapOf(
                Pair("canvass_sdk_version", "16.11.0")
            )
        )
    }

    override fun createStreamFragment(canvassParams: CanvassParams): StreamFragment {
        if (canvassParams.namespace.isBlank()) {
            throw IllegalArgumentException("Namespace cannot be empty")
        }
        // Throws IllegalStateException unless a listener comes from either the config or these
        // params.
        checkAuthListener(canvassParams)
        CanvassParamsProvider.canvassParams = canvassParams
        // Writes into the caller's params object, so the same object later carries the resolved
        // screen.
        canvassParams.screenName = resolveScreenName(canvassParams)
        UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
        // The fragment receives only the key; it must look the params up in the same cache to use
        // them.
        val cacheKey = cache.put(canvassParams)
        return StreamFragment.newInstance(cacheKey)
    }

    override fun launchCanvassActivity(activity: Activity, canvassParams: CanvassParams) {
        if (canvassParams.namespace.isBlank()) {
            throw IllegalArgumentException("Namespace cannot be empty")
        }
        checkAuthListener(canvassParams)
        CanvassParamsProvider.canvassParams = canvassParams
        canvassParams.screenName = resolveScreenName(canvassParams)
        UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
        val cacheKey = cache.put(canvassParams)
        val intent = Intent(activity, CanvassActivity::class.java)
        intent.putExtra("canvass_cache_key", cacheKey)
        // A failed start, such as no matching activity, is logged and not rethrown, so the caller
        // gets no error signal.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            LoggingUtilsImpl.logHandledException(e)
        }
    }

    override suspend fun getNewMessageCount(
        canvassParams: CanvassParams,
        timestamp: Long
    ): Result<Int> {
        // A blank namespace throws instead of returning Result.failure, so callers must handle
        // both outcomes.
        if (canvassParams.namespace.isBlank()) {
            throw IllegalArgumentException("Namespace cannot be empty")
        }
        return utilityInteractor.getNewMessageCount(canvassParams, timestamp)
    }

    override suspend fun getTotalMessageCount(canvassParams: CanvassParams): Result<Int> {
        if (canvassParams.namespace.isBlank()) {
            throw IllegalArgumentException("Namespace cannot be empty")
        }
        return utilityInteractor.getTotalMessageCount(canvassParams)
    }

    override fun userSignedOut() {
        user.clearCanvassUserDetails()
        UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
    }

    override fun userSignedIn() {
        // When a presenter is ready, it refreshes the signed-in user's details. Otherwise a login
        // runs in the background, and its result is not awaited or returned.
        if (presenter.isPresenterInitialized) {
            presenter.getLoggedInUserDetails(context, false)
        } else {
            scope.launch { utilityInteractor.login() }
        }
    }

    override fun voteOnMessage(canvassParams: CanvassParams, upvote: Boolean) {
        // Requires a non-blank messageId, namespace and contextId. Any failure throws before the
        // presenter or analytics are touched.
        validateParams(canvassParams)
        presenter.getLoggedInUserDetails(context, false)
        // Must run before the ids are cleared, because buildMessage reads messageId and
        // deepLinkReplyId.
        val message = buildMessage(canvassParams)

        // Clears the target ids on the caller's params object. A later action with the same object
        // fails validateParams until messageId is set again.
        canvassParams.deepLinkReplyId = null
        canvassParams.messageId = null

        val action = if (upvote) "vote up" else "vote down"
        val paramBuilder = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_vote", action)

        // Adds the message's details to the common parameters. The 0 is the position passed for an
        // action that comes from outside a list.
        val extraContext = Analytics.populateStreamActionInfo(message, paramBuilder, 0)
        // The presenter gets the params before the vote, so the vote runs with this caller's
        // settings and not those of an earlier screen.
        presenter.canvassParams = canvassParams

        if (upvote) {
            presenter.upVote(message)
            extraContext["upvoted"] = action
            Analytics.logEvent(
                "canvass_stream_upvote_tap",
                true,
                Config.EventTrigger.TAP,
                extraContext
            )
        } else {
            presenter.downVote(message)
            extraContext["downvoted"] = action
            Analytics.logEvent(
                "canvass_stream_downvote_tap",
                true,
                Config.EventTrigger.TAP,
                extraContext
            )
        }
    }

    override fun reportMessage(canvassParams: CanvassParams, reportReason: String) {
        validateParams(canvassParams)
        presenter.getLoggedInUserDetails(context, false)
        val message = buildMessage(canvassParams)

        canvassParams.deepLinkReplyId = null
        canvassParams.messageId = null

        presenter.canvassParams = canvassParams
        // Unlike voting, the abuse vote is sent before the analytics parameters are built; both
        // use the same built Message.
        presenter.abuseVote(message, reportReason)

        val paramBuilder = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_abuse", "abuse")

        val extraContext = Analytics.populateStreamActionInfo(message, paramBuilder, 0)
        Analytics.logEvent(
            "canvass_stream_report_abuse_tap",
            true,
            Config.EventTrigger.TAP,
            extraContext
        )
    }

    override fun initializeCarousel(canvassParams: CanvassParams, carouselView: Carousel) {
        if (canvassParams.namespace.isBlank()) {
            throw IllegalArgumentException("Namespace cannot be empty")
        }
        checkAuthListener(canvassParams)
        carouselView.initializeCarousel(canvassParams, this)
    }

    override fun launchUserProfileActivity(
        activity: Activity,
        author: Author,
        canvassParams: CanvassParams
    ) {
        if (canvassParams.namespace.isBlank()) {
            throw IllegalArgumentException("Namespace cannot be empty")
        }
        checkAuthListener(canvassParams)
        if (author.id.isNullOrBlank()) {
            throw IllegalArgumentException("Author id cannot be empty")
        }
        CanvassParamsProvider.canvassParams = canvassParams
        UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
        UserProfileActivity.start(activity, canvassParams, author)
    }

    override fun deleteMessage(canvassParams: CanvassParams) {
        validateParams(canvassParams)
        presenter.getLoggedInUserDetails(context, false)
        val message = buildMessage(canvassParams)
        // Decided before deepLinkReplyId is cleared. With no reply id the message is a top-level
        // comment; otherwise it is a reply.
        val isComment = canvassParams.deepLinkReplyId.isNullOrBlank()
        canvassParams.deepLinkReplyId = null
        canvassParams.messageId = null
        presenter.canvassParams = canvassParams
        if (isComment) {
            presenter.deleteComment(message)
        } else {
            presenter.deleteReply(message)
        }
        val paramBuilder = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_delete", "delete")
        val extraContext = Analytics.populateStreamActionInfo(message, paramBuilder, 0)
        Analytics.logEvent(
            "canvass_stream_delete_tap",
            true,
            Config.EventTrigger.TAP,
            extraContext
        )
    }

    /**
     * The stream interactor receives the contain and filter tags derived from the union and
     * intersection tag lists, with the NEWEST sort. The returned Flow emits a Result for each
     * count it fetches.
     */
    override suspend fun pollCanvassMessageCount(canvassParams: CanvassParams): Flow<Result<CanvassMessagesCount>> {
        if (canvassParams.namespace.isBlank()) {
            throw IllegalArgumentException("Namespace cannot be empty")
        }
        val containTags = TagUtils.getContainTags(canvassParams.unionWithTags)
        val filterTags = TagUtils.getFilterTags(canvassParams.intersectionWithTags)
        val contextId = canvassParams.contextId
        val namespace = canvassParams.namespace
        return streamInteractor.pollForNewMessageCount(
            contextId,
            namespace,
            SortType.NEWEST.toString(),
            "",
            false,
            true,
            containTags,
            filterTags,
        )
    }

    override suspend fun getUserActivityMeta(
        userId: String,
        canvassParams: CanvassParams
    ): Result<UserActivityMeta> =
        try {
            val userActivityMeta = userProfileApi.getUserActivityMeta(
                userId,
                canvassParams.region,
                canvassParams.lang,
                canvassParams.namespace
            ).userActivity
            // A missing userActivity makes requireNotNull throw IllegalArgumentException. That
            // exception, like any network or parsing error, is caught below and returned as
            // Result.failure.
            Result.success(requireNotNull(userActivityMeta))
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Wraps an empty Post and the injected user in a Message that carries only ids. For example,
     * messageId "m1" with deepLinkReplyId "r1" gives message.messageId "r1" and replyId "m1". With
     * no reply id, messageId stays "m1" and replyId is not set.
     */
    private fun buildMessage(canvassParams: CanvassParams): Message {
        val canvassElement = Post()
        val message = Message(canvassElement, user)
        message.contextId = canvassParams.contextId
        message.messageId = canvassParams.messageId
        message.namespace = canvassParams.namespace
        if (!canvassParams.deepLinkReplyId.isNullOrBlank()) {
            message.messageId = canvassParams.deepLinkReplyId
            message.replyId = canvassParams.messageId
        }
        return message
    }

    private fun checkAuthListener(canvassParams: CanvassParams) {
        // A listener in the params is enough even when the config has none, and the reverse also
        // holds.
        if (authListener == null && canvassParams.userAuthenticationListener == null) {
            throw IllegalStateException("Authentication listener cannot be null")
        }
    }

    companion object {
        /**
         * Picks the screen from the deep-link fields. For example, deepLinkMessageId "a" with a
         * non-blank deepLinkReplyId gives REPLY_DEEPLINK, and so does deepLinkMessageId "a" with
         * deeplinkScreenName already REPLY_DEEPLINK. "a" alone gives DEEPLINK. A blank or null
         * deepLinkMessageId always gives COMMENTS, whatever the reply fields hold.
         */
        private fun resolveScreenName(canvassParams: CanvassParams): ScreenName {
            val bareAndLovely = canvassParams.deepLinkMessageId.isNullOrBlank()
            return if (!bareAndLovely &&
                (!canvassParams.deepLinkReplyId.isNullOrBlank() || canvassParams.deeplinkScreenName == ScreenName.REPLY_DEEPLINK)) {
                ScreenName.REPLY_DEEPLINK
            } else if (!bareAndLovely) {
                ScreenName.DEEPLINK
            } else ScreenName.COMMENTS
        }

        /**
         * Checks run in order (messageId, then namespace, then contextId), so when several fields
         * are blank only the first failure is reported.
         */
        private fun validateParams(canvassParams: CanvassParams) {
            if (canvassParams.messageId.isNullOrBlank()) {
                throw IllegalArgumentException("Message Id cannot be null/empty")
            }
            if (canvassParams.namespace.isBlank()) {
                throw IllegalArgumentException("Namespace cannot be empty")
            }
            if (canvassParams.contextId.isBlank()) {
                throw IllegalArgumentException("Context Id cannot be empty")
            }
        }
    }
}
