/*
 * Hosts a horizontal carousel of chatroom items. Setup builds the adapter, the
 * ChatroomCarouselDataSource, the click routing and the scroll listeners. It must run before
 * refreshData or any click, because both late-initialized fields are filled there. Items flow from
 * the data source through ChatroomCarouselItemsListener into the adapter, and that listener also
 * uses the pending scroll fields this view sets. Header and channel clicks export the data source
 * state, paired with the tab observer, into a launch state for the listener. A custom layout
 * manager reports the header to the listener the first time it is laid out.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.adapter.ChatroomCarouselAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewChatroomCarouselBinding
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselChannelViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselRecommendViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.TDSChatroomCarouselViewListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import kotlinx.coroutines.ObsoleteCoroutinesApi

@OptIn(ObsoleteCoroutinesApi::class)
class TDSChatroomCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context.withTdsStyle(), attrs, defStyleAttr) {

    internal lateinit var adapter: ChatroomCarouselAdapter
    private lateinit var dataSource: ChatroomCarouselDataSource
    internal val binding = TdsViewChatroomCarouselBinding.inflate(LayoutInflater.from(this.context), this)
    /**
     * Set to true by refreshData and to false when items arrive or the view detaches. It also
     * drives the functional-test busy resource.
     */
    internal val _isLoading = MutableLiveData<Boolean>()
    internal var listener: TDSChatroomCarouselViewListener? = null
    private var preloadTrigger: PreloadTrigger? = null
    private var onSwipeListener: OnSwipeListener? = null

    // Landing position
    internal var pendingScrollToPosition: Int? = null
    /**
     * ChatroomCarouselItemsListener.restorePendingScroll uses and clears both pending targets
     * after the next list submit. The channel id comes from the tab observer's landing channel.
     */
    internal var pendingScrollToChannelId: String? = null

    // Mark if header is shown on screen
    private var isHeaderLayoutCompleted: Boolean = false

    val recyclerView: RecyclerView
        get() = binding.tdsRvChatroomCarouselView

    init {
        binding.tdsRvChatroomCarouselView.addItemDecoration(
            LinearItemDecoration(context, R.dimen.tds_common_space_8, null, 3, RecyclerView.HORIZONTAL)
        )

        // Register on layout completed listener for header
        binding.tdsRvChatroomCarouselView.layoutManager = object : LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        ) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                // The flag is private and only ever set to true, so onHeaderShown fires at most
                // once per view. Until then, each layout pass scans the visible range for the
                // header holder.
                if (!isHeaderLayoutCompleted) {
                    val firstVisible = findFirstVisibleItemPosition()
                    val lastVisible = findLastVisibleItemPosition()

                    IntRange(firstVisible, lastVisible).forEach { position ->
                        binding.tdsRvChatroomCarouselView.findViewHolderForAdapterPosition(position)?.let {
                            if (it is ChatroomCarouselHeaderViewHolder) {
                                listener?.onHeaderShown(it.itemView)
                                isHeaderLayoutCompleted = true
                                // Leaves the whole override at the first header found and skips
                                // the remaining positions.
                                return@onLayoutCompleted // early stop code
                            }
                        }
                    }
                }
            }
        }

        // Only in functional tests, ties a busy resource named after TAG to _isLoading being true.
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isCarouseLoading").busyOn(_isLoading, true)
            }
        }
    }

    /**
     * Passed to exportState on clicks. When it reports a state, the data source is synced to that
     * state and its landing channel becomes the pending scroll target.
     */
    private val tabDataSourceObserver = object : ChatroomCarouselTabsDataSource.Observer {
        override fun onChanged(state: ChatroomCarouselTabsDataSource.State) {
            dataSource.syncState(state)
            pendingScrollToChannelId = state.landingChannelId
        }
    }

    private val onCarouselItemClicked = OnViewHolderClickListener {
        when (it.holder) {
            is ChatroomCarouselHeaderViewHolder -> {
                // Record current carousel status
                val state = dataSource.exportState(tabDataSourceObserver)
                listener?.onHeaderClicked(TDSLaunchState.exportState(state, null, true))
            }
            is ChatroomCarouselRecommendViewHolder -> {
                // Items whose bound data is not the expected type are ignored silently.
                val carouselItem = it.holder.getConfiguration().data as? CarouselItem.Recommendation ?: return@OnViewHolderClickListener
                val channel = carouselItem.channel
                listener?.onRecommendationClicked(channel)
            }
            is ChatroomCarouselChannelViewHolder -> {
                val carouselItem = it.holder.getConfiguration().data as? CarouselItem.Channel ?: return@OnViewHolderClickListener
                val channel = carouselItem.channel

                val state = dataSource.exportState(tabDataSourceObserver)
                // The launch state also records whether the clicked channel came from backfill.
                listener?.onChannelClicked(channel, TDSLaunchState.exportState(state, null, true).apply {
                    isBackfill = carouselItem.isBackfill
                })
            }
        }
    }

    private val chatroomCarouselDataSourceListener = ChatroomCarouselItemsListener(this)

    fun setTitle(name: String) {
        binding.tdsTvChatroomCarouselViewTitle.text = name
    }

    fun hideTitle() {
        binding.tdsTvChatroomCarouselViewTitle.visibility = View.GONE
    }

    /**
     * Resets the loading state when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        // Cleared before detaching so that observers of _isLoading, including the test busy
        // resource, do not stay in the loading state.
        _isLoading.value = false
        super.onDetachedFromWindow()
    }

    @ObsoleteCoroutinesApi
    fun setup(
        lifecycleOwner: LifecycleOwner,
        carouselConfig: TDSChatroomCarouselConfig,
        errorHandler: TDSErrorHandler
    ) {
        // Inside this apply, adapter, setPadding and the scroll listener calls act on the
        // RecyclerView, while setTitle and setEventListener resolve to this view.
        binding.tdsRvChatroomCarouselView.apply {
            setTitle(carouselConfig.title)

            // Assigns the adapter to both the RecyclerView and this view's field. This must come
            // before setEventListener and setOnLoadMoreNeeded, which read the field.
            adapter = ChatroomCarouselAdapter(lifecycleOwner.lifecycleScope, carouselConfig.campaignDataSource).also {
                this@TDSChatroomCarouselView.adapter = it
            }

            carouselConfig.style?.apply {
                // Only horizontal padding is applied, falling back to this view's own start and
                // end padding. Vertical padding is set to zero.
                setPadding(
                    paddingStart ?: this@TDSChatroomCarouselView.paddingStart,
                    0,
                    paddingEnd ?: this@TDSChatroomCarouselView.paddingEnd,
                    0
                )
                binding.tdsRvChatroomCarouselView.clipToPadding = clipToPadding
            }

            carouselConfig.listener?.also {
                setEventListener(it)
            }

            // Items the data source produces reach the adapter through
            // chatroomCarouselDataSourceListener.
            dataSource = ChatroomCarouselDataSource(carouselConfig, errorHandler, lifecycleOwner.lifecycleScope).apply {
                setup(lifecycleOwner)
                setListener(chatroomCarouselDataSourceListener)
            }

            setOnLoadMoreNeeded {
                dataSource.preloadNextPage()
            }

            // Removes the swipe listener from an earlier setup call so that repeated setup does
            // not stack listeners. A new one is added only when the config listener is a
            // ChatroomCarouselViewListener.
            onSwipeListener?.also {
                removeOnScrollListener(it)
            }

            val listener = carouselConfig.listener
            if (listener is ChatroomCarouselViewListener) {
                onSwipeListener = OnSwipeListener(listener).also {
                    addOnScrollListener(it)
                }
            }
        }
    }

    /**
     * Searches linearly for the first Channel item with a matching id. For example, with [Header,
     * Channel a, Channel b] and id b, it scrolls to 2 and returns true. An unknown id scrolls
     * nowhere and returns false.
     */
    internal fun scrollToChannel(channelId: String): Boolean {
        return binding.tdsRvChatroomCarouselView.let {
            val index = adapter.currentList.indexOfFirst { carouselItem ->
                carouselItem is CarouselItem.Channel && carouselItem.channelId == channelId
            }
            if (index != -1) {
                it.scrollToPosition(index)
                true
            } else false
        }
    }

    private fun setEventListener(listener: TDSChatroomCarouselViewListener) {
        this.listener = listener

        // One shared click listener handles all three holder types and dispatches on the holder
        // class.
        adapter.eventHub {
            setOnClickListener(ChatroomCarouselHeaderViewHolder::class.java, onCarouselItemClicked)
            setOnClickListener(ChatroomCarouselChannelViewHolder::class.java, onCarouselItemClicked)
            setOnClickListener(ChatroomCarouselRecommendViewHolder::class.java, onCarouselItemClicked)
        }
    }

    /**
     * Requires setup first, because dataSource is late-initialized. Position 0 becomes pending so
     * the carousel returns to the start once the refreshed list has been submitted.
     */
    fun refreshData(filter: TDSChannelListFilter) {
        _isLoading.value = true
        dataSource.refreshData(filter)
        pendingScrollToPosition = 0
    }

    private fun setOnLoadMoreNeeded(onLoadMoreNeeded: () -> Unit) {
        binding.tdsRvChatroomCarouselView.apply {
            layoutManager?.let { lm ->
                preloadTrigger?.also { removeOnScrollListener(it) }
                preloadTrigger = PreloadTrigger(lm, this@TDSChatroomCarouselView.adapter) {
                    onLoadMoreNeeded()
                }.also { addOnScrollListener(it) }
            }
        }
    }

    /**
     * Calls onSwiped once each time scrolling settles back to idle. For example, DRAGGING then
     * SETTLING then IDLE gives one call, while repeated IDLE reports give none.
     */
    class OnSwipeListener(private val listener: ChatroomCarouselViewListener) : RecyclerView.OnScrollListener() {
        private var prevState = RecyclerView.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && prevState != RecyclerView.SCROLL_STATE_IDLE) {
                listener.onSwiped()
            }
            prevState = newState
        }
    }

    companion object {
        private const val TAG = "TDSChatroomCarouselView"
    }
}
