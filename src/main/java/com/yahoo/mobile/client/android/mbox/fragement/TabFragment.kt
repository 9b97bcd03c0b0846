/*
 * Shows one tab of a message list. It reads its tab and host config from the arguments that
 * Builder packs, fetches messages through TabViewModel and renders them in a RecyclerView whose
 * adapter receives every list published on messagesLiveData. fetchMessages drives the first load,
 * pull-to-refresh and new-message reloads, and loadNextPage pages on using the nextPivot offset
 * left by each successful response. Clicks mark a message as clicked, then hand it to the delegate
 * or open its deep link or universal link. New-message events are delayed, turned into an unseen
 * count, and answered by reloading, a snackbar or a red-dot broadcast; onCreate must run first
 * because it fills the lateinit configs everything else reads.
 */
package com.yahoo.mobile.client.android.mbox.fragement

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.view
import com.yahoo.mobile.client.android.mbox.adapter.MessageAdapter
import com.yahoo.mobile.client.android.mbox.adapter.payload.UpdateMessageStatusPayload
import com.yahoo.mobile.client.android.mbox.adapter.viewholder.MessageViewHolder
import com.yahoo.mobile.client.android.mbox.listener.MboxDelegate
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageFilter
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.model.forceThemeId
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.mbox.tracking.FlurryParams
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.android.mbox.tracking.Tracker
import com.yahoo.mobile.client.android.mbox.ui.SnackbarFactory
import com.yahoo.mobile.client.android.mbox.util.AppIdUtils
import com.yahoo.mobile.client.android.mbox.util.BroadcastEvent
import com.yahoo.mobile.client.android.mbox.util.ErrorUtils
import com.yahoo.mobile.client.android.mbox.util.MboxLog
import com.yahoo.mobile.client.android.mbox.util.requireThemedContext
import com.yahoo.mobile.client.android.mbox.util.resolveStyledColor
import com.yahoo.mobile.client.android.mbox.util.resolveStyledDrawable
import com.yahoo.mobile.client.android.mbox.util.withMboxStyle
import com.yahoo.mobile.client.android.mbox.viewmodel.MboxResult
import com.yahoo.mobile.client.android.mbox.viewmodel.TabViewModel
import com.yahoo.platform.mobile.messaging.mbox.R

class TabFragment : Fragment() {

    companion object {
        private const val TAG = "TabFragment"
        /**
         * Delay in milliseconds before handleNewMessageEvent asks the view model for the unseen
         * count.
         */
        private const val DELAY_1_SECNOND = 1000
        /**
         * How long, in milliseconds, the new-message snackbar from showNewMessageToast stays up.
         */
        private const val TOAST_MESSAGE_DURATION = 6000
        /**
         * isAboveTheFlod returns true only while the estimated scroll offset is below this
         * percentage of the display height.
         */
        private const val ABOVE_THE_FLOD_PERCENTAGE = 12
    }

    /**
     * Assigned in onViewCreated; the scroll timer and isAboveTheFlod read it, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Chooses what showErrorView puts in the error view: Error shows the given text and hides the
     * action button, while NetworkUnavailable shows a no-internet text with a retry button.
     */
    sealed class InfoType {
        data class Error(val errorMessage: String) : InfoType()

        object NetworkUnavailable : InfoType()
    }

    /**
     * Chooses how fetchMessages reacts: FirstTime reports empty or failed loads in the error view
     * and may broadcast a red dot, the others report failures in a snackbar, and PullToRefresh
     * also stops the refresh spinner.
     */
    enum class FetchType {
        FirstTime, PullToRefresh, NewComing
    }

    private val recyclerView by view<RecyclerView>(R.id.lvMessages)

    private val errorView by view<View>(R.id.error_view)

    private val errorBtnAction by view<Button>(R.id.error_btn_action)

    private val errorTextView by view<TextView>(R.id.error_text)

    private val swipeLayout by view<SwipeRefreshLayout>(R.id.swipeContainer)

    private val loadingView by view<Loader>(R.id.loading_progress)

