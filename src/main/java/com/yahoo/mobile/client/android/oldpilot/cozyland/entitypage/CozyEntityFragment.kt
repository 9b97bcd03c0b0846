/*
 * Shows a paged stream of stories and videos for one cozyland entity, backed by
 * CozyEntityViewModel, which is built lazily from the fragment arguments. onViewCreated sets up
 * the toolbar, swipe refresh, list and scroll-driven load-more, then observes the view model's
 * state and data. Each state switches the progress bar, list and error/empty view, while each list
 * submission schedules a screen-view log. The log is also attempted on resume and is sent only
 * when the first page has content. Arguments must be set by one of the two companion factories.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel.CozyEntityPageRequest
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel.CozyEntityViewModel
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel.CozyEntityViewModel.State
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel.CozyEntityViewModelFactory
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentReader
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import java.lang.ref.WeakReference

class CozyEntityFragment : Fragment() {
    /**
     * Created on first access through createViewModelFactory, which calls requireArguments, so it
     * must not be touched before arguments are set; the first access is the observers in
     * onViewCreated.
     */
    val viewModel: CozyEntityViewModel by viewModels { createViewModelFactory() }

    private lateinit var refresher: ABUSwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var listAdapter: CozyEntityPageAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorEmptyView: ErrorEmptyView

    /**
     * Made anew in initVideo for every view and handed to the adapter, so it has to exist before
     * listAdapter is built.
     */
    private lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController

    /**
     * Passed to the adapter: a story click opens its URL as a deep link, and a video click starts
     * the video screen by UUID; long clicks return false so they are not consumed, and the other
     * callbacks do nothing.
     */
    private val eventListener = object : CozyEntityPageAdapter.Listener {
        override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
            // With no context (fragment detached) the click is dropped.
            context?.let {
                if (item is StreamAdapterItem.StoryItem) {
                    // Read state is marked on the adapter before navigating away, so the item
                    // shows as read on return.
                    NewslandStreamContentReader.markReadStateAndRefreshUi(listAdapter, item, streamContent)
                    CommonModule.app.handleDeepLink(it, item.streamContent.url)
                } else if (item is StreamAdapterItem.VideoItem) {
                    NewslandStreamContentReader.markReadStateAndRefreshUi(listAdapter, item, streamContent)
                    startActivity(CommonModule.app.intentProvider.getVideoIntentByUUID(it, item.video.uuid))
                }
            }
        }

        override fun onStreamItemLongClicked(item: StreamAdapterItem, streamContent: StreamContent): Boolean {
            return false
        }

        override fun onItemMoreClicked(streamAdapterItem: StreamAdapterItem) {
        }

        override fun onNewsStoryEntryClicked(item: StreamAdapterItem, newsStory: NewsStory) {
        }
    }

    private fun initVideo() {
        // Uses the view lifecycle, not the fragment's, matching the fact that a new controller is
        // created on each onViewCreated.
        videoStreamPlayerController = AbuVideoStreamPlayerController(viewLifecycleOwner.lifecycle)
        videoStreamPlayerController.isMuted = true
        // A WeakReference lets the controller reach the fragment without keeping it from being
        // collected.
        videoStreamPlayerController.fragmentRef = WeakReference(this)
    }

    private fun postDelayedAction() {
        // Runs 100 ms after submitList applies a list, posted on the RecyclerView so it is tied to
        // the current view.
        recyclerView.postDelayed({ logScreenAfterLoad() }, 100)
    }

    /**
     * Logs the screen view once the submitted list has been applied.
     */
    private fun logScreenAfterLoad() {
        logScreenIfNeed()
    }

    /**
     * isFromOnResume skips the lifecycle check because, inside onResume, the fragment lifecycle is
     * not yet reported as RESUMED; from the delayed post, a paused fragment logs nothing and the
     * next onResume covers it.
     */
    private fun logScreenIfNeed(isFromOnResume: Boolean = false) {
        if (viewModel.state.value === State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT) {
            if (isFromOnResume || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                Yi13nUtil.logScreenView(
                    "cozyland_screen",
                    true, viewModel.i13nSpaceId, viewModel.i13nScreenViewParams
                )
                GoogleAnalyticsLogger.logScreenView(
                    "cozyland_srp",
                    GA4Params.PageType.MINIHOME
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_fragment_toolbar_and_refresher_and_recyclerview, container, false)
    }

    override fun onResume() {
        super.onResume()
        logScreenIfNeed(isFromOnResume = true)
        // Picks up read-state changes made while another screen was open, such as a story opened
        // from this list.
        NewslandStreamContentReader.updateReadStateAndRefreshUiIfNeed(listAdapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the adapter is built below, since the adapter takes the controller.
        initVideo()

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.cozyland_entity_page_title)
            activity?.setupCommonToolbar(this)
        }

        refresher = view.findViewById<ABUSwipeRefreshLayout>(R.id.refresher).apply {
            // Enabled here, but updateUiForState turns it off while loading, when empty and on
            // error.
            isEnabled = true
            setOnRefreshListener { refresh() }
        }

        progressBar = view.findViewById(R.id.progressBar)

        listAdapter = CozyEntityPageAdapter(eventListener, videoStreamPlayerController)

        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)

            // Middle spacing between items is delegated to getItemSpacing.
            addItemDecoration(
                VerticalSpaceItemDecoration(
                    0,
                    20.getDpInt(),
                    24.getDpInt(),
                    middleSpacingProvider = { view, parent -> getItemSpacing(view, parent) }
                )
            )
            // Load more is requested when the last visible position is within
            // START_LOADMORE_AMOUNT of the end: with 30 items, positions 25 and up (25 >= 30 - 5)
            // trigger it. It fires on every scroll callback inside that range, and with an empty
            // adapter -1 >= -5 also triggers it.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalCount = recyclerView.adapter?.itemCount ?: 0
                    val lastVisible = layoutManager.findLastVisibleItemPosition()

                    if (lastVisible >= totalCount - START_LOADMORE_AMOUNT) {
                        viewModel.loadMore()
                    }
                }
            })
        }

        errorEmptyView = view.findViewById(R.id.errorView)

        // State drives visibility; data goes to the adapter, and the commit callback starts the
        // delayed screen-view log.
        viewModel.state.observe(viewLifecycleOwner) { updateUiForState(it) }
        viewModel.data.observe(viewLifecycleOwner) { list ->
            (recyclerView.adapter as CozyEntityPageAdapter).submitList(list) { postDelayedAction() }
        }

        // Loads the first page each time a view is created.
        refresh()
    }

    /**
     * Spacing depends on the item before the child: 20dp after a story or video item, otherwise 0.
     * For example, a child at position 3 whose item 2 is a VideoItem gets 20dp.
     */
    private fun getItemSpacing(child: View, parent: RecyclerView): Int {
        var spaceHeight = 0
        val adapterPosition = parent.getChildAdapterPosition(child)
        parent.adapter?.let { adapter ->
            val firstHeaderItemIndex = adapterPosition - 1
            val itemViewType = adapter.getItemViewType(firstHeaderItemIndex)
            val firstHeaderItemClass = StreamAdapterItem.getClazzFromViewType(itemViewType)
            when (firstHeaderItemClass) {
                StreamAdapterItem.StoryItem::class.java, StreamAdapterItem.VideoItem::class.java -> spaceHeight = 20.getDpInt()
            }
        }
        return spaceHeight
    }

    private fun refresh() {
        viewModel.refresh()
    }

    private fun updateUiForState(state: State) {
        when (state) {
            State.FIRST_PAGE_LOAD_LOADING -> {
                // If the pull-to-refresh spinner is already showing, the progress bar stays hidden
                // so only one indicator is visible.
                progressBar.visibility = if (!refresher.isRefreshing) View.VISIBLE else View.GONE
                // No pull can start a second refresh while the first page is loading.
                refresher.isEnabled = false
            }
            State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT -> {
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                errorEmptyView.visibility = View.GONE
                refresher.isEnabled = true
            }
            State.FIRST_PAGE_LOAD_EMPTY -> {
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.GONE
                errorEmptyView.setParams(
                    ErrorEmptyView.Params(
                        R.drawable.common_img_no_content,
                        getString(R.string.cozyland_entity_no_content),
                        false,
                        null,
                        null
                    )
                )
                errorEmptyView.visibility = View.VISIBLE
                refresher.isEnabled = false
            }
            // The network error view offers a retry that calls refresh again.
            State.FIRST_PAGE_LOAD_ERROR -> {
                progressBar.visibility = View.GONE
                recyclerView.visibility = View.GONE
                errorEmptyView.setParams(
                    ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) { refresh() }
                )
                errorEmptyView.visibility = View.VISIBLE
                refresher.isEnabled = false
            }
        }
    }

    /**
     * Builds the request from the arguments. A present entity gives a by-entity request; otherwise
     * the entity id is required and a missing one throws at the !!. typeId is always required, and
     * a missing type space id reads as 0 from Bundle.getLong.
     */
    private fun createViewModelFactory(): CozyEntityViewModelFactory {
        val arguments = requireArguments()

        val typeId = arguments.getString(KEY_ARG_TYPE_ID)!!
        val entity: CozyEntity? = arguments.getParcelable(KEY_ARG_ENTITY)
        val entityId: String? = arguments.getString(KEY_ARG_ENTITY_ID)
        val typeSpaceId: Long = arguments.getLong(KEY_ARG_TYPE_SPACE_ID)

        val entityPageRequest = if (entity == null) {
            CozyEntityPageRequest.EntityStreamByEntityIdPageRequest(
                typeId = typeId,
                typeSpaceId = typeSpaceId,
                entityId = entityId!!
            )
        } else {
            CozyEntityPageRequest.EntityStreamByCozyEntityPageRequest(
                typeId = typeId,
                typeSpaceId = typeSpaceId,
                entity = entity
            )
        }

        return CozyEntityViewModelFactory(entityPageRequest)
    }

    companion object {
        private const val KEY_ARG_TYPE_ID = "key_arg_type_id"
        private const val KEY_ARG_ENTITY_ID = "key_arg_entity_id"
        private const val KEY_ARG_TYPE_SPACE_ID = "key_arg_type_space_id"
        private const val KEY_ARG_ENTITY = "key_arg_entity"

        /**
         * Number of items from the end of the list at which the scroll listener asks for more.
         */
        private const val START_LOADMORE_AMOUNT = 5

        /**
         * @param typeId The cozyland type id
         * @param typeSpaceId The i13n space id
         * @param entity The entity whose stream is shown
         */
        fun newInstanceByEntity(typeId: String, typeSpaceId: Long, entity: CozyEntity) =
            CozyEntityFragment().apply {
                // Only the entity is stored, with no entity id, so createViewModelFactory takes
                // the by-entity branch.
                arguments = bundleOf(
                    KEY_ARG_TYPE_ID to typeId,
                    KEY_ARG_TYPE_SPACE_ID to typeSpaceId,
                    KEY_ARG_ENTITY to entity
                )
            }

        /**
         * With no entity argument, createViewModelFactory takes the entity-id branch, which needs
         * entityId set here.
         */
        fun newInstanceByIds(typeId: String, typeSpaceId: Long, entityId: String) = CozyEntityFragment().apply {
            arguments = bundleOf(KEY_ARG_TYPE_ID to typeId, KEY_ARG_TYPE_SPACE_ID to typeSpaceId, KEY_ARG_ENTITY_ID to entityId)
        }
    }
}
