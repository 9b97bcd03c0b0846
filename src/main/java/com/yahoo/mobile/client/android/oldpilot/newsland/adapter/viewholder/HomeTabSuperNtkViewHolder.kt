/*
 * Shows a paged strip of NTK items built by flattening every group's items, with a segmented
 * indicator for the items of the current group and a horizontal row of group buttons. Each page
 * change goes through getMultiplePosition to find the group index and the position inside that
 * group. That result redraws the indicator, leaves only that group selected and scrolls the button
 * row. A main-thread coroutine advances one page every AUTO_PLAY_DURATION ms. Pausing stores the
 * time left so resuming continues from there, and touches, window attach/detach and partial-bind
 * flags drive pause, resume and release. Position lookups return nothing until bind has filled
 * mData and ntkItems.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.disableParentHorizontalEvent
import com.yahoo.mobile.client.android.abu.common.view.ScrollCenterLinearLayoutManager
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.InfiniteViewPagerHelper
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NtkGroupButtonsAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.HomeTabSuperNtk
import com.yahoo.mobile.client.android.oldpilot.newsland.common.updateSwipeSlop
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.view.superHomeViewpagerIndicator.IndicatorOptions
import com.yahoo.mobile.client.android.oldpilot.newsland.view.superHomeViewpagerIndicator.SuperHomeViewPagerIndicatorView
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The listener is optional and every call to it is null-safe, so a holder built without one still
 * pages, auto-plays and selects groups.
 */
