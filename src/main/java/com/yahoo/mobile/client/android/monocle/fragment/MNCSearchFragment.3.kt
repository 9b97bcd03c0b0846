package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.configBusyResource
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import java.util.UUID

class MNCSearchFragment : Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    private var currentSearchProductRequest: MNCCancellableRequest? = null
    private var currentGlobalButtonRequest: MNCCancellableRequest? = null
    private var backFillTaskIdList: List<UUID>? = null

    private lateinit var onEmptyViewActionClicked: (Int) -> Unit
    private val isLoading = MutableLiveData<Boolean>()

    private lateinit var tracker: IMNCSrpTracker

    private lateinit var queryCountTypeForLog: MNCQueryCountType

    private lateinit var onLoadMoreTriggered: () -> Unit

    /**
     * Registers isLoading as a busy resource; whenever it holds true the fragment counts as busy.
     */
    init {
        configBusyResource {
            register("isLoading")
                .busyOn(isLoading, true)
        }
    }

    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
        // Calls onLoadMoreTriggered when the list comes within 10 items of its end, so the next
        // page loads before the user reaches the bottom.
        return PreloadTrigger(layoutManager, adapter, 10, onLoadMoreTriggered)
    }

    private fun displayEmptyViewForError(statusCode: Int) {
        emptyViewPresenter.showEmptyView(
            emptyView,
            MNCEmptyViewPresentSpec(
                description = string(R.string.ymnc_search_no_network),
                icon = statusCode,
                action = string(R.string.ymnc_search_refresh),
                onActionClicked = onEmptyViewActionClicked
            )
        )
        tracker.logErrorView(conditionData)
        // Marks the query count type as Error so later query-count logging reports this failure
        // instead of the last successful listing type.
        queryCountTypeForLog = MNCQueryCountType.Error
    }

    private fun buildAttributeSelectorBarScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            /**
             * Holds the delta of the most recent onScrolled call, because onScrollStateChanged
             * gets no delta of its own.
             */
            private var dy: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // the last scroll delta tells whether the list is moving back up
                        if (attributeSelectorBar.visibility != View.VISIBLE &&
                            dy < 0
                        ) {
                            attributeSelectorBar.visibility = View.VISIBLE
                            enableStickyBars(conditionData.uiSpec.isShowFilterBar)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A positive dy means the content is moving up as the user scrolls down; the bar
                // is hidden then and the sticky bars are reconfigured for its new height.
                if (attributeSelectorBar.isVisible && dy > 0) {
                    attributeSelectorBar.isGone = true
                    enableStickyBars(conditionData.uiSpec.isShowFilterBar)
                }
                // Stored after the hide check so that a later SETTLING state can see whether the
                // last movement was upward (negative).
                this.dy = dy
            }
        }
    }

    private fun buildBackToTopScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // The button shows once the last visible item is at position 12 or later, e.g.
                    // position 15 of 40 items. findLastVisibleItemPosition is at most itemCount -
                    // 1, so the itemCount check never hides it; with an empty list the position is
                    // -1 and it stays hidden.
                    if (lastVisiblePosition >= 12 && lastVisiblePosition != adapter.itemCount) {
                        binding.ymncSrpBackTopTopButton.show()
                    } else {
                        binding.ymncSrpBackTopTopButton.hide()
                    }
                }
            }
        }
    }

    private fun buildCategoryBarSwipeListener(): OnCategorySelectorSwipeListener {
        return object : OnCategorySelectorSwipeListener {
            override fun onCategorySelectorSwiped(view: View) {
                tracker.logCategorySelectorSwiped(conditionData)
            }
        }
    }

    /**
     * Maps a hint type to the view type of the list item that carries it; only ProductCompareDd
     * and RelatedStoreDdLike are supported, and any other type throws before a listener is
     * created.
     */
    private fun buildFeatureHintScrollListener(type: MNCFeatureHintType): RecyclerView.OnScrollListener {
        // view type of the list item that carries the hint
        val viewType = when (type) {
            MNCFeatureHintType.ProductCompareDd -> 33
            MNCFeatureHintType.RelatedStoreDdLike -> 18
            else -> throw IllegalStateException("unsupported feature hint type")
        }

        return object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }

                val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()

                // When nothing is completely visible both positions are RecyclerView.NO_POSITION
                // (-1), so the range is -1..-1 and getItemViewType(-1) runs once.
                for (position in firstPosition..lastPosition) {
                    if (adapter.getItemViewType(position) == viewType) {
                        adapter.showFeatureHint(type)
                        // The hint is shown at most once per listener: after the first matching
                        // item is found the listener removes itself, so later scrolls do nothing.
                        recyclerView.removeOnScrollListener(this)
                        break
                    }
                }
            }
        }
    }

    /**
     * Cancels every in-flight request; each reference is cleared after cancel so a request is
     * never cancelled twice and a null slot is skipped.
     */
    private fun cancelAllTask() {
        currentSearchProductRequest?.let {
            it.cancel()
            currentSearchProductRequest = null
        }

        cancelBackFillTasks()

        currentGlobalButtonRequest?.let {
            it.cancel()
            currentGlobalButtonRequest = null
        }
    }

    /**
     * Cancels each queued backfill request by id. The id list is kept afterwards, so calling this
     * again re-sends cancels for the same ids.
     */
    private fun cancelBackFillTasks() {
        backFillTaskIdList?.let { taskIds ->
            taskIds.forEach {
                MonocleApiClient.cancelRequest(it)
            }
        }
    }

    /**
     * Order matters: an empty or null keyword is a category listing, a keyword starting with "#"
     * is a hashtag listing, and only then does isAdvancedBackfill apply. A hashtag search in
     * backfill mode is therefore still logged as a hashtag listing.
     */
    private fun createTrackingParams(conditionData: MNCSearchConditionData): MNCTrackingParams {
        val keyword = conditionData.keyword

        // Store or seller searches use the Booth variants of the same prefix, count type and space
        // id as the general listing branch below.
        return if (conditionData.isInStoreOrSeller) {
            when {
                keyword.isNullOrEmpty() -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.BoothCategoryListing)
                    setQueryCountType(MNCQueryCountType.CategoryListing)
                    setSpaceId(MNCSpaceId.BoothCategoryListing)
                }
                keyword.startsWith("#") -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.BoothHashtagListing)
                    setQueryCountType(MNCQueryCountType.HashtagListing)
                    setSpaceId(MNCSpaceId.BoothHashtagListing)
                }
                // The backfill case sets only the event prefix; query count type and space id are
                // left at the builder's defaults.
                isAdvancedBackfill -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.SearchNoResult)
                }
                else -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.BoothSearchListing)
                    setQueryCountType(MNCQueryCountType.SearchListing)
                    setSpaceId(MNCSpaceId.BoothSearchListing)
                }
            }
        } else {
            when {
                keyword.isNullOrEmpty() -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.CategoryListing)
                    setQueryCountType(MNCQueryCountType.CategoryListing)
                    setSpaceId(MNCSpaceId.CategoryListing)
                }
                keyword.startsWith("#") -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.HashtagListing)
                    setQueryCountType(MNCQueryCountType.HashtagListing)
                    setSpaceId(MNCSpaceId.HashtagListing)
                }
                isAdvancedBackfill -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.SearchNoResult)
                }
                else -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.SearchListing)
                    setQueryCountType(MNCQueryCountType.SearchListing)
                    setSpaceId(MNCSpaceId.SearchListing)
                }
            }
        }
    }
}
