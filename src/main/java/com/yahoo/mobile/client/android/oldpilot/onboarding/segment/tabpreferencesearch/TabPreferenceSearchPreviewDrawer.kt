/*
 * A bottom drawer that previews the news stream for one search keyword and lets the user save that
 * keyword as a custom tab. The keyword travels in the fragment arguments, and onCreateView reads
 * it back and binds the views. onViewCreated then builds the video controller and starts the
 * view-model load. It also wires the adapter, the spacing and the paging scroll listener, and
 * observes streamList. Each list update switches between the stream and the empty view. Save adds
 * the tab, returns to TabPreferenceActivity and dismisses the drawer.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.oldpilot.newsland.model.createCustomTabId
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandTabManager
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.SimpleStreamAdapterEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceActivity
import java.lang.ref.WeakReference

class TabPreferenceSearchPreviewDrawer : ABUDrawer() {

    companion object {
        private const val KEY_KEYWORD = "key_keyword"
        /**
         * Computed once for the class, then reused both as the default item spacing and as the
         * fallback in getStreamItemOffset.
         */
        private val recyclerViewVerticalSpacing = getDpInt(20)

        /**
         * The keyword goes into the arguments bundle rather than a field, so it is still there
         * when the framework recreates the fragment.
         */
        fun newInstance(keyword: String): TabPreferenceSearchPreviewDrawer {
            return TabPreferenceSearchPreviewDrawer().apply {
                arguments = Bundle().apply {
                    putString(KEY_KEYWORD, keyword)
                }
            }
        }
    }

    /**
     * The view model is scoped to this fragment through ViewModelProvider(this) and is first
     * created by the load call in onViewCreated.
     */
    private val searchViewModel by lazy { createSearchViewModel() }
    private lateinit var keyword: String

    /**
     * Assigned in initVideo during onViewCreated; onResume and the adapter factory both read it,
     * so they depend on that having happened first.
     */
    private lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController

    private lateinit var recyclerView: RecyclerView
    private lateinit var streamAdapter: NewslandStreamAdapter
    private lateinit var cancelButton: View
    private lateinit var saveButton: View
    private lateinit var emptyView: ErrorEmptyView

    override fun expandedByDefault(): Boolean {
        return true
    }

    /**
     * Reads keyword and videoStreamPlayerController, so it may only run after onCreateView and
     * initVideo.
     */
    private fun createNewslandStreamAdapter() =
        NewslandStreamAdapter(SimpleStreamAdapterEventListener(), videoStreamPlayerController, tabSpaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdTutorialTabPreference, tabId = keyword.createCustomTabId(), taboolaStreamAdProvider = null)

    private fun initVideo() {
        // Bound to the view lifecycle and muted at start; the WeakReference lets the controller
        // point back to the drawer without keeping it from being collected.
        videoStreamPlayerController = AbuVideoStreamPlayerController(viewLifecycleOwner.lifecycle).apply {
            isMuted = true
            fragmentRef = WeakReference(this@TabPreferenceSearchPreviewDrawer)
        }
    }

    /**
     * isInvisible uses INVISIBLE rather than GONE, so the hidden views keep their space in the
     * layout while the other side is shown.
     */
    private fun shouldShowEmptyView(showEmpty: Boolean) {
        recyclerView.isInvisible = showEmpty
        cancelButton.isInvisible = showEmpty
        saveButton.isInvisible = showEmpty
        emptyView.isInvisible = !showEmpty
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_tab_preference_search_preview_drawer, container, false)
        keyword = requireArguments().getString(KEY_KEYWORD, "")
        recyclerView = rootView.findViewById(R.id.search_preview_content)
        cancelButton = rootView.findViewById(R.id.search_preview_left_button)
        saveButton = rootView.findViewById(R.id.search_preview_right_button)
        emptyView = rootView.findViewById(R.id.search_preview_empty_view)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Playback is re-enabled on every resume.
        videoStreamPlayerController.canPlay = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVideo()

        // Loading starts before the adapter exists; results only reach the screen through the
        // streamList observer registered at the end of this method.
        searchViewModel.loadInitWidgets(isRefresh = false, keyword = keyword)
        cancelButton.setOnClickListener { onCancelClick(it) }
        saveButton.setOnClickListener { onSaveClick(it) }

        streamAdapter = createNewslandStreamAdapter()
        recyclerView.adapter = streamAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Integer division runs before the multiply: a 2401 px display gives 2401 / 4 = 600, then
        // 600 * 3 = 1800 px.
        recyclerView.layoutParams = recyclerView.layoutParams.apply {
            height = ContextUtils.getDisplayHeightPixels(recyclerView.context) / 4 * 3
        }
        // The first item gets no top gap, every other item gets 20 dp on top, and the last item
        // gets 20 dp below. Gaps between middle items come from getStreamItemOffset.
        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                spacingOfFirstTop = getDpInt(0),
                spacingOfOthersTop = recyclerViewVerticalSpacing,
                spacingOfLastBottom = recyclerViewVerticalSpacing,
                middleSpacingProvider = ::getStreamItemOffset,
            )
        )

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    // Paging is checked only when scrolling stops. It needs the initial widgets to
                    // be loaded and more data to remain, and the last visible row must be within
                    // 10 of the end. For example, with 30 items, a last visible position of 20
                    // meets 20 >= 30 - 10 and loads the next widget.
                    if (!searchViewModel.isAllDataCompleted() &&
                        searchViewModel.isInitWidgetsAllLoaded() &&
                        layoutManager.findLastVisibleItemPosition() >= streamAdapter.itemCount - 10
                    ) {
                        searchViewModel.loadNextWidget()
                    }
                }
            }

            // One Rect is reused across scroll callbacks. Its top edge gives the list's on-screen
            // top, which the player controller uses as screenTopY.
            private val rect = Rect()
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.getGlobalVisibleRect(rect)
                videoStreamPlayerController.screenTopY = rect.top
            }
        })

        searchViewModel.streamList.observe(this) { onStreamListChanged(it) }
    }

    private fun onStreamListChanged(list: List<StreamAdapterItem>) {
        // A list counts as content only if it holds at least one story, video or stream-empty
        // item. A list with only other item types, such as headers, shows the empty view with
        // close and retry actions.
        if (list.any { it is StreamAdapterItem.StoryItem || it is StreamAdapterItem.VideoItem || it is StreamAdapterItem.StreamEmptyItem }) {
            (recyclerView.adapter as NewslandStreamAdapter).submitList(list)
            shouldShowEmptyView(false)
        } else {
            emptyView.setParams(
                ErrorEmptyView.NoContentErrorParams
                    .createParam(
                        requireContext(),
                        ::onEmptyViewCloseClick,
                        ::onEmptyViewRetryClick
                    )
            )

            shouldShowEmptyView(true)
        }
    }

    private fun onEmptyViewRetryClick(view: View) {
        // The empty view is hidden and a refresh load starts; the outcome shows again through
        // onStreamListChanged.
        emptyView.isVisible = false
        searchViewModel.loadInitWidgets(true, keyword)
    }

    private fun onEmptyViewCloseClick(view: View) {
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onSaveClick(view: View) {
        // FLAG_ACTIVITY_CLEAR_TOP makes the system finish the activities above
        // TabPreferenceActivity if it is already in the task. The drawer then dismisses itself.
        NewslandTabManager.addCustomTab(keyword)
        Intent(
            context,
            TabPreferenceActivity::class.java
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.also { startActivity(it) }
        dismiss()
    }

    private fun createSearchViewModel() = ViewModelProvider(this).get(TabPreferenceSearchViewModel::class.java)

    // The spacing depends on the view type of the item above this one
    private fun getStreamItemOffset(child: View, parent: RecyclerView): Int {
        // The lookup uses the item one position above. For example, an item directly below a
        // CustomTabPreviewHeader gets 16 dp, and any other item gets the 20 dp default.
        val adapterPosition = parent.getChildAdapterPosition(child)
        val viewType = parent.adapter?.getItemViewType(adapterPosition - 1)

        return if (viewType != null &&
            StreamAdapterItem.getClazzFromViewType(viewType) == StreamAdapterItem.CustomTabPreviewHeader::class.java
        ) {
            getDpInt(16)
        } else {
            recyclerViewVerticalSpacing
        }
    }
}
