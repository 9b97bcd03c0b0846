package com.yahoo.canvass.stream.ui.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.stream.CanvassDeeplinkReplies
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplyDeeplinkWrapper
import com.yahoo.canvass.stream.data.entity.stream.StreamData
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.adapter.ComposeUserLabelsAdapter
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.adapter.TrendingTagStreamAdapter
import com.yahoo.canvass.stream.ui.view.decoration.HorizontalSpaceItemDecoration
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.TagUtils
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.canvass.widget.trendingtags.ui.view.views.Tooltip
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview

@FlowPreview
open class StreamFragment: BaseFragment(),
    StreamView, ActionIconsClickedListener,
    EditTextActionListener, TagClickListener, 
    OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    private lateinit var progressBar: ProgressBar
    private lateinit var streamView: RecyclerView
    private var commentCount = 0
    private var sortType: String? = null
    private var replyCount = 0
    private val indexByMessageId = HashMap<String, Int>()
    private var animatedGifEnabled = false
    private var trendingTag: String? = null
    private var parentMessage: Message? = null
    private var parentMessageId: String? = null
    private var screenName: ScreenName? = null
    private var trendingTagAdapter: TrendingTagStreamAdapter? = null
    private var canvassParams: CanvassParams? = null
    private var adapter: StreamAdapter? = null
    private var userLabelsAdapter: ComposeUserLabelsAdapter? = null
    private var tooltip: Tooltip? = null


    /* Context tags received from the store. */
    private var contextTags: List<String> = mutableListOf()

    /* Formatted context tags, passed to the store together with new context tags. */
    private var formattedContextTags: List<String>? = mutableListOf()

    /* Tags passed along when loading the comments screen. */
    private var pendingTags: List<String> = mutableListOf()
    private var hasLoadedData = false

    private var hasPendingUpdate = false

    private lateinit var userLabelsRecyclerView: RecyclerView
    private lateinit var userLabelsTextView: TextView
    /** User labels container view **/
    private lateinit var userLabelsContainer: View
    private lateinit var newReactionsCountContainer: View

    @Inject
    lateinit var streamPresenter: StreamPresenter

    @Inject
    @JvmField
    var userAuthenticationListener: UserAuthenticationListener? = null

    /**
     * Method used to reset stream and fetch new data based on [screenName].
     */
    fun reloadData() {
        adapter?.let {
            newReactionsCountContainer.visibility = View.GONE
            // The argument is true only for DEEPLINK and REPLY_DEEPLINK, so clearing treats
            // deeplink screens differently from the others.
            it.clearData(screenName == ScreenName.DEEPLINK || screenName == ScreenName.REPLY_DEEPLINK)
            indexByMessageId.clear()
            hasLoadedData = false
            // Unsubscribing before the new fetch keeps results from the earlier request from
            // landing in the freshly cleared adapter.
            streamPresenter.unsubscribe()
            progressBar.visibility = View.VISIBLE
            setInputEnabled(false)
            sortType = CanvassParamsProvider.MutableParams.getSortType()
            when (screenName) {
                ScreenName.COMMENTS -> {
                    streamPresenter.setIsPollingAllowed(true)
                    sortType = CanvassParamsProvider.MutableParams.getSortType()
                    streamPresenter.setIsPollingAllowed(true)
                    streamPresenter.getDataForCommentsScreen(sortType, pendingTags)
                }
                ScreenName.REPLIES -> {
                    parentMessage?.let { message ->
                        adapter?.add(0, message)
                        // The parent message was just inserted at position 0 by add(0, ...); the
                        // item at position 2 is refreshed rather than position 0.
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
                    // With no reply id in the params, the deeplink is handled as a message
                    // deeplink; otherwise the replies around that reply are fetched.
                    if (canvassParams!!.deepLinkReplyId.isNullOrBlank()) {
                        streamPresenter.getMessageForDeepLink(canvassParams!!)
                    } else {
                        streamPresenter.getRepliesForDeepLink(canvassParams!!)
                    }
                }
                ScreenName.TRENDING_TAG_COMMENTS -> {
                    // Returns before polling is set or any fetch starts, so the progress bar stays
                    // visible and input stays disabled when the tag is null or blank.
                    if (canvassParams == null || trendingTag.isNullOrBlank()) return //Do not hit stream API if trendingTag is null or blank
                    streamPresenter.setIsPollingAllowed(false)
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

    override fun handleAppConfigResponse() {
        screenName?.run {
            reloadData()
            ViewUtils.displayViewWithAnimation(streamView)

            val allowedLabels =
                getClientAppConfig().allowedUserLabels?.map { it.uppercase() }?.toSet() ?: setOf()

            // display only the labels configured in the params that are also allowed by the backend config.
            val composeUserLabels = canvassParams?.userLabelsConfig?.composeUserLabels?.filter {
                // Labels are matched on their name against the uppercased backend list, so a
                // configured name that is not uppercase is filtered out.
                return@filter allowedLabels.contains(it.name)
            } ?: emptyList()

            if (composeUserLabels.isEmpty()) {
                userLabelsContainer.visibility = View.GONE
                // Returning here also skips building the labels adapter, so userLabelsAdapter
                // stays as it was.
                return
            }

            if (!canvassParams?.userLabelsConfig?.composeMessageText.isNullOrBlank()) {
                userLabelsTextView.text =
                    canvassParams?.userLabelsConfig?.composeMessageText ?: ""
            } else {
                userLabelsTextView.visibility = View.GONE
            }

            userLabelsAdapter = ComposeUserLabelsAdapter(
                composeUserLabels,
                canvassParams?.userLabelsConfig?.multiSelect ?: false
            )

            userLabelsRecyclerView.adapter = userLabelsAdapter
            userLabelsRecyclerView.layoutManager =
                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

            // A new decoration is added on every call, so repeated config responses stack extra
            // spacing between labels.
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
        // Only messages containing "401" anywhere in the text trigger the sign-in prompt; any
        // other error is ignored here.
        if (TextUtils.indexOf(errorMessage, "401", 0) > -1) {
            canvassParams?.run {
                // requireActivity() below throws when the fragment is detached, so the activity is
                // checked first.
                if (userAuthenticationListener != null && activity != null) {
                    // The listener on canvassParams is called, while the null check above uses the
                    // injected field.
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
        ViewUtils.displayViewWithAnimation(streamView)
        val canvassMessage = streamData.canvassMessagesWrapper
        // A missing wrapper or count is shown as zero comments.
        val messageCount = canvassMessage?.totalMessageCount?.count ?: 0
        var viewingCount = 0
        canvassMessage?.userActivityNotification?.let {
            viewingCount = it.readingUsersCount
        }
        handleTotalMessageCount(messageCount, viewingCount)
        val canvassContextTagsWrapper = streamData.canvassContextTagsWrapper
        // Tags are recorded only when the trending tag adapter exists, so without that adapter the
        // store is never updated.
        if (canvassContextTagsWrapper != null && trendingTagAdapter != null) {
            val canvassContextTags = canvassContextTagsWrapper.canvassContextTags
            if (!canvassContextTags.isNullOrEmpty()) {
                getTrendingTagsStore().addFormattedContextTags(canvassContextTags, formattedContextTags)
                contextTags = getTrendingTagsStore().contextTags
                // On the trending tag screen the store is still updated, but the tag strip is left
                // unchanged.
                if (screenName != ScreenName.TRENDING_TAG_COMMENTS) {
                    trendingTagAdapter!!.setTags(contextTags)
                    // The range starts at itemCount read after setTags has already replaced the
                    // tags.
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
        // A message deeplink inserts the message at the top and then loads the rest of the stream
        // below it.
        if (screenName == ScreenName.DEEPLINK) {
            adapter?.add(0, message)
            adapter?.deeplinkMessageId = message.messageId
            adapter?.notifyItemInsertedSafely(0)
            fetchStreamWithReplies(sortType, "", false)
            return
        }
        if (screenName == ScreenName.REPLY_DEEPLINK) {
            // The wrapper is given empty replies, so the call below may load more replies when
            // force is true.
            val replyData = CanvassReplyDeeplinkWrapper(
                message.namespace,
                message.contextId, message.messageId, message.replyId, message,
                CanvassDeeplinkReplies()
            )
            // Setting the id before the call lets the adapter identify the deeplinked message when
            // it is inserted.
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
        if (screenName == ScreenName.REPLY_DEEPLINK) {
            val canvassMessage = canvassReplyDeeplinkWrapper.canvassMessage
            adapter?.add(0, canvassMessage)
            canvassParams?.let {
                // canvassParams is non-null inside this let, so the assertion cannot throw here.
                canvassParams!!.replyToMessage = canvassMessage
                parentMessageId = canvassMessage?.messageId
                // Storing the parent as the reply target makes messages composed on this screen
                // replies to it.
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
                // Without replies the header count still comes from the parent's reaction stats
                // below.
                if (force) loadMore()
            }
            canvassMessage?.reactionStats?.let {
                // If the message has no reaction stats, the previous replyCount is kept and shown.
                replyCount = it.replyCount
            }
            updateCountHeader(replyCount)
        }
    }

}