    private lateinit var adapter: MessageAdapter

    private val viewModel: TabViewModel by viewModels()

    private var delegate: MboxDelegate? = null

    private var messageFilter: MboxMessageFilter? = null

    private lateinit var snackbarFactory: SnackbarFactory

    private lateinit var tabConfig: MboxTabConfig
    private lateinit var tabHostConfig: MboxTabHostConfig
    private lateinit var userInfo: MboxUserInfo
    /**
     * Page size copied from tabConfig.listingLimit in onCreate and passed to both the first-page
     * and next-page requests.
     */
    private var messageLimit = 0

    /**
     * Replaced in onCreate by the message-list space id from the host config; every tracking event
     * carries it.
     */
    private var spaceId: Long = 0 // give it a default spaceID first

    /**
     * Tab index from the arguments; sent with each ShowRedDot broadcast so the receiver knows
     * which tab to mark.
     */
    private var position: Int = 0

    /**
     * Last positive unseen count from onIncomingCountResult; only the snackbar text reads it.
     */
    private var unseenCount: Int = 0

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment;
     * onDestroy removes all its pending callbacks, so delayed checks and scroll posts don't run
     * after destruction.
     */
    private val handler = Handler()

    /**
     * Keeps requests from overlapping: fetchMessages and loadNextPage set it, their result
     * handlers clear it, and both pull-to-refresh and loadNextPage skip their request while it is
     * set.
     */
    private var isLoading = false

    /**
     * Offset for the next page from the latest response's pagination; null means no further page,
     * so loadNextPage does nothing. Each first-page fetch overwrites it, so paging restarts from
     * there.
     */
    private var nextPivot: String? = null

    /**
     * Id of the first message when messages were last marked seen; isNewMessageComing compares it
     * with the adapter's current first id.
     */
    private var currentFirstMessageId: String = ""

    /**
     * createdAt of the first valid message from the last successful full fetch; the seen-timestamp
     * update is sent only once this is non-null.
     */
    private var firstMessageCreateTime: Long? = null

    /**
     * The delegate is notified and both events are logged even when a load is already running and
     * no new fetch starts.
     */
    private val onPullToRefresh = SwipeRefreshLayout.OnRefreshListener {
        if (!isLoading) {
            fetchMessages(FetchType.PullToRefresh)
        }
        delegate?.onRefresh()
        Tracker.logEvent(
            "mboxsdk_list_refresh",
            spaceId
        )
        Tracker.logScreenView(
            tabConfig.i13nScreenName,
            tabConfig.i13nEventName,
            spaceId,
            FlurryParams().screenName(tabConfig.i13nParamOfScreenName)
                .tabName(tabConfig.title)
                .spaceId(spaceId.toString())
        )
    }

    private val onMessageClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Rows whose data isn't an MboxMessage, or that lack an id or appId, are ignored
            // without any change.
            val message = event.data as? MboxMessage

            val targetId = message?.id ?: return
            val appId = message.appId ?: return

            val title = message.data?.title
            val oid = message.data?.oid

            val link: String? = message.data?.deepLink
            val universalLink: String? = message.data?.universalLink

            // update message's status
            message.status = MboxMessageStatus.Clicked.value
            // The row rebinds with the status payload right after the local change, before the
            // server update in updateToActedStatus answers, so the row shows as clicked even if
            // that request fails.
            adapter.notifyItemChanged(event.holder.adapterPosition, UpdateMessageStatusPayload)
            updateToActedStatus(message)

            // For title "Sale" and oid "42" the name is "Sale;42"; with an empty oid it is "Sale",
            // and a null title becomes the text "null".
            val targetName = if (oid.isNullOrEmpty()) title.toString() else "$title;$oid"
            Tracker.logEvent(
                "mboxsdk_list_message_click",
                spaceId,
                FlurryParams()
                    .targetId(targetId)
                    .targetName(targetName)
                    .targetStatus(message.status.toString())
                    .tabName(tabConfig.title)
                    .appId(appId)
            )

            MboxLog.d(TAG, message.toString())

