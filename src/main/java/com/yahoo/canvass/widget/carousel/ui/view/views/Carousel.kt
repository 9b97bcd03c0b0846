/*
 * Shows a horizontal strip of stream messages with an optional header. A presenter loads the
 * messages and calls back into this view with results or errors. initializeCarousel must run
 * before any load or click, because canvassParams is lateinit; it sets up the header, item limit
 * and nested scrolling, initializes the presenter and starts the first load. Results go through
 * handleNewStreamOfMessages into the adapter, and empty or failed loads swap the list for a
 * description and a button. While the view is attached, an event-bus collector applies edits made
 * in other views to the adapter, skipping events stamped with this view's sourceId.
 */
package com.yahoo.canvass.widget.carousel.ui.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.common.misc.CanvassEventBus
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.ui.view.decoration.HorizontalSpaceItemDecoration
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.ui.view.widget.CarouselView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.TagUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.widget.carousel.ui.adapter.CarouselAdapter
import com.yahoo.canvass.widget.carousel.ui.enums.CarouselEventType
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener
import com.yahoo.canvass.widget.carousel.ui.presenter.CarouselPresenter
import com.yahoo.canvass.widget.carousel.utils.ActivityUtils

import java.lang.ref.WeakReference
import java.util.UUID

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Carousel : RelativeLayout, CarouselEventListener, CarouselView {

    /**
     * States of the panel shown in place of the list: EMPTY offers to start a conversation, ERROR
     * offers a reload, and GONE hides both the text and the button.
     */
    enum class EmptyViewType {
        EMPTY,
        ERROR,
        GONE
    }

    /**
     * Read by loadStream, handleNewStreamOfMessages, onMessageClicked and reloadCarousel, so
     * calling any of them before initializeCarousel throws UninitializedPropertyAccessException.
     */
    lateinit var canvassParams: CanvassParams
    private var enableViewAll = false
    /**
     * Caps how many messages are shown: with a limit of 5, a load of 8 messages shows the first 5,
     * and a load of 3 shows all 3.
     */
    private var itemLimit = 0
    /**
     * Held weakly so this view does not keep Canvass alive; once it is collected, clicks the host
     * does not consume open nothing.
     */
    private var canvassRef: WeakReference<Canvass>? = null

    private val presenter: CarouselPresenter = CanvassInjector.getDaggerStreamComponent().carouselPresenter()
    private val authListener: UserAuthenticationListener? =
        CanvassInjector.getDaggerStreamComponent().userAuthenticationListener()

    /**
     * Event-bus collection, started on attach and cancelled on detach.
     */
    private var eventJob: Job? = null
    /**
     * Random for each instance and sent with every update this view broadcasts, so its own
     * collector ignores its own changes.
     */
    val sourceId = UUID.randomUUID().toString()

    /**
     * Inflating with attachToRoot true adds the layout to this view and returns the root, so the
     * findViewById calls below can find the layout's children.
     */
    var containerView: View? = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
        R.layout.canvass_carousel,
        this,
        true,
    )

    /**
     * Property initializers run in declaration order, so these lookups must stay below the
     * inflate; run earlier, they would get null and fail on the non-null types.
     */
    private val headerSection: View = findViewById(R.id.carousel_header_section)
    private val titleView: TextView = findViewById(R.id.carousel_title)
    private val commentCountView: TextView = findViewById(R.id.carousel_comment_count)
    private val nextView: View = findViewById(R.id.carousel_next)
    private val recyclerView: RecyclerView = findViewById(R.id.canvass_carousel_stream)
    private val progressBar: ProgressBar = findViewById(R.id.carousel_progress_bar)
    private val emptyDescription: TextView = findViewById(R.id.carousel_empty_description)
    private val emptyButton: Button = findViewById(R.id.carousel_empty_button)

    /**
     * Built in an initializer that needs recyclerView, so it must stay below that declaration.
     */
    val adapter: CarouselAdapter = CarouselAdapter(this, authListener, recyclerView)

    /**
     * Every constructor runs the property initializers before its body, so inflation and view
     * lookup are finished before init wires the list.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttrs: Int) : super(
        context,
        attributeSet,
        defStyleAttrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    /**
     * Puts the adapter into a horizontal, non-reversed list with separate spacing for the first
     * item's left edge, the other items' left edges and the last item's right edge.
     * setHasFixedSize tells the RecyclerView that adapter changes do not change its own size.
     */
    private fun init(context: Context) {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            HorizontalSpaceItemDecoration(
                resources.getDimensionPixelSize(R.dimen.canvass_carousel_item_spacing_first_left),
                resources.getDimensionPixelSize(R.dimen.canvass_carousel_item_spacing_others_left),
                resources.getDimensionPixelSize(R.dimen.canvass_carousel_item_spacing_last_right)
            )
        )
    }

    /**
     * No scoreAlgo is available at this point, only when there are messages available in the stream to display. If so,
     * get the carousel algo from the 1st message.
     */
    private fun getScoreAlgo(): String? {

        // Only the first adapter item is checked; an empty adapter, or a first item that is null,
        // gives null.
        return if (adapter.itemCount > 0) {
            (adapter.getItem(0) as Message?)?.let { MessageUtils.getScoreAlgo(it) }
        } else {
            null
        }
    }

    private fun setEmptyView(type: EmptyViewType) {
        when (type) {
            EmptyViewType.EMPTY -> {
                emptyDescription.visibility = View.VISIBLE
                emptyButton.visibility = View.VISIBLE
                emptyDescription.setText(R.string.canvass_carousel_empty_description)
                emptyButton.setText(R.string.canvass_start_conversation)
                // Each call replaces the previous click listener, so the button always runs the
                // action for the state now shown.
                emptyButton.setOnClickListener { onStartConvoClicked() }
            }

            EmptyViewType.ERROR -> {
                emptyDescription.visibility = View.VISIBLE
                emptyButton.visibility = View.VISIBLE
                emptyDescription.setText(R.string.canvass_error)
                emptyButton.setText(R.string.canvass_reload)
                // Hides the panel and reloads with the sort type from canvassParams.
                emptyButton.setOnClickListener { reloadCarousel(this) }
            }

            else -> {
                emptyDescription.visibility = View.GONE
                emptyButton.visibility = View.GONE
            }
        }
    }

    /**
     * loadBySortType passes the sort type's string as contextId. The union tags become contain
     * tags and the intersection tags become filter tags. The presenter answers through
     * handleNewStreamOfMessages or onLoadError.
     */
    fun loadStream(contextId: String) {
        val containTags = TagUtils.getContainTags(canvassParams.unionWithTags)
        val notContainTags = TagUtils.getFilterTags(canvassParams.intersectionWithTags)

        presenter.getStreamWithRepliesByContext(contextId, "", "", containTags, notContainTags)
    }

    /**
     * Shows the progress bar and empties the list before the request, so old items are not shown
     * while it runs. Any value other than NEWEST, null included, loads POPULAR.
     */
    fun loadBySortType(type: SortType?) {
        progressBar.visibility = View.VISIBLE
        adapter.clear()
        adapter.notifyDataSetChanged()
        when (type) {
            SortType.NEWEST -> loadStream(SortType.NEWEST.toString())
            else -> loadStream(SortType.POPULAR.toString())
        }
    }

    fun onStartConvoClicked() {
        // For START, onMessageClicked logs nothing itself; it offers the event to the host and
        // otherwise opens the stream screen.
        onMessageClicked(CarouselEventType.START)
        val paramsMap = Analytics.populateCommonParamsForCarousel(getScoreAlgo(), "start convo")
        Analytics.logEvent(
            "canvass_carousel_start_convo_tap",
            true,
            Config.EventTrigger.TAP,
            paramsMap
        )
    }

    // Handle new list of messages loaded for the stream.
    override fun handleNewStreamOfMessages(messages: List<Message>, totalMessageCount: Int) {
        progressBar.visibility = View.GONE
        // The plural form and number come from the server's total, not from the list size; for
        // example, a total of 40 shows 40 even when 10 messages arrive.
        val commentCount = resources.getQuantityString(
            R.plurals.canvass_carousel_header_comment_count,
            totalMessageCount,
            totalMessageCount
        )
        commentCountView.text = commentCount
        // The limit is applied here, after the count text has been set from the full total.
        val messagesToShow = if (itemLimit <= messages.size) {
            messages.subList(0, itemLimit)
        } else {
            messages
        }
        val isStreamEmpty = messagesToShow.isEmpty()
        if (isStreamEmpty) {
            recyclerView.visibility = View.GONE
            setEmptyView(EmptyViewType.EMPTY)
        } else {
            recyclerView.visibility = View.VISIBLE
            setEmptyView(EmptyViewType.GONE)
            adapter.setCanvassParams(canvassParams)
            adapter.addAll(messagesToShow)
            // A null entry is added as a trailing extra item only when view-all is on and the
            // total exceeds the number of messages delivered. For example, a total of 40 with 10
            // delivered adds it; a total of 10 with 10 delivered does not.
            if (enableViewAll && totalMessageCount > messages.size) {
                adapter.add(null)
            }
            // Overscroll is turned off only for zero or one shown message with view-all off; with
            // view-all on it stays enabled even for one message.
            if (messagesToShow.size <= 1 && !enableViewAll) {
                // Disable overscroll for just 1 to no item in the carousel.
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            } else {
                // Enable overscroll when there are more than 1 item.
                recyclerView.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun initializeCarousel(canvassParams: CanvassParams, canvass: Canvass) {
        this.canvassParams = canvassParams
        canvassParams.apply {
            this@Carousel.canvassRef = WeakReference(canvass)
            // When the carousel is initialized again, the presenter is cleared before it is set up
            // anew.
            if (this@Carousel.presenter.initialized) {
                this@Carousel.presenter.clear()
            }
            this@Carousel.enableViewAll = enableCarouselViewAll
            val enableNestedScrolling = enableCarouselNestedScrolling
            this@Carousel.recyclerView.isNestedScrollingEnabled = enableNestedScrolling
            // Zero or negative limits are stored as 0.
            this@Carousel.itemLimit = if (carouselItemLimit > 0) carouselItemLimit else 0
            val showHeader = carouselShowHeader
            if (showHeader) {
                this@Carousel.headerSection.visibility = View.VISIBLE

                val headerText = carouselHeaderText
                if (headerText.isNullOrEmpty()) {
                    this@Carousel.titleView.visibility = View.GONE
                } else {
                    this@Carousel.titleView.text = headerText
                }
                val clickListener = View.OnClickListener {
                    this@Carousel.onMessageClicked(CarouselEventType.VIEW_ALL)
                }
                this@Carousel.nextView.setOnClickListener(clickListener)
            } else {
                this@Carousel.headerSection.visibility = View.GONE
            }
            // The presenter must have this view as its callback before loadBySortType sends the
            // first request.
            this@Carousel.presenter.initializeCarouselPresenter(
                this@Carousel.canvassParams,
                this@Carousel,
                this@Carousel.itemLimit,
            )
            loadBySortType(sortType)
            val paramsMap = Analytics.populateCommonParamsForCarousel(null, "create carousel")
            // Records the item limit as the number of messages requested.
            paramsMap["msg_reqs"] = this@Carousel.itemLimit
            Analytics.logEvent(
                "canvass_carousel_created",
                false,
                Config.EventTrigger.SCREEN_VIEW,
                paramsMap
            )
            // Asks the presenter for the logged-in user's details only when UserAuthUtils reports
            // no signed-in user.
            if (!UserAuthUtils.isUserSignedIn()) {
                this@Carousel.presenter.getLoggedInUserDetails()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancels any earlier job, so attaching more than once does not collect the bus twice.
        eventJob?.cancel()
        // With no lifecycle owner in the view tree, eventJob becomes null and no events are
        // collected. Otherwise collection also ends when the owner's lifecycle scope is cancelled.
        eventJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            CanvassEventBus.events.collect(CarouselEventCollector(this@Carousel))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops updates to a detached view; the next attach starts a fresh collection.
        eventJob?.cancel()
        eventJob = null
    }

    // Handle error states
    override fun onLoadError(throwable: Throwable?) {
        // Hides the progress bar and list and shows the error text with a reload button.
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.GONE
        setEmptyView(EmptyViewType.ERROR)
    }

    override fun onMessageClicked(carouselEventType: CarouselEventType, message: Message?, position: Int?) {
        val carouselListener = canvassParams.carouselListener
        // Works on a clone, so the deep-link fields set below never change the carousel's own
        // params.
        val params = CanvassParams.clone(canvassParams)
        var clickConsumed = false

        // Launch user profile activity for the AUTHOR action.
        if (carouselEventType == CarouselEventType.AUTHOR && message != null) {
            val author = message.meta.author
            // The author is force-unwrapped, so an AUTHOR click on a message without an author
            // throws. A missing host listener counts as not consumed.
            clickConsumed = carouselListener?.onAuthorClicked(author!!, params) ?: false
            // Open up the user profile screen if SDK owner didn't consume this event.
            if (!clickConsumed) {
                // Opens the profile only if an activity can be found from this view's context and
                // Canvass is still reachable; otherwise the click does nothing.
                ActivityUtils.getActivity(context)?.let { activity ->
                    canvassRef?.get()
                        ?.launchUserProfileActivity(
                            activity,
                            author!!,
                            params
                        )
                }
            }
            // Launch canvass stream screen for all CarouselEventType except the AUTHOR action above.
        } else {
            when (carouselEventType) {
                // START sets no deep link and logs nothing here; it goes straight to the host
                // listener or the stream screen.
                CarouselEventType.START -> Unit
                CarouselEventType.VIEW_ALL -> {
                    val paramsMap = Analytics.populateCommonParamsForCarousel(null, "view all")
                    paramsMap["cpos"] = position
                    Analytics.logEvent(
                        "canvass_carousel_view_all_tap",
                        true,
                        Config.EventTrigger.TAP,
                        paramsMap
                    )
                }

                CarouselEventType.MESSAGE -> {
                    // Set even when message is null, in which case the deep-link ID is null;
                    // analytics are logged only when both message and position are present.
                    params.deepLinkMessageId = message?.messageId
                    if (message != null && position != null) {
                        val paramsMap = Analytics.populateCommonParamsForCarousel(getScoreAlgo(), "carousel msg")
                        paramsMap["msg_id"] = message.messageId
                        paramsMap["cpos"] = position
                        Analytics.logEvent(
                            "canvass_carousel_message_tap",
                            true,
                            Config.EventTrigger.TAP,
                            paramsMap
                        )
                    }
                }

                // Sets the message and reply IDs and the reply deep-link screen on the clone; no
                // analytics are logged.
                CarouselEventType.REPLIES -> {
                    params.deepLinkMessageId = message?.messageId
                    params.deepLinkReplyId = message?.replyId
                    params.deeplinkScreenName = ScreenName.REPLY_DEEPLINK
                }

                else -> Unit
            }
            // Every non-AUTHOR event reaches the host listener; only a true return from it stops
            // the default stream screen.
            clickConsumed = carouselListener?.onMessageClicked(carouselEventType, params) ?: false
            // Open up the canvass stream screen if SDK owner didn't consume this event.
            if (!clickConsumed) {
                ActivityUtils.getActivity(context)?.let { activity ->
                    canvassRef?.get()
                        ?.launchCanvassActivity(
                            activity,
                            params
                        )
                }
            }
        }
    }

    /**
     * Applies the vote action to the message and broadcasts the updated message to other views.
     */
    override fun onVoteIconClicked(actionType: String, message: Message?) {
        // A null message is ignored and nothing is broadcast.
        if (message == null) {
            return
        }
        // Unknown action strings apply no vote, but the message is still broadcast below.
        when (actionType) {
            "up" -> presenter.upVote(message)
            "down" -> presenter.downVote(message)
            "clear" -> presenter.clearVote(message)
        }

        // Broadcast with this view's sourceId, so other views update while this carousel's own
        // collector skips the event.
        CanvassEventBus.updateMessage(message, sourceId)
    }

    companion object {
        /**
         * The collector compares the adapter's message count with this after removals and reloads
         * the carousel when it is reached.
         */
        const val ZERO = 0

        /**
         * Used by the error panel's reload button: hides the panel first, then reloads with the
         * current params' sort type.
         */
        fun reloadCarousel(carousel: Carousel) {
            carousel.apply {
                setEmptyView(EmptyViewType.GONE)
                loadBySortType(canvassParams.sortType)
            }
        }
    }
}
