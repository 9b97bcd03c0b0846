/*
 * Shows one entity's feed of articles or videos as a paged vertical list, with pull-to-refresh, a
 * progress bar, and empty and error views. The fragment reads its uuid, filter and source type
 * from arguments and asks the activity-scoped EntityViewModel for a StreamList LiveData. One
 * observer picks which result view to show and hands inflated entities to EntityViewAdapter.
 * Scrolling near the end sends up to LOAD_COUNT un-inflated entities to an inflate request, shows
 * a loading row, and appends the reply to both the StreamList and the adapter. EntityRowViewModel
 * adapts each Entity to the row holder by its type string, and the adapter opens content on click
 * and logs events.
 */
package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.core.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration as SpaceItemDecoration
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.consume
import com.yahoo.mobile.client.android.apactv.ImageSelector
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.EntityVodData
import com.yahoo.mobile.client.android.apactv.common.VideoVodData
import com.yahoo.mobile.client.android.apactv.common.VodData
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumRowHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack
import com.yahoo.mobile.client.android.apactv.discovery.getChannelInfo
import com.yahoo.mobile.client.android.apactv.hasSameSize
import com.yahoo.mobile.client.android.apactv.model.Event
import com.yahoo.mobile.client.android.apactv.model.Image
import com.yahoo.mobile.client.android.apactv.model.content.Story
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity

import kotlin.math.min

/**
 * Must be created through newInstance so that onCreate finds its arguments. The lateinit fields
 * below are set in onCreate and onCreateView, and the observer and scroll callbacks read them
 * afterwards.
 */
class EntityPageFragment : Fragment() {

    private lateinit var uuid: String
    private lateinit var filter: EntityViewModel.Filter
    private lateinit var sourceType: EntitySourceType
    private lateinit var screenName: String

    private lateinit var errorView: ErrorEmptyView
    private lateinit var recyclerView: RecyclerView
    /**
     * Nullable because onDestroyView clears it. The observer uses a safe call, so after the view
     * is gone it skips spinner handling.
     */
    private var refresher: ABUSwipeRefreshLayout? = null
    private lateinit var progressBar: ProgressBar

    /**
     * Recreated in each onCreateView, so a new view starts with an empty list until the observer
     * refreshes it.
     */
    internal var entityViewAdapter: EntityViewAdapter? = null

    private var onI13nRefreshListener: OnI13nRefreshListener? = null

    /**
     * Holds the latest successful StreamList. loadMoreIfNecessary removes requested items from its
     * unInflatedContents and adds fetched ones to inflatedContents, which keeps it in step with
     * the adapter.
     */
    internal var streamList: StreamList? = null

    /**
     * Kept so the observer can be detached before a new request is made and again in
     * onDestroyView.
     */
    private var entityListData: LiveData<StreamList>? = null

