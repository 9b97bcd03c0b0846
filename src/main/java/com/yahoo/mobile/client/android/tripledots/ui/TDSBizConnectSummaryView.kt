/*
 * Shows business-connect summary cards in a horizontal carousel and turns taps on them into
 * listener callbacks and tracking events. setup() must run before load() or refresh(). It picks a
 * lifecycle owner, builds the data source once and a new adapter on each call, and observes the
 * data source's item list and loading flag. Add-friend results come back through
 * updateFriendStatusHandler, which rebinds one card, and messages come back through
 * showToastHandler. A change of user profile runs setup() and refresh() on the data source again
 * so the list is reloaded.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.BizConnectSummaryAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.TDSBizConnectSummaryItem
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewBizConnectSummaryBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.BizConnectSummaryDataSource
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectSummaryBriefViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectSummaryLastMessageViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.tracking.createEvent
import kotlinx.coroutines.launch

/**
 * The context is wrapped with the TDS style before ConstraintLayout receives it, so this.context,
 * which the binding inflates from, carries that style rather than the raw constructor argument.
 */
class TDSBizConnectSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context.withTdsStyle(), attrs, defStyleAttr) {

    /**
     * Set in setup() only if not yet initialized, and replaced on every attach to a window;
     * observers registered in setup() stay tied to whichever owner was current at that time.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Replaced on every setup() call, while dataSource below is created only on the first call.
     */
    private lateinit var adapter: BizConnectSummaryAdapter
    private lateinit var dataSource: BizConnectSummaryDataSource
    private lateinit var errorHandler: TDSErrorHandler

    private var listener: TDSBizConnectSummaryViewListener? = null
    /**
     * Passed to TDSEnvironment.showToast as the view the toast is shown against.
     */
    private var parent: ViewGroup? = null

    private val binding = TdsViewBizConnectSummaryBinding.inflate(LayoutInflater.from(this.context), this)