            // Copied to a local val so the null check below smart-casts it to non-null.
            val delegate = this@TabFragment.delegate
            // The delegate receives the message only when shouldHandleMessage accepts its appId;
            // otherwise the fragment opens a link itself.
            if (null != delegate && shouldHandleMessage(appId)) {
                delegate.onMessageClicked(message)
            } else {
                try {
                    // The target app counts as installed only when AppIdUtils maps the appId to a
                    // package and the package manager has a launch intent for it; a null from
                    // either step clears the flag.
                    var isExternalAppInstalled = true
                    AppIdUtils.getLaunchPackageName(appId)?.let {
                        requireActivity().packageManager.getLaunchIntentForPackage(it)?.let {
                        } ?: run {
                            isExternalAppInstalled = false
                        }
                    } ?: run {
                        isExternalAppInstalled = false
                    }

                    // The deep link wins only if the app is installed and the link is non-empty;
                    // otherwise a non-empty universal link opens, and with neither nothing opens.
                    if (isExternalAppInstalled && !link.isNullOrEmpty()) {
                        val deepLink = Intent(Intent.ACTION_VIEW)
                        deepLink.data = Uri.parse(link)
                        startActivity(deepLink)
                    } else if (!universalLink.isNullOrEmpty()) {
                        val uniLink = Intent(Intent.ACTION_VIEW)
                        // The universal link is opened only when it is present.
                        uniLink.data = Uri.parse(universalLink)
                        startActivity(uniLink)
                    }
                } catch (e: ActivityNotFoundException) {
                    MboxLog.e(TAG, "Fail to open deeplink or universal link.")
                }
            }
        }
    }

    /**
     * Null for an empty adapter, otherwise the id of the first displayed message, which may itself
     * be null.
     */
    private fun getFirstMessageId(): String? {
        return if (adapter.itemCount == 0) null else adapter.currentList.first().id
    }

    /**
     * Runs once the adapter's event hub is ready; it routes clicks on MessageViewHolder rows to
     * onMessageClicked.
     */
    private fun onEventHubReady(eventHub: AdapterEventHub) {
        eventHub.setOnClickListener(MessageViewHolder::class.java, onMessageClicked)
    }

    private fun onMessagesSubmitted(messages: List<MboxMessage>) {
        val firstMessage = adapter.currentList.firstOrNull()
        // Taken before submitList, while currentList still holds the old list: it is true only
        // when there was a previous list and its first id differs from the new one, so the very
        // first load never scrolls.
        val shouldScrollToTop = firstMessage != null && firstMessage.id != messages.firstOrNull()?.id

        // Scrolling waits for the commit callback so the new items are already in the adapter when
        // the list moves.
        adapter.submitList(messages) {
            // Scroll slowly when it's above the flod, otherwise smooth scroll to the first item
            if (shouldScrollToTop) {
                if (isAboveTheFlod()) {
                    scrollToTopSlowly()
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    private fun onScrollToTopRequested() {
        // Every 25 ms for up to 500 ms, about 20 ticks, it scrolls the list up by 20 pixels, so at
        // most roughly 400 pixels; it stops early once item 0 is both first visible and fully
        // visible.
        object : CountDownTimer(500, 25) { // 500ms, 25ms tick

            override fun onFinish() {
                this.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                if ((layoutManager.findFirstVisibleItemPosition() == 0) &&
                    (layoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {
                    this.cancel()
                } else {
                    recyclerView.scrollBy(0, -20)
                }
            }
        }.start()
    }

    private fun scrollToTopSlowly() {
        // Posting through the handler starts the timer after the current work on that looper, and
        // onDestroy drops it if it is still pending.
        handler.post(this::onScrollToTopRequested)
    }

    private fun isAboveTheFlod(): Boolean {
        try {
            val child = recyclerView.getChildAt(0)
            // Estimates pixels scrolled as the hidden part of the first child plus its position
            // times its height, which treats every row as that tall. Example: position 2, height
            // 150, top -30 gives 30 + 300 = 330; on a 2000-pixel display that is 16.5 %, not below
            // 12, so false.
            val offsetHeight = (-child.top) + layoutManager.findFirstVisibleItemPosition() * child.height

            // get screen's height
            val displayMetrics = DisplayMetrics()
            // The display's full pixel height is the denominator, so the same offset gives a
            // smaller percentage on taller screens.
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            val height = displayMetrics.heightPixels

            // compute the percentage of above the flod
            val percentage = offsetHeight.toFloat() / height * 100
            return percentage < ABOVE_THE_FLOD_PERCENTAGE
        } catch (e: RuntimeException) {
            // recyclerView can't catch the child for which causing java.lang.NullPointerException
            MboxLog.e(TAG, "failed to get the percentage of 'AboveTheFlod' : $e")
        }
        // Reached when the percentage can't be computed, for example with no child laid out; this
        // case counts as not above the threshold.
        return false
    }

    private fun isNewMessageComing(): Boolean {
        // A null id from an empty adapter never equals this non-null field, so an empty list
        // always counts as new.
        return currentFirstMessageId != getFirstMessageId()
    }

    private fun setCurrentFirstMessageId() {
        // Does nothing for an empty adapter; a null first id is stored as an empty string.
        if (adapter.itemCount > 0) {
            val currentFirstMessageId = adapter.currentList.first().id
            this.currentFirstMessageId = currentFirstMessageId ?: ""
        }
    }

    /**
     * Runs after each successful full fetch and on pause: it sends the seen timestamp and records
     * the first id only when the first message changed, and it always stops the refresh spinner.
     */
    private fun onFetchCompleted() {
        MboxLog.d(TAG, "isNewMessageComing : ${isNewMessageComing()}")
        if (isNewMessageComing()) {
            updateAllToSeenStatus()
            setCurrentFirstMessageId()
        }
        swipeLayout.isRefreshing = false
    }

    /**
     * A set filter decides alone; without one, the tab's own appId or the appId of any of its
     * categories is accepted.
     */
    private fun shouldHandleMessage(messageAppId: String): Boolean {
        val messageFilter = this.messageFilter
        return if (null != messageFilter) {
            messageFilter.shouldHandleMessage(messageAppId)
        } else if (messageAppId == tabConfig.appId) {
            true
        } else {
            tabConfig.categories.any { messageAppId == it.appId }
        }
    }

    /**
     * Null clears the delegate, after which clicked messages are opened by the fragment itself.
     */
    fun setDelegate(delegate: MboxDelegate?) {
        this.delegate = delegate
    }

    fun setMessageFilter(filter: MboxMessageFilter?) {
        this.messageFilter = filter
    }

    private fun showErrorView(type: InfoType) {
        // Nothing changes unless the fragment is at least STARTED.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        // The error view replaces the whole list, including its swipe container.
        errorView.visibility = View.VISIBLE
        swipeLayout.visibility = View.GONE

        when (type) {
            is InfoType.Error -> {
                errorTextView.text = type.errorMessage
                errorBtnAction.visibility = View.GONE
            }
            is InfoType.NetworkUnavailable -> {
                // getString needs an attached fragment, so it returns here when detached, leaving
                // the error view shown with its old text.
                if (!isAdded || activity == null) {
                    return
                }

                errorTextView.text = getString(R.string.mbox_error_no_internet)
                errorBtnAction.text = getString(R.string.mbox_nc_refresh)

                // Retry hides the error view, shows the loader and starts a FirstTime fetch, whose
                // success makes the list visible again.
                errorBtnAction.setOnClickListener {
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    fetchMessages(FetchType.FirstTime)
                }
            }
        }
    }

    /**
     * Triggered from scrolling by PreloadTrigger; it asks for a page only when no load runs and a
     * pivot exists, and marks loading first so repeated scroll events don't duplicate it.
     */
    private fun loadNextPage() {
        if (!isLoading && nextPivot != null) {
            isLoading = true
            Tracker.logEvent(
                "mboxsdk_list_loadmore",
                spaceId
            )

            viewModel.loadNextPage(
                userInfo.cookie,
                tabConfig.categories,
                tabConfig.tags,
                messageLimit, nextPivot
            ).observe(this, ::onNextPageResult)
        }
    }

    /**
     * On success only the pagination is read here; a null nextOffset ends paging. On failure the
     * error shows in a snackbar, and paging state stays as it was so a later scroll can retry.
     */
    private fun onNextPageResult(result: MboxResult?) {
        when (result) {
            is MboxResult.Succeed -> {
                val response = result.response
                isLoading = false
                nextPivot = response.pagination?.nextOffset
            }
            is MboxResult.Failed -> {
                isLoading = false
                snackbarFactory.showStaticSnackbar(ErrorUtils.getApiErrorMessage(result.error))
                MboxLog.e(TAG, "error happen while getMessages with nextPivot")
            }
        }
    }

    private fun showNewMessageToast() {
        // Snackbar and string lookups need an attached fragment, so it returns here when detached.
        if (!isAdded || activity == null) {
            return
        }
        Tracker.logEvent(
            "mboxsdk_list_remind_display",
            spaceId,
            FlurryParams().linkName("new_message")
        )
        snackbarFactory.showActiveSnackbar(
            string(R.string.mbox_nc_n_new_messages, unseenCount),
            getString(R.string.mbox_nc_goto_top),
            TOAST_MESSAGE_DURATION
        ) {
            // A tap arriving while below STARTED is ignored, so no reload starts from a stopped
            // fragment.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return@showActiveSnackbar
            }

            Tracker.logEvent(
                "mboxsdk_list_remind_click",
                spaceId,
                FlurryParams().linkName("new_message")
            )
            fetchMessages(FetchType.NewComing)
        }
    }

    private fun updateAllToSeenStatus() {
        // Sends nothing until a fetch has stored a creation time; that time is sent as the seen
        // timestamp for the tab's categories.
        firstMessageCreateTime?.let { createdTime ->
            viewModel.updateSeenTimestamp(
                userInfo.cookie, tabConfig.categories, createdTime
            ).observe(viewLifecycleOwner, { result ->
                onAllSeenStatusResult(result)
            })
        }
    }

    /**
     * The result is only logged; failure changes no state.
     */
    private fun onAllSeenStatusResult(result: MboxResult?) {
        when (result) {
            is MboxResult.Succeed -> {
                // no ops
            }
            is MboxResult.Failed -> {
                MboxLog.e(TAG, "error happen while update all messages to seen status")
            }
        }
    }

    private fun updateToActedStatus(message: MboxMessage) {
        // A message without an id sends no request, though its row has already been updated
        // locally.
        val messageId = message.id ?: return

        viewModel.updateMessageStatus(
            userInfo.cookie,
            messageId,
            MboxMessageStatus.Clicked
        ).observe(this, ::onActedStatusResult)
    }

    private fun onActedStatusResult(result: MboxResult?) {
        when (result) {
            is MboxResult.Succeed -> {
            }
            is MboxResult.Failed -> {
                MboxLog.e(TAG, "error happen while update message to acted status")
            }
        }
    }

    private fun showIncomingMessagesIfNecessary(isCurrentPage: Boolean) {
        // The unseen count is requested for the same categories and tags as the list, and the
        // answer goes to onIncomingCountResult.
        viewModel.loadUnseenMessagesCount(userInfo.cookie, tabConfig.categories, tabConfig.tags)
            .observe(this, {
                onIncomingCountResult(isCurrentPage, it)
            })
    }

    private fun onIncomingCountResult(isCurrentPage: Boolean, result: MboxResult?) {
        when (result) {
            is MboxResult.Succeed -> {
                // A missing total counts as zero; zero or less returns early and keeps the
                // previous unseenCount.
                val unreadCount = result.response.resultsTotal ?: 0
                if (unreadCount <= 0) return
                unseenCount = unreadCount

                // On the visible tab near the top the list reloads directly; scrolled further
                // down, a snackbar offers the reload. Example: 3 unseen on a list scrolled 50 % of
                // the screen shows the snackbar with 3. On another tab a red dot is broadcast and
                // the list reloads.
                if (isCurrentPage) {
                    // Scroll to top along with loading data if it's above the flod
                    if (isAboveTheFlod()) {
                        fetchMessages(FetchType.NewComing)
                    } else {
                        showNewMessageToast()
                    }
                } else {
                    BroadcastEvent.ShowRedDot(position).send(requireContext())
                    fetchMessages(FetchType.NewComing)
                }
            }
            is MboxResult.Failed -> {
                MboxLog.e(TAG, "error happen while update all messages to seen status")
            }
        }
    }

    /**
     * Requests the first page and observes it with the view lifecycle, so it must only run once
     * the view exists, as in onActivityCreated, pull-to-refresh and retry.
     */
    private fun fetchMessages(type: FetchType) {
        isLoading = true
        viewModel.loadMessages(
            userInfo.cookie,
            tabConfig.categories, tabConfig.tags, messageLimit
        ).observe(viewLifecycleOwner) { result ->
            result?.let {
                when (it) {
                    is MboxResult.Succeed -> {
                        val response = it.response
                        isLoading = false
                        errorView.visibility = View.GONE
                        loadingView.visibility = View.GONE
                        swipeLayout.visibility = View.VISIBLE
                        // A missing message list becomes empty, and invalid messages are dropped
                        // before the empty check, the red dot and the stored creation time.
                        val filteredMessages = response.messages?.filter { message -> message.isValid } ?: emptyList()

                        when (type) {
                            FetchType.FirstTime -> {
                                // An empty first load shows a no-message text in the error view,
                                // hiding the list.
                                if (filteredMessages.isEmpty()) {
                                    showErrorView(InfoType.Error(string(R.string.mbox_nc_no_message)))
                                } else {
                                    // A red dot is broadcast only when the first valid message is
                                    // still Unseen.
                                    if (filteredMessages.first().status == MboxMessageStatus.Unseen.value) {
                                        BroadcastEvent.ShowRedDot(position).send(requireContext())
                                    }
                                }
                            }
                            FetchType.NewComing -> {
                            }
                            else -> {
                                // Only PullToRefresh reaches this branch; onFetchCompleted clears
                                // the spinner too.
                                swipeLayout.isRefreshing = false
                            }
                        }

                        // The first page replaces the pivot, so paging continues from this page's
                        // offset.
                        nextPivot = response.pagination?.nextOffset
                        firstMessageCreateTime = filteredMessages.firstOrNull()?.createdAt

                        onFetchCompleted()
                    }
                    is MboxResult.Failed -> {
                        // Every failure clears loading and the spinner; FirstTime shows the error
                        // in the error view, and other types keep the list and show it in a
                        // snackbar.
                        isLoading = false
                        errorView.visibility = View.GONE
                        loadingView.visibility = View.GONE
                        swipeLayout.visibility = View.VISIBLE
                        swipeLayout.isRefreshing = false
                        when (type) {
                            FetchType.FirstTime -> showErrorView(
                                InfoType.Error(
                                    ErrorUtils.getApiErrorMessage(it.error)
                                )
                            )
                            else -> snackbarFactory.showStaticSnackbar(ErrorUtils.getApiErrorMessage(it.error))
                        }
                    }
                }
            }
        }
    }

    /**
     * Public entry for new-message events; it is ignored below STARTED, and the delayed check is
     * dropped in onDestroy if still pending.
     */
    fun handleNewMessageEvent(isCurrentPage: Boolean) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        // wait a second before checking for new messages
        handler.postDelayed({
            showIncomingMessagesIfNecessary(isCurrentPage)
        }, DELAY_1_SECNOND.toLong())
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).run {
            // The inflater is cloned onto the themed context so the layout resolves the mbox
            // attributes; it reads tabHostConfig, which onCreate has filled by the time the
            // fragment asks for an inflater.
            cloneInContext(requireContext().withMboxStyle(tabHostConfig.uiSpec.forceThemeId))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mbox_fragment_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Built before any fetch can show a snackbar.
        snackbarFactory = SnackbarFactory(view)
        swipeLayout.setOnRefreshListener(onPullToRefresh)
        swipeLayout.setColorSchemeColors(
            requireThemedContext().resolveStyledColor(R.attr.mboxSwipeRefreshLoadingColor)
        )

        // Designed to use ListAdapter with AdapterEventHub
        adapter = MessageAdapter().also { it.eventHub(::onEventHubReady) }
        // Passing false keeps existing item views instead of removing and recycling them.
        recyclerView.swapAdapter(adapter, false)

        val layoutManager = LinearLayoutManager(requireContext()).also {
            this.layoutManager = it
        }
        recyclerView.layoutManager = layoutManager
        // The trigger gets the layout manager and adapter and calls loadNextPage from scroll
        // events.
        recyclerView.addOnScrollListener(
            PreloadTrigger(layoutManager, adapter) {
                loadNextPage()
            }
        )

        val decoration = DividerItemDecoration(
            requireContext(), DividerItemDecoration.VERTICAL
        ).also {
            // Throws IllegalArgumentException when the theme doesn't define the divider attribute.
            val divider = requireNotNull(requireThemedContext().resolveStyledDrawable(R.attr.mboxMessageDivider))
            it.setDrawable(divider)
        }
        recyclerView.addItemDecoration(decoration)

        if (tabConfig.showPropertyIcon) {
            adapter.setShowPropertyIcon(true)
            val list = adapter.showPropertyIconAppIds
            // Cleared before refilling so the adapter's list matches tabConfig exactly, without
            // entries left from earlier.
            list.clear()
            list.addAll(tabConfig.showPropertyIconAppIds)
        } else {
            adapter.setShowPropertyIcon(false)
        }

        // Observed last, after the adapter and layout manager exist, because onMessagesSubmitted
        // uses both.
        viewModel.messagesLiveData.observe(viewLifecycleOwner, ::onMessagesSubmitted)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val messages = viewModel.messagesLiveData.value
        // Messages already held by the view model are shown without a new request; otherwise the
        // loader shows and a FirstTime fetch starts.
        if (null != messages && messages.isNotEmpty()) {
            loadingView.visibility = View.GONE
        } else {
            loadingView.visibility = View.VISIBLE
            fetchMessages(FetchType.FirstTime)
        }
    }

    override fun onPause() {
        // Leaving the tab marks a changed list as seen and stops any refresh spinner.
        onFetchCompleted()
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments come from Builder; missing arguments or configs throw
        // IllegalArgumentException, and a missing position reads as 0.
        val args = requireNotNull(arguments)
        position = args.getInt("position")
        tabConfig = requireNotNull(args.getParcelable("tabConfig"))
        tabHostConfig = requireNotNull(args.getParcelable("tabHostConfig"))
        userInfo = tabHostConfig.userInfo

        spaceId = tabHostConfig.spaceIdConfig.getSpaceId(MboxSpaceType.MessageList)
        messageLimit = tabConfig.listingLimit
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * All three values are required; build throws IllegalArgumentException if any is unset, and
     * its keys match what onCreate reads.
     */
    class Builder {

        private var position: Int? = null
        private var tabConfig: MboxTabConfig? = null
        private var tabHostConfig: MboxTabHostConfig? = null

        fun setTabConfig(config: MboxTabConfig): Builder {
            this.tabConfig = config
            return this
        }

        fun setTabHostConfig(config: MboxTabHostConfig): Builder {
            this.tabHostConfig = config
            return this
        }

        fun setPosition(position: Int): Builder {
            this.position = position
            return this
        }

        fun build(): TabFragment {
            val data = Bundle()
            data.putInt("position", requireNotNull(position))
            data.putParcelable("tabConfig", requireNotNull(tabConfig))
            data.putParcelable("tabHostConfig", requireNotNull(tabHostConfig))
            val fragment = TabFragment()
            fragment.arguments = data
            return fragment
        }
    }
}