class HomeTabSuperNtkViewHolder(itemView: View, val listener: EventListener? = null) :
    RecyclerView.ViewHolder(itemView), BaseViewHolderAction<HomeTabSuperNtk> {

    /**
     * Swipe and selected callbacks have empty defaults, so implementers must supply only the two
     * click handlers.
     */
    interface NtkGroupPageListener {
        fun onNtkGroupPageNtkSwipe() {}
        fun onNtkGroupPageNtkClicked(ntkItem: NtkItem)
        fun onNtkGroupPageNtkSelected(ntkItem: NtkItem) {}
        fun onNtkGroupPageNtkMoreItemClicked(ntkMoreItem: NtkMoreItem)
    }

    /**
     * Both callbacks default to no-ops; the holder forwards selection and the visible button range
     * through EventListener.
     */
    interface NtkGroupButtonListener {
        fun onNtkGroupButtonSelected(group: NtkGroup) {}
        fun onNtkGroupButtonScrolled(
            lastVisibleItemPosition: Int,
            firstVisibleItemPosition: Int,
            ntkGroups: List<NtkGroup>
        ) {
        }
    }
    /**
     * Single type for callers that want both page and group-button events.
     */
    interface EventListener : NtkGroupPageListener, NtkGroupButtonListener

    /**
     * Touch events from the page adapter, wired below to pause auto-play while a finger is down
     * and resume it on up or cancel.
     */
    interface InnerListener {
        fun onNtkGroupPageNtkTouchDown() {}
        fun onNtkGroupPageNtkTouchUp() {}
        fun onNtkGroupPageNtkTouchCancel() {}
    }

    companion object {
        /**
         * Used both as the delay between automatic page switches and as the indicator slider's
         * fill duration, so the fill ends when the page changes.
         */
        private const val AUTO_PLAY_DURATION = 3000L

        private val CLASS: String = HomeTabSuperNtkViewHolder::class.java.simpleName

        /**
         * Used for the pager's end padding and subtracted twice from the display width when sizing
         * indicator sliders.
         */
        private val PAGE_PADDING = 20.dp
        private val SLIDER_GAP = 4.dp
        /**
         * Bundle keys read in partialBind; a missing key means auto swipe on, no release, not
         * refreshing.
         */
        const val KEY_SUPERHOME_NTK_SHOULD_AUTO_SWIPE = "key_superhome_ntk_should_auto_swipe"
        const val KEY_SUPERHOME_NTK_RELEASE = "key_superhome_ntk_release"
        const val KEY_NTK_IS_PULL_REFRESHING = "key_ntk_is_pull_refreshing"

        const val TAG = "NtkGroupDebug"

        /**
         * Inflates without attaching to the parent, because the RecyclerView attaches holders
         * itself.
         */
        fun create(parent: ViewGroup, listener: EventListener? = null) =
            HomeTabSuperNtkViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_newsland_home_super_ntk, parent, false),
                listener
            )
    }

    private val ntkGroupPages: ViewPager2 = itemView.findViewById(R.id.viewpager_ntk_group)

    /**
     * Touch down pauses the countdown and indicator fill; up or cancel resumes them, so a page
     * being held is never advanced.
     */
    private var pageAdapter: InfiniteViewPagerHelper<NtkItem> = NtkGroupPageAdapter(
        ntkGroupPages,
        listener,
        innerListener = object : InnerListener {
            override fun onNtkGroupPageNtkTouchDown() {
                pauseAnimation()
            }

            override fun onNtkGroupPageNtkTouchUp() {
                resumeAnimation()
            }

            override fun onNtkGroupPageNtkTouchCancel() {
                resumeAnimation()
            }
        }
    )
    private val pageIndicator: SuperHomeViewPagerIndicatorView =
        itemView.findViewById(R.id.viewpage_indicator_container)

    private val imageContainer: View =
        itemView.findViewById(R.id.viewpage_image_container)

    /**
     * The first and last buttons get 20 dp outer spacing; buttons in between get 8 dp on the left.
     */
    private val ntkGroupButtonsSpacingOfFirstLeft = 20.dpInt
    private val ntkGroupButtonsSpacingOfOthersLeft = 8.dpInt
    private val ntkGroupButtons: RecyclerView = itemView.findViewById(R.id.recycleview_ntk_group)
    /**
     * The scroll override only calls the default no-op; selection maps a group to the pager page
     * of that group's first item.
     */
    private val ntkGroupButtonsAdapter = NtkGroupButtonsAdapter(object : NtkGroupButtonListener {
        override fun onNtkGroupButtonScrolled(
            lastVisibleItemPosition: Int,
            firstVisibleItemPosition: Int,
            ntkGroups: List<NtkGroup>
        ) {
            super.onNtkGroupButtonScrolled(
                lastVisibleItemPosition,
                firstVisibleItemPosition,
                ntkGroups
            )
        }
        override fun onNtkGroupButtonSelected(group: NtkGroup) {
            // Fake pages are skipped so the jump lands on the real page of the group's first item;
            // the result is null when nothing is bound yet, and then no jump happens.
            val ntkItemPosition = ntkItems?.indexOfFirst {
                !pageAdapter.isFake(it) && it.ntkGroupId == group.groupId && it.id == group.items.first().id
            }
            // Jumps without animation; the pager's onPageSelected then updates the indicator and
            // the button selection.
            ntkItemPosition?.let { ntkGroupPages.setCurrentItem(it, false) }
            listener?.onNtkGroupButtonSelected(group)
        }
    })

    /**
     * Last bound item; bind compares against it to skip equal data, and releaseResource clears it
     * so the next bind rebuilds.
     */
    private var mData: HomeTabSuperNtk? = null
    /**
     * List returned by updateRawData, including fake pages, so its indices line up with pager
     * positions in getMultiplePosition.
     */
    private var ntkItems: List<NtkItem>? = null

    /**
     * Time the next automatic switch is due. pauseAnimation subtracts the current time from it:
     * due at 10000, paused at 8800 leaves 1200 ms.
     */
    private var autoPlayNextTimestamp = -1L
    private var autoPlayRemaingTime: Long? = null
    /**
     * At most one loop runs, because triggerAutoPlay cancels the previous job before starting
     * another.
     */
    private var autoPlayJob: Job? = null

    init {
        // Only the Android standard view calls that follow; padding, page callbacks, attach
        // handling and the button row are set up once per holder.
        ntkGroupPages.updateSwipeSlop()
        // Pads the end of the pager's inner RecyclerView so that a page is the pager's width minus
        // twice PAGE_PADDING (the indicator's width). Example: a 1080 px pager gets 40 dp of end
        // padding. This runs on every layout because the width can change.
        ntkGroupPages.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val realSwipeDistance = v.measuredWidth - PAGE_PADDING * 2
            (ntkGroupPages.getChildAt(0) as? RecyclerView)?.setPadding(
                0,
                0,
                (v.measuredWidth - realSwipeDistance).toInt(),
                0
            )
        }
        ntkGroupPages.adapter = pageAdapter
        // Every selection, manual or automatic, refreshes the indicator and buttons and restarts
        // the countdown.
        ntkGroupPages.registerOnPageChangeCallback(object : OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // if the position with padding swipe state, the helper itself sets the real position
                // without swipe once the pager is idle
                setupIndicatorAndGroupButtons(position)

                // update the last visible group position
                updateLastVisibleGroupPosition {
                    // Sent only after the visible button range is stored in mData, and only for a
                    // position inside the adapter's items.
                    listener?.onNtkGroupPageNtkSelected(
                        pageAdapter.items.getOrNull(position) ?: return@updateLastVisibleGroupPosition
                    )
                }
                // Any time left from a pause is used first, then the full duration.
                triggerAutoPlay()
            }
        })
        // Stops the loop and the indicator fill while the pager is off screen and restarts both
        // when it returns.
        ntkGroupPages.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                resumeAnimation()
            }

            override fun onViewDetachedFromWindow(v: View) {
                pauseAnimation()
            }
        })
        with(ntkGroupButtons) {
            adapter = ntkGroupButtonsAdapter
            layoutManager =
                ScrollCenterLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Same 20 dp before the first and after the last button.
            addItemDecoration(
                HorizontalSpaceItemDecoration(
                    spacingOfFirstLeft = ntkGroupButtonsSpacingOfFirstLeft,
                    spacingOfOthersLeft = ntkGroupButtonsSpacingOfOthersLeft,
                    spacingOfLastRight = ntkGroupButtonsSpacingOfFirstLeft
                )
            )
            // onScrolled fires many times per scroll, and each call queues one idle callback, so
            // the listener can get the range several times once the row settles.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    recyclerView.doOnIdle {
                        listener?.onNtkGroupButtonScrolled(
                            (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                                ?: return@doOnIdle,
                            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                                ?: return@doOnIdle,
                            ntkGroupButtonsAdapter.currentList
                        )
                    }
                }
            })
            disableParentHorizontalEvent()
        }
    }

    /**
     * Equal data is ignored. Otherwise the groups are flattened in order, e.g. A with 3 items and
     * B with 2 give 5 raw items. The pager then jumps to resetIndex and auto-play restarts.
     */
    override fun bind(data: HomeTabSuperNtk) {
        if (mData != data) {
            mData = data
            data.ntkGroups.firstOrNull()?.let {
                it.isSelected = true
                // Posted so the indicator is built after the new raw data is set and the pager has
                // jumped to resetIndex below; the forced flag scrolls the buttons even if the
                // selection did not change.
                itemView.post {
                    setupIndicatorAndGroupButtons(pageAdapter.resetIndex, true)
                }
            }

            val group = mutableListOf<NtkItem>()
            data.ntkGroups.forEach {
                group.addAll(it.items)
            }
            ntkItems = pageAdapter.updateRawData(group)
            // The visible range is read only after the new list is applied.
            ntkGroupButtonsAdapter.submitList(data.ntkGroups) {
                updateLastVisibleGroupPosition()
            }
            ntkGroupPages.setCurrentItem(pageAdapter.resetIndex, false)

            triggerAutoPlay()
        }
    }

    /**
     * Only a Bundle in the first payload is read; other payloads are ignored.
     */
    override fun partialBind(payloads: List<Any>) {
        (payloads.getOrNull(0) as? Bundle)?.let { bundle ->
            if (bundle.getBoolean(KEY_SUPERHOME_NTK_SHOULD_AUTO_SWIPE, true)) {
                resumeAnimation()
            } else {
                pauseAnimation()
            }

            if (bundle.getBoolean(KEY_SUPERHOME_NTK_RELEASE, false)) {
                // Runs after resume, so a release request still cancels the loop that
                // resumeAnimation just started.
                releaseResource()
            }

            val isRefreshing = bundle.getBoolean(KEY_NTK_IS_PULL_REFRESHING, false)
            // Swiping is disabled while a pull refresh is in progress and restored when the flag
            // is false or missing.
            ntkGroupPages.isUserInputEnabled = !isRefreshing
        }
    }

    /**
     * Returns the group index, that group's items and the item's index inside it. A more item maps
     * to the WIDGET_ID_NTK group and its last index. Example: position 4 holding id 7 in group 1
     * with ids 5, 6, 7 gives (1, items, 2). It returns null if the position, group or item is not
     * found.
     */
    private fun getMultiplePosition(ntkItemPosition: Int): Triple<Int, List<NtkItem>, Int>? {
        val ntkItem = ntkItems?.getOrNull(ntkItemPosition) ?: return null
        val isMoreTab = ntkItem is NtkMoreItem
        val groupId = if (isMoreTab) NewslandTab.Widget.WIDGET_ID_NTK else ntkItem.ntkGroupId
        val ntkGroupIndex = mData?.ntkGroups?.indexOfFirst {
            it.groupId == groupId
        } ?: -1
        val ntkGroup = mData?.ntkGroups?.getOrNull(ntkGroupIndex) ?: return null
        val items = ntkGroup.items ?: return null

        val itemIndex = if (!isMoreTab) {
            items.indexOfFirst {
                it.id == ntkItem.id
            }.takeIf { it >= 0 }
        } else {
            items.size - 1
        }
        return Triple(ntkGroupIndex, items, itemIndex ?: return null)
    }
    /**
     * Does nothing when getMultiplePosition finds no match; the first value is a group index and
     * the third an index within that group.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupIndicatorAndGroupButtons(ntkItemPosition: Int, forceScrollToButton: Boolean = false) {

        /*
         * setup the indicators
         */
        val (
            ntkGroupId: Int,
            groupItems: List<NtkItem>,
            innerGroupId: Int
        ) = getMultiplePosition(ntkItemPosition = ntkItemPosition) ?: return
        val size = groupItems.size
        // Sliders share the display width minus both paddings and the gaps; if 20.dp is 60 px and
        // 4.dp is 12 px, a 1080 px display with 4 items gives (1080 - 120 - 36) / 4 = 231.
        val sliderWidth =
            (ContextUtils.getDisplayWidthPixels(itemView.context) - PAGE_PADDING * 2 -
                (size - 1) * SLIDER_GAP) / size
        pageIndicator.options =
            IndicatorOptions(
                sliderWidth = sliderWidth,
                sliderHeight = 2.dp,
                sliderGap = SLIDER_GAP,
                sliderNormalColor = ContextCompat.getColor(
                    itemView.context,
                    R.color.common_pure_grey_hair_color
                ),
                sliderCheckedColor = ContextCompat.getColor(
                    itemView.context,
                    R.color.common_pure_charcoal_color
                ),
                allowSliderPlaySelectedAnimation = true,
                sliderSelectedAnimationDuration = AUTO_PLAY_DURATION
            )
        pageIndicator.updateSizeAndPosition(
            size = size,
            currentSelectedPosition = innerGroupId
        )
        // Restarts the fill so it runs again for the newly selected item.
        pageIndicator.restartSelectedAnimationIfNeed()

        /*
            only the current group stays selected
         */
        val lastSelectedPosition = mData?.ntkGroups?.indexOfLast {
            // Read before the flags are rewritten, to tell whether the group changed.
            it.isSelected
        } ?: -1
        mData?.ntkGroups?.forEachIndexed { i, group ->
            group.isSelected = i == ntkGroupId
        }
        // The row scrolls only when the group changes or the caller forces it, so paging inside
        // one group leaves it still.
        if (forceScrollToButton || lastSelectedPosition != ntkGroupId) {
            ntkGroupButtons.centerPositionAt(ntkGroupId)
        }
        // isSelected is changed in place on the same objects, so a list diff would find no change
        // and the whole list is redrawn instead.
        ntkGroupButtonsAdapter.notifyDataSetChanged()
    }
    // Next page of the auto-play; past the last real page it lands on the helper's wrap-around copy.
    private fun getCurrentPosition(adapter: InfiniteViewPagerHelper<NtkItem>, pager: ViewPager2): Int =
        if (adapter.itemCount == 0) 0 else (pager.currentItem + 1) % adapter.itemCount

    // Runs the action once the main looper has no more pending work (scrolling and layout done).
    private fun View.doOnIdle(action: () -> Unit) {
        Looper.myQueue().addIdleHandler {
            action()
            // Returning false removes the handler after one run.
            false
        }
    }

    /**
     * Smooth-scrolls to the position; where the item ends up in view is up to the layout manager.
     */
    private fun RecyclerView.centerPositionAt(position: Int) {
        smoothScrollToPosition(position)
    }

    private fun pauseAnimation() {
        // Computed before cancelling so resumeAnimation can wait only for what was left.
        autoPlayRemaingTime = autoPlayNextTimestamp - System.currentTimeMillis()
        autoPlayJob?.cancel()
        pageIndicator.updateSelectedAnimationState(SuperHomeViewPagerIndicatorView.AnimationState.PAUSE)
    }

    /**
     * triggerAutoPlay consumes the stored remaining time, so the next switch comes when it would
     * have without the pause.
     */
    private fun resumeAnimation() {
        triggerAutoPlay()
        pageIndicator.updateSelectedAnimationState(SuperHomeViewPagerIndicatorView.AnimationState.RESUME)
    }

    /**
     * Stops the loop and drops the data; a later bind, even with equal data, rebuilds everything.
     */
    private fun releaseResource() {
        autoPlayJob?.cancel()
        autoPlayJob = null
        autoPlayRemaingTime = null
        mData = null
        ntkItems = null
    }

    /**
     * Each call starts a fresh MainScope job. The first wait uses the stored remaining time, then
     * each wait is the full duration: 1200 ms left means a switch after 1.2 s, then every 3 s.
     */
    private fun triggerAutoPlay() {
        autoPlayJob?.cancel()
        autoPlayJob = MainScope().launch(Dispatchers.Main + defaultCoroutineExceptionHandler()) {
            while (isActive) {
                autoPlayRemaingTime?.let {
                    autoPlayRemaingTime = null
                    autoPlayNextTimestamp = System.currentTimeMillis() + it
                    delay(it)
                } ?: run {
                    autoPlayNextTimestamp = System.currentTimeMillis() + AUTO_PLAY_DURATION
                    delay(AUTO_PLAY_DURATION)
                }
                // The pager may only be touched on the main thread, so the page switch runs on
                // Main.
                withContext(Dispatchers.Main) {
                    // Setting currentItem animates the switch; onPageSelected then calls
                    // triggerAutoPlay, which replaces this job.
                    ntkGroupPages.currentItem = getCurrentPosition(pageAdapter, ntkGroupPages)
                }
            }
        }
    }

    /**
     * Posted so the row has been laid out before its range is read. If the layout manager is not a
     * LinearLayoutManager, nothing is stored and laterAction is skipped too.
     */
    private fun updateLastVisibleGroupPosition(
        laterAction: (() -> Unit)? = null
    ){

        // update the last visible group position
        ntkGroupButtons.post {
            val lastVisibleGroupPosition =
                (ntkGroupButtons.layoutManager as? LinearLayoutManager)
                    ?.findLastVisibleItemPosition()
                    ?: return@post

            val firstVisibleGroupPosition =
                (ntkGroupButtons.layoutManager as? LinearLayoutManager)
                    ?.findFirstVisibleItemPosition()
                    ?: return@post

            mData?.lastVisibleGroupPosition = lastVisibleGroupPosition
            mData?.firstVisibleGroupPosition = firstVisibleGroupPosition

            laterAction?.invoke()
        }
    }
}