    init {
        // Applies a horizontal spacing decoration sized by tds_common_space_8 with the MIDDLE
        // divider position; it matches the horizontal layout manager set below.
        binding.tdsRvBizConnectSummaryView.addItemDecoration(
            LinearItemDecoration(
                context,
                R.dimen.tds_common_space_8,
                dividerPosition = LinearItemDecoration.MIDDLE,
                orientation = RecyclerView.HORIZONTAL
            )
        )
        binding.tdsRvBizConnectSummaryView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setup(
        errorHandler: TDSErrorHandler,
        lifecycleOwnerFromCaller: LifecycleOwner? = null,
        listener: TDSBizConnectSummaryViewListener,
        parent: ViewGroup? = null
    ) {
        this.listener = listener
        this.errorHandler = errorHandler
        this.parent = parent

        // Order of preference is the view tree owner, then the caller's owner, else an exception;
        // skipped when onAttachedToWindow has already set the owner.
        if (!this::lifecycleOwner.isInitialized) {
            this.lifecycleOwner =
                findViewTreeLifecycleOwner()
                    ?: lifecycleOwnerFromCaller
                    ?: throw IllegalStateException("failed to initialize lifecycleOwner")
        }

        UserProfileRegistry.observeUserProfile(this.lifecycleOwner, onUserProfileChanged)

        // The handler lambdas passed here are properties declared further down; they are already
        // initialized because setup() runs only after construction has finished.
        if (!this::dataSource.isInitialized) {
            this.dataSource =
                BizConnectSummaryDataSource(
                    this.lifecycleOwner,
                    errorHandler,
                    showToastHandler,
                    updateFriendStatusHandler
                ).apply {
                    setup()
                }
        }

        adapter = BizConnectSummaryAdapter(this.lifecycleOwner.lifecycleScope)

        binding.tdsRvBizConnectSummaryView.adapter = adapter

        // Taps on a brief card holder, and on child views inside a last-message holder, both go to
        // the same dispatcher.
        adapter.eventHub {
            setOnClickListener(BizConnectSummaryBriefViewHolder::class.java, onCarouselItemClicked)
            setOnClickListener(childOf(BizConnectSummaryLastMessageViewHolder::class.java), onCarouselItemClicked)
        }

        // Each emission replaces the whole list, and the listener hears about it only after the
        // adapter has committed the list.
        dataSource.bizConnectSummaryItems.observe(this.lifecycleOwner) { results ->
            submitSummaryList(results, listener)
        }

        // The loading view starts hidden and follows the isLoading LiveData from then on.
        val loadingView = binding.tdsBizConnectSummaryLoadingViewStub.inflate()
        loadingView.setLoadingVisibility(false)

        dataSource.isLoading.observe(this.lifecycleOwner) { isLoading ->
            loadingView.setLoadingVisibility(isLoading)
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if setup() has not run, because dataSource is
     * lateinit.
     */
    fun load(alias: String) {
        dataSource.loadData(alias)
    }

    fun refresh() {
        dataSource.refresh()
    }

    private fun submitSummaryList(
        list: List<TDSBizConnectSummaryItem>,
        listener: TDSBizConnectSummaryViewListener
    ) {
        // The commit callback reports the same list that was submitted, so onDataLoaded sees
        // exactly what is now displayed.
        adapter.submitList(list) {
            listener.onDataLoaded(list)
        }
    }

    /**
     * Has three outcomes: a toast when viewing as a business account, an add request when logged
     * in, or onLoginRequired otherwise.
     */
    private fun addBizConnectFriend(entityId: String) {
        // The toast is shown while viewing as a business account, and no friend is added.
        if (UserProfileRegistry.isViewAsBizConnect) {
            TDSEnvironment.showToast(
                TDSToastType.NORMAL,
                string(R.string.tds_channel_message_order_b2b_info),
                parent
            )
            return
        }

        if (UserProfileRegistry.isYahooLoggedIn) {
            // The request runs in the owner's lifecycleScope, so it is cancelled when that owner
            // is destroyed.
            lifecycleOwner.lifecycleScope.launch {
                dataSource.addBizConnectFriend(entityId)
            }
        } else {
            listener?.onLoginRequired()
        }
    }

    /**
     * Builds a broadcast channel from the tapped item and picks a tracking target: Card for a
     * plain tap, and ViewStory or AddFriend for the add-friend button depending on its selected
     * state.
     */
    private val onCarouselItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            when (val holder = event.holder) {
                is BizConnectSummaryBriefViewHolder -> {
                    // A wrong item type, a missing entity or a missing imChannelId returns
                    // silently, with no callback and no tracking event.
                    val brief = holder.configuration.data as? TDSBizConnectSummaryItem.Brief
                        ?: return
                    val entity = brief.entity
                        ?: return
                    val alias = entity.alias
                    val channel = TDSChannel(
                        entity.imChannelId
                            ?: return,
                        TDSChannelType.BROADCAST
                    )
                    if (event.view.id == R.id.tds_btn_add_friend) {
                        // A selected button opens the channel like a card tap, but is tracked with
                        // the ViewStory target instead of Card.
                        if (holder.isButtonSelected()) {
                            listener?.onChannelClicked(
                                channel,
                                TDSLaunchState.exportState(),
                                brief,
                                hashMapOf(
                                    "alias" to alias.orEmpty(),
                                    "target" to TrackLinkName.ViewStory.i13nValue
                                )
                            )
                            // Null alias or entity id are logged as empty strings, so the event is
                            // still sent.
                            logBcSummaryClick(TrackLinkName.ViewStory.i13nValue, entity.alias ?: "", entity.id ?: "")
                        } else {
                            // entity is already known to be non-null here, so only a null id ends
                            // the handler.
                            val entityId = brief.entity?.id
                                ?: return
                            // addBizConnectFriend may only show a toast or ask for login, yet
                            // onAddFriendClicked and the AddFriend event below are still sent in
                            // every case.
                            addBizConnectFriend(entityId)
                            listener?.onAddFriendClicked(
                                channel,
                                brief,
                                hashMapOf(
                                    "alias" to alias.orEmpty(),
                                    "target" to TrackLinkName.AddFriend.i13nValue
                                )
                            )
                            logBcSummaryClick(TrackLinkName.AddFriend.i13nValue, entity.alias ?: "", entity.id ?: "")
                        }
                    } else {
                        listener?.onChannelClicked(
                            channel,
                            TDSLaunchState.exportState(),
                            brief,
                            hashMapOf(
                                "alias" to alias.orEmpty(),
                                "target" to TrackLinkName.Card.i13nValue
                            )
                        )
                        logBcSummaryClick(TrackLinkName.Card.i13nValue, entity.alias ?: "", entity.id ?: "")
                    }
                }
                is BizConnectSummaryLastMessageViewHolder -> {
                    // Needs a message with a channelId; alias and entity id may be null and become
                    // empty strings in the map and the event.
                    val lastMessage = holder.configuration.data as? TDSBizConnectSummaryItem.LastMessage
                        ?: return
                    val tdsMessage = lastMessage.message
                        ?: return
                    val channelId = tdsMessage.channelId
                        ?: return
                    val alias = lastMessage.aliasId
                    val entityId = lastMessage.entityId
                    val channel = TDSChannel(
                        channelId,
                        TDSChannelType.BROADCAST
                    )
                    listener?.onChannelClicked(
                        channel,
                        TDSLaunchState.exportState(),
                        lastMessage,
                        hashMapOf(
                            "alias" to (alias.orEmpty()),
                            "target" to TrackLinkName.Card.i13nValue
                        )
                    )
                    logBcSummaryClick(TrackLinkName.Card.i13nValue, alias.orEmpty(), entityId.orEmpty())
                }
            }
        }
    }

    private val onUserProfileChanged = Observer<TDSUserProfile?> { userProfile ->
        handleUserProfileChanged(userProfile)
    }

    // Refreshes the friend button of the brief card that belongs to the given entity.
    private val updateFriendStatusHandler: (isFriend: Boolean, entityId: String) -> Unit = { isFriend, entityId ->
        val index = adapter.currentList.indexOfFirst { item ->
            item is TDSBizConnectSummaryItem.Brief && item.entity?.id == entityId
        }
        if (index != -1) {
            // The payload lets the holder update just the friend state instead of rebinding the
            // whole card.
            adapter.notifyItemChanged(
                index,
                UpdateFriendStatusPayload(isFriend = isFriend)
            )
        }
    }

    /**
     * Null or empty text shows no toast.
     */
    private val showToastHandler: (text: String?, type: TDSToastType) -> Unit = { text, type ->
        text?.takeIf { it.isNotEmpty() }?.let {
            TDSEnvironment.showToast(type, it, parent)
        }
    }

    /**
     * Records the tapped element together with the alias and entity id as page parameters, under
     * the share-component section and story-card module.
     */
    private fun logBcSummaryClick(elm: String, aliasId: String, entityId: String) {
        createEvent(TrackEventName.BizConnectSummaryClick)
            .withPSec(TrackSection.ShareComponent.i13nValue)
            .withSec(TrackModule.StoryCard.i13nValue)
            .withElm(elm)
            .withPl1(aliasId)
            .withPl2(entityId)
            .send()
    }

    /**
     * Sent on each attach to a window, so a view that is detached and attached again logs another
     * display.
     */
    private fun logBcSummaryDisplay() {
        createEvent(TrackEventName.BizConnectSummaryDisplay)
            .withPSec(TrackSection.ShareComponent.i13nValue)
            .withSec(TrackModule.StoryCard.i13nValue)
            .send()
    }

    private fun handleUserProfileChanged(userProfile: TDSUserProfile?) {
        // A null profile or null registerId ends here without logging.
        val registerId = userProfile?.registerId ?: return
        TDSLog.i(TAG, "onUserProfileChanged: registerId=$registerId")

        // Profile changes that arrive before setup() has created the data source are only logged.
        if (this::dataSource.isInitialized) {
            dataSource.setup()
            dataSource.refresh()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unlike setup(), no caller-supplied owner is used here, so attaching without a view tree
        // lifecycle owner throws.
        lifecycleOwner = findViewTreeLifecycleOwner()
            ?: throw IllegalStateException("failed to find lifecycleOwner from this view")
        logBcSummaryDisplay()
    }

    companion object {
        private const val TAG = "TDSBizConnectSummaryView"

        /**
         * Uses GONE rather than INVISIBLE, so the hidden loading view takes up no layout space.
         */
        private fun View.setLoadingVisibility(isLoading: Boolean) {
            visibility = if (isLoading) VISIBLE else GONE
        }
    }
}