    /**
     * Scoped to the activity, so the ViewModel outlives this fragment's view and is shared with
     * other fragments of the same activity.
     */
    private val entityViewModel: EntityViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EntityViewModel::class.java)
    }

    /**
     * Built lazily so the same Observer instance is used for observe and removeObserver across
     * reloads. isDataChanged starts false on every update, so it reflects only the current update.
     */
    private val entityListObserver: Observer<StreamList> by lazy {
        Observer<StreamList> {
            // reset for every update delivered to this observer
            var isDataChanged = false

            // On error with no rows on screen, the error view replaces the list. If rows are
            // already shown, only a toast appears and the rows stay.
            if (it.error != null) {
                if (entityViewAdapter?.itemCount == 0) {
                    updateResultView(3)
                } else {
                    FujiToastUtils.showErrorMessage()
                }
            } else if (entityViewAdapter?.itemCount == 0 && it.inflatedContents.size == 0) {
                // A successful but empty result with no rows shown brings up the empty view. If
                // rows are already shown, an empty result falls to the next branch, and refresh
                // clears them.
                updateResultView(2)
            } else {
                updateResultView(1)
                // Replaces all rows and stores the list, so that load-more works from its
                // un-inflated remainder.
                entityViewAdapter?.refresh(it.inflatedContents, it.unInflatedContents)
                streamList = it
                isDataChanged = true
            }

            // The refresh i13n callback fires only for a manual pull that produced data. The
            // spinner stops and pulling is re-enabled after every update, whether it succeeded or
            // failed.
            refresher?.let { swipeRefreshLayout ->
                if (isDataChanged && swipeRefreshLayout.isManuallyRefresh()) {
                    onI13nRefreshListener?.onI13nRefresh()
                }
                swipeRefreshLayout.setRefreshing(false, isDataChanged)
                swipeRefreshLayout.isEnabled = true
            }
        }
    }

    /**
     * Swaps the observed LiveData, detaching the old one first so that one observer never listens
     * to two sources. The view model receives the negation of isCheckCache as its last argument.
     */
    private fun getEntityStreamData(isCheckCache: Boolean) {
        if (activity != null) {
            entityListData?.removeObserver(entityListObserver)
            entityListData = entityViewModel.getEntityStreamData(requireActivity(), uuid, sourceType, filter,
                LOAD_COUNT, !isCheckCache)
            // Observes against the activity's lifecycle rather than the view's, which is why
            // onDestroyView removes the observer by hand.
            entityListData?.observe(activity!!, entityListObserver)
        }
    }

    /**
     * The empty message names the tab's content kind, chosen by filter.
     */
    private fun initEmptyView() {
        val titleString = when (filter) {
            EntityViewModel.Filter.ARTICLE -> {
                resources.getString(R.string.apactv_article)
            }
            EntityViewModel.Filter.VIDEO -> {
                resources.getString(R.string.apactv_video)
            }
        }

        errorView.setParams(
            ErrorEmptyView.Params(getString(R.string.apactv_error_tab_no_contents, titleString), false, null, null))
    }

    /**
     * The retry action shows the progress bar and requests the data again with isCheckCache set to
     * false.
     */
    private fun initErrorView() {
        errorView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(context,
            View.OnClickListener {
                updateResultView(4)
                getEntityStreamData(false)
            }
        ))
    }

    private fun logEvent(eventName: String, params: Map<String, String>) {
        Yi13nUtil.logEvent(
            eventName,
            SPACE_ID,
            params
        )
    }

    // result: 1 = content, 2 = empty, 3 = error, 4 = loading
    private fun updateResultView(result: Int) {
        // Skips the update when the fragment is detached or being removed, since its resources and
        // views may not be usable then.
        if (!isAdded || isRemoving) {
            return
        }

        // Hides all three views first, so that afterwards exactly one is visible, or none for an
        // unlisted code.
        recyclerView.visibility = View.GONE
        errorView.visibility = View.GONE
        progressBar.visibility = View.GONE
        when (result) {
            1 -> recyclerView.visibility = View.VISIBLE
            // The error code also shows a toast, so an error with an empty list gives both a toast
            // and the error view.
            3 -> {
                FujiToastUtils.showErrorMessage()
                initErrorView()
                errorView.visibility = View.VISIBLE
            }
            4 -> progressBar.visibility = View.VISIBLE
            2 -> {
                initEmptyView()
                errorView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Loads the next page only when all of these hold: no append or refresh is in flight, a
     * successful list exists with un-inflated items left, and the last visible row is within
     * LOAD_MORE_THRESHOLD of the end. Example: with 20 items and last visible position 16, the gap
     * is 4, which is not above 4, so it loads; position 15 gives a gap of 5 and it returns.
     */
    fun loadMoreIfNecessary() {
        if (entityViewAdapter?.isWaitingAppend == true ||
            refresher?.isRefreshing == true) {
            return
        }
        streamList?.let {
            if (it.unInflatedContents.size == 0) {
                return
            }

            val layoutManger = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = layoutManger.itemCount
            val lastVisibleItemPos = layoutManger.findLastVisibleItemPosition()

            if (totalItemCount - lastVisibleItemPos > LOAD_MORE_THRESHOLD) {
                return
            }
        } ?: return

        // Takes at most LOAD_COUNT items from the front: with 7 left this is subList(0, 7), and
        // with 25 left it is the first 10.
        streamList?.unInflatedContents!!.let { unInflates ->
            val toInflate = unInflates.subList(0, min(LOAD_COUNT, unInflates.size))
            activity?.let { activity ->
                val liveData = entityViewModel.inflateEntityContents(activity, ArrayList(toInflate))
                // Adding the loading row sets isWaitingAppend, which blocks further load-more
                // calls until the reply arrives.
                entityViewAdapter?.startWaitingAppend()
                // removes the requested items from the un-inflated list
                toInflate.clear()

                // A one-shot observer that detaches on its first value, so each page request
                // appends only once.
                val observer = object : Observer<List<Entity>> {
                    override fun onChanged(inflated: List<Entity>) {
                        liveData.removeObserver(this)
                        // Removing the loading row before appending keeps positions consistent.
                        // The loading row sits at inflates.size, which is exactly where the new
                        // rows start.
                        entityViewAdapter?.stopWaitingAppend()
                        streamList!!.inflatedContents.addAll(inflated)
                        entityViewAdapter?.append(inflated)
                    }
                }
                liveData.observe(activity, observer)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            uuid = getString(KEY_UUID) ?: ""
            // valueOf throws IllegalArgumentException when the key is missing, because the empty
            // string matches no constant. newInstance always stores valid names.
            filter = EntityViewModel.Filter.valueOf(getString(KEY_FILTER) ?: "")
            sourceType = EntitySourceType.valueOf(getString(KEY_SOURCE_TYPE) ?: "")
            // The screen name depends only on filter and tags every event logged from this page.
            screenName = when (filter) {
                EntityViewModel.Filter.ARTICLE -> "entity_story_classic"
                EntityViewModel.Filter.VIDEO -> "entity_video_classic"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The adapter logs through the fragment's logEvent, so its events use this page's space
        // id.
        entityViewAdapter = EntityViewAdapter(screenName, ::logEvent)

        val rootView =
            inflater.inflate(R.layout.view_simple_recyclerview, container, false)

        errorView = rootView.findViewById(R.id.errorView)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        refresher = rootView.findViewById(R.id.refresher)
        progressBar = rootView.findViewById(R.id.progressBar)

        recyclerView.adapter = entityViewAdapter

        val spacing =
            resources.getDimensionPixelSize(R.dimen.stream_spacing)
        recyclerView.addItemDecoration(SpaceItemDecoration(spacing, spacing))

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isLastScrollingDirectionDown = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the last onScrolled delta is kept, so a dy of 0 counts as not downward.
                isLastScrollingDirectionDown = dy > 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checked on every scroll state change, not only when scrolling goes idle.
                loadMoreIfNecessary()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // scroll stop
                    if (isLastScrollingDirectionDown) {
                        val slotPosition = layoutManager.findLastVisibleItemPosition()
                        // NO_POSITION means no rows are laid out, so nothing is logged.
                        if (slotPosition != RecyclerView.NO_POSITION) {
                            // The slot is the 1-based position of the last visible row: position 9
                            // logs slot 10.
                            logEvent(
                                "stream_scroll",
                                mapOf(
                                    Yi13nParam.SCREEN_NAME to screenName,
                                    "slot" to (slotPosition + 1).toString()
                                )
                            )
                        }
                    }
                }
            }

        })

        refresher?.apply {
            // Pull-to-refresh always requests with isCheckCache set to false.
            setOnRefreshListener(object : ABUSwipeRefreshLayout.OnRefreshListener() {
                override fun onRefresh() {
                    super.onRefresh()
                    getEntityStreamData(false)
                }
            })

            // The adapter was created earlier in this method and is still empty, so the spinner
            // shows until the first update stops it.
            isRefreshing = entityViewAdapter == null || entityViewAdapter!!.itemCount <= 0
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached here because the observer was registered against the activity, which outlives
        // the view.
        entityListData?.removeObserver(entityListObserver)
        entityListData = null
        refresher = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial load passes true. Pull-to-refresh and retry pass false.
        getEntityStreamData(true)
    }

    /**
     * The listener is called only from the observer, after a manual refresh that brought data.
     */
    fun setOnI13nRefreshListener(i13nRefreshListener: OnI13nRefreshListener?) {
        onI13nRefreshListener = i13nRefreshListener
    }

    /**
     * Wraps one Entity for MediumRowHolder. Each getter branches on entity.type and casts
     * entity.data to the matching class (Event, Video, Story or Image). It returns null or a
     * default when data is null or the type is not listed.
     */
    class EntityRowViewModel(
        val context: Context,
        val entity: Entity
    ) : MediumRowHolder.Model {
        /**
         * Cached so that repeated getThumbUrl calls with the same size reuse one selector.
         */
        var imageSelector: ImageSelector? = null
        /**
         * Built at construction with position 0 and the title, or an empty string when there is
         * none. updatePosition later writes the real row position, which logContentClick reads.
         */
        var extras: Bundle = entity.createYi13nExtras(0, getTitle() ?: "")

        /**
         * Opens the player only for video types; other types do nothing here. Row clicks in the
         * adapter go through the adapter's own listener.
         */
        override fun onClicked() {
            if (entity.data != null) {
                when (entity.type) {
                    "videos",
                    "lives",
                    "cavideo" -> {
                        val video = entity.data as Video
                        context.startActivity(
                            VodStreamActivity.getIntentForVideoId(context,
                                video.uuid,
                                null,
                                false)
                        )
                    }
                }
            }
        }

        /**
         * Live videos get the live badge background. Every other row, including non-video ones,
         * gets the duration background.
         */
        override fun getThumbCornerTextBackgroundDrawableId(): Int {
            if (entity.data != null &&
                (entity.type == "cavideo" || entity.type == "videos" || entity.type == "lives")) {
                val video = entity.data as Video
                if (video.isLive) {
                    return R.drawable.bg_live_icon_rounded_bg
                }
            }

            return R.drawable.bg_duration
        }

        /**
         * Chooses by the runtime class of data, not by the type string. A Video with channel info
         * gets EntityVodData; otherwise it gets VideoVodData.
         */
        override fun getVodData(): VodData? {
            return when (val data = entity.data) {
                is Video -> {
                    val channelInfo = entity.getChannelInfo()
                    if (channelInfo != null) {
                        EntityVodData(data, channelInfo)
                    } else {
                        VideoVodData(data)
                    }
                }
                else -> null
            }
        }

        /**
         * Picks the image by type: the Event, Video or Story image, or data itself for "images".
         * Unlisted types or null data pass a null image to ImageSelector.
         */
        override fun getThumbUrl(width: Float, height: Float): String? {
            var image: Image? = null
            if (entity.data != null) {
                when (entity.type) {
                    "pk",
                    "poll",
                    "lottery",
                    "raffle-event" -> image =
                        (entity.data as Event).image
                    "videos",
                    "lives",
                    "cavideo" -> image =
                        (entity.data as Video).image
                    "story" -> image = (entity.data as Story).image
                    "images" -> image = entity.data as Image
                }
            }
            // A new selector is built only when none is cached or the size has changed. The entity
            // is fixed per model, so the image does not change between calls.
            imageSelector =
                if (imageSelector != null && imageSelector!!.hasSameSize(width, height)) {
                    imageSelector
                } else {
                    ImageSelector(
                        width,
                        height,
                        image
                    )
                }
            return imageSelector!!.url
        }

        /**
         * Live videos show the localized live label. Other videos show their duration through
         * formatElapsedTime, so 125 becomes 02:05. Non-video rows get no corner text.
         */
        override fun getThumbCornerText(): String? {
            if (entity.data != null &&
                (entity.type == "cavideo" || entity.type == "videos" || entity.type == "lives")) {
                val video = entity.data as Video
                return if (video.isLive)
                    context.getString(R.string.live)
                else
                    DateUtils.formatElapsedTime(video.duration)
            }
            return null
        }

        override fun getSubTitle(): Nothing? {
            return null
        }

        /**
         * Videos show view count and creation time. Stories show the publisher, followed by a dot
         * and the shortened comment count when there is at least one comment; a missing
         * canvassInfo counts as 0.
         */
        override fun getMisc(): String? {
            if (entity.data != null) {
                when (entity.type) {
                    "videos",
                    "lives",
                    "cavideo" -> {
                        val video = entity.data as Video
                        return StringFormatUtils.formatViewersDate(context, video.viewCount,
                            entity.createTime, video.isLive)
                    }
                    "story" -> {
                        val story = entity.data as Story
                        val comment = entity.canvassInfo?.commentsCount ?: 0
                        if (comment > 0) {
                            return story.publisher +
                                    context.getString(com.yahoo.mobile.client.android.abu.core.R.string.core_dot) +
                                    StringFormatUtils.shortenNumberString(context, comment) +
                                    context.getString(R.string.core_comment_count_postfix)
                        }
                        return story.publisher
                    }
                }
            }
            return null
        }

        /**
         * The title comes from the Event, Video or Story, chosen by type. "images" and unlisted
         * types have no title.
         */
        override fun getTitle(): String? {
            if (entity.data != null) {
                when (entity.type) {
                    "pk",
                    "poll",
                    "lottery",
                    "raffle-event" -> return (entity.data as Event).title
                    "videos",
                    "lives",
                    "cavideo" -> return (entity.data as Video).title
                    "story" -> return (entity.data as Story).title
                }
            }
            return null
        }

        /**
         * Stories use a square thumbnail, with the same dimension for width and height. Other
         * types use separate width and height dimensions.
         */
        override fun getThumbNailSize(): IntArray {
            return intArrayOf(
                context.resources.getDimensionPixelSize(
                    when (entity.type) {
                        "story" -> R.dimen.small_card_thumbnail_size
                        else -> R.dimen.small_card_thumbnail_width
                    }
                ),
                context.resources.getDimensionPixelSize(
                    when (entity.type) {
                        "story" -> R.dimen.small_card_thumbnail_size
                        else -> R.dimen.small_card_thumbnail_height
                    }
                )
            )
        }

        override fun setCallBack(callback: ClickCallBack?) {}

        /**
         * Stores the 0-based position in extras. logContentClick adds 1 to it for CPOS.
         */
        fun updatePosition(position: Int) {
            extras.setYi13nPosition(position)
        }
    }

    /**
     * Holds the inflated entities, plus a trailing loading row while an append is pending. Row
     * models are cached by position and set as each item view's tag, which the shared click
     * listener reads to open content and log the click.
     */
    class EntityViewAdapter(private val screenName: String,
                            private val eventLogger: (eventName: String, params: Map<String, String>) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var isWaitingAppend: Boolean = false
        private val models = SparseArray<EntityRowViewModel>()
        /**
         * Loading rows carry a null tag, so the type check makes their clicks do nothing. Videos
         * open the player, and stories go through the browser link interceptor, which must be set
         * or the !! throws.
         */
        private val onClickListener = View.OnClickListener { view ->
            val model = view?.tag
            if (model is EntityRowViewModel) {
                when (model.entity.type) {
                    "lives",
                    "videos",
                    "cavideo" -> {
                        val video = model.entity.data as Video
                        view.context.startActivity(
                            VodStreamActivity.getIntentForVideoId(view.context,
                                video.uuid,
                                null,
                                false)
                        )
                        logContentClick(model.extras)
                    }
                    "story" -> {
                        val story = model.entity.data as Story
                        val config = AbuWebBrowserConfiguration.linkInterceptor!!
                            .getLaunchData(
                                view.context,
                                story.link
                            )
                        config.consume(view.context)
                        logContentClick(model.extras)
                    }
                }
            }
        }

        /**
         * Entities shown as rows; index i here is adapter position i.
         */
        val inflates = ArrayList<Entity>()

        /**
         * Notifies only the new range, starting at the old size, so existing rows are not rebound.
         */
        fun append(contents: List<Entity>) {
            val originSize = inflates.size
            inflates.addAll(contents)
            notifyItemRangeInserted(originSize, contents.size)
        }

        /**
         * Counts one extra item for the loading row while waiting.
         */
        override fun getItemCount(): Int {
            return inflates.size + if (isWaitingAppend) 1 else 0
        }

        /**
         * Any position past the entities is the loading row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < inflates.size) {
                TYPE_MEDIUM_ROW
            } else {
                TYPE_LOADING
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder.itemViewType == TYPE_MEDIUM_ROW) {
                val adapter = (viewHolder as ItemViewHolder).viewHolder as MediumRowHolder
                // Models are cached per position, so a row keeps its model and logging extras
                // across rebinds. The position is written only when the model is first created.
                var smallCardRowViewModel = models.get(position)
                if (smallCardRowViewModel == null) {
                    smallCardRowViewModel =
                        EntityRowViewModel(viewHolder.itemView.context,
                            inflates[position] as Entity)
                    models.put(position, smallCardRowViewModel)
                    smallCardRowViewModel.updatePosition(position)
                }
                adapter.bind(smallCardRowViewModel)
                // The tag links the view to its model for the click listener.
                viewHolder.itemView.tag = smallCardRowViewModel
            } else {
                viewHolder.itemView.tag = null
            }
        }

        /**
         * Medium rows share one click listener. The loading row gets a background color.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_MEDIUM_ROW) {
                val viewHolder = MediumRowHolder(parent.context)
                viewHolder.setTransformation(true)
                viewHolder.itemView.setOnClickListener(onClickListener)
                ItemViewHolder(viewHolder)
            } else {
                LoadingItemViewHolder.newInstance(parent.context, parent).also {
                    it.itemView.setBackgroundResource(R.color.background_level_1_color)
                }
            }
        }

        /**
         * Replaces all rows and drops the cached models, since positions now map to different
         * entities.
         */
        fun refresh(
            newEntities: List<Entity>,
            newUnInflates: List<Entity>
        ) {
            this.inflates.clear()
            inflates.addAll(newEntities)
            models.clear()
            notifyDataSetChanged()
        }

        /**
         * After the flag is set, the loading row is last, so itemCount - 1 equals inflates.size:
         * with 10 rows it inserts at 10.
         */
        fun startWaitingAppend() {
            if (!isWaitingAppend) {
                isWaitingAppend = true
                notifyItemInserted(itemCount - 1)
            }
        }

        /**
         * After the flag is cleared, itemCount equals inflates.size, which is the removed loading
         * row's old position: with 10 rows it removes at 10.
         */
        fun stopWaitingAppend() {
            if (isWaitingAppend) {
                isWaitingAppend = false
                notifyItemRemoved(itemCount)
            }
        }

        /**
         * Builds the click event from the row's extras. CPOS is 1-based, so position 0 logs 1.
         */
        private fun logContentClick(extras: Bundle) {
            eventLogger(
                "content_click",
                ImpressionUtil.addImpressionParams(
                    hashMapOf(
                        Yi13nParam.SCREEN_NAME to screenName,
                        Yi13nParam.TYPE to extras.extractYi13nContentType(),
                        Yi13nParam.PSTAID to extras.extractYi13nContentId(),
                        Yi13nParam.P_SEC to extras.extractYi13nEntityId(),
                        Yi13nParam.CPOS to (extras.extractYi13nPosition() + 1).toString(),
                        Yi13nParam.P_CT to extras.extractYi13nCategoryId()
                    )
                )
            )
        }

        companion object {
            const val TYPE_LOADING = 0
            const val TYPE_MEDIUM_ROW = 1
        }
    }

    companion object {
        private const val TAG = "EntityPageFragment"

        private const val KEY_UUID: String = "uuid"
        private const val KEY_FILTER: String = "filter"
        private const val KEY_SOURCE_TYPE: String = "sourcType"

        /**
         * Used both as the page size passed to getEntityStreamData and as the largest batch for
         * each inflate request.
         */
        private const val LOAD_COUNT = 10

        /**
         * Space id attached to every event logged through logEvent.
         */
        private val SPACE_ID = SpaceIdUtils.getSpaceId("spaceIdCommunityEntity")

        /**
         * Load-more starts when the last visible row is at most this many items from the end.
         */
        private const val LOAD_MORE_THRESHOLD = 4

        /**
         * Stores the enum names as strings, which onCreate parses back with valueOf.
         */
        @JvmStatic
        fun newInstance(
            uuid: String,
            filter: EntityViewModel.Filter,
            sourceType: EntitySourceType
        ): EntityPageFragment {
            return EntityPageFragment().apply {
                arguments = bundleOf(KEY_UUID to uuid,
                    KEY_FILTER to filter.name,
                    KEY_SOURCE_TYPE to sourceType.name
                )
            }
        }
    }
}
