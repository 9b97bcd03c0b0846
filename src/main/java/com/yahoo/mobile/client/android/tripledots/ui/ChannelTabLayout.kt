package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.core.content.res.getDrawableOrThrow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelTabAdapter
import com.yahoo.mobile.client.android.tripledots.holder.ChannelTabViewHolder
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab

import java.lang.ref.WeakReference

/**
 * Horizontal tab strip kept in step with a ViewPager2: it scrolls with the pager, draws a sliding
 * indicator and a bottom divider, and asks for preloading as tabs are scrolled.
 */
internal class ChannelTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val indicatorRect = Rect() // Left & right position of the indicator to be drawn

    private val indicatorDrawable: Drawable
    private val bottomDivider: Drawable

    /**
     * Selected position.
     * Set by [onPagerScrolledTo].
     * Used in [onScrolled] to re-calculate the indicator position.
     *
     */
    private var selectedPosition: Int = 0

    /**
     * Selection offset between current selected tab and its right tab,
     * only updated when the viewpager is in scrolling progress.
     * Set by [onPagerScrolledTo].
     * Used in [onScrolled] to re-calculate the indicator position.
     *
     */
    private var selectionOffset: Float = 0f

    /**
     * Indicate whether the current pager scroll was started by dragging.
     * Used by [onPagerScrolledTo].
     * Updated by [onPagerScrollStateChanged].
     *
     */
    private var isSettlingByDragging: Boolean = false

    /**
     * The position the viewpager settles to after being selected while settling.
     * Used by [onPagerScrolledTo].
     * Updated by [onPagerSelected], cleared by [onPagerScrollStateChanged] when idle.
     * Nullable.
     *
     */
    private var settlingPosition: Int? = null

    /**
     * Caches the state changes from [ViewPager2.OnPageChangeCallback.onPageScrollStateChanged].
     * Used by [onPagerSelected].
     * Updated by [onPagerScrollStateChanged].
     *
     */
    private var pagerScrollState: Int = 0

    /**
     * The tab layout's mediator - apply mediating works between tab layout & viewpager and
     * observes the viewpager's state & event only.
     *
     */
    private var tabLayoutMediator: ChannelTabLayoutMediator? = null

    // The pager the mediator is registered on, kept so the callback can be unregistered.
    private var mediatedPagerRef: WeakReference<ViewPager2>? = null

    // Listeners
    private var preloadListener: OnTabPreloadListener? = null
    private var clickListener: OnTabClickListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ChannelTabLayout,
            defStyleAttr,
            0
        )
        // The typed array is recycled even when a required drawable attribute is missing and
        // getDrawableOrThrow throws.
        try {
            indicatorDrawable =
                typedArray.getDrawableOrThrow(R.styleable.ChannelTabLayout_tdsChannelTabIndicator)
            bottomDivider =
                typedArray.getDrawableOrThrow(R.styleable.ChannelTabLayout_tdsChannelTabLayoutDivider)
        } finally {
            typedArray.recycle()
        }

        val channelTabAdapter = ChannelTabAdapter()
        adapter = channelTabAdapter

        val mLayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
                initialPrefetchItemCount = 8
            }
        layoutManager = mLayoutManager

        val preloadTrigger = PreloadTrigger(mLayoutManager, channelTabAdapter) {
            preloadListener?.onPreloadNeeded()
        }

        // Notifies the preload listener while the tabs are scrolled.
        addOnScrollListener(preloadTrigger)

        // RecyclerView skips drawing by default; this is needed so the draw override paints the
        // indicator and divider.
        setWillNotDraw(false)
        // With no item animator, selection updates rebind at once, so view bounds read for the
        // indicator are not mid-animation.
        itemAnimator = null
        DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
            .apply {
                setDrawable(drawable(R.drawable.tds_channel_tab_divider))
            }.also { addItemDecoration(it) }
    }

    // OnPageChangeCallback //

    private fun onPagerScrollStateChanged(state: Int) {
        pagerScrollState = state
        when (state) {
            SCROLL_STATE_DRAGGING -> {
                isSettlingByDragging = true
            }
            SCROLL_STATE_IDLE -> {
                isSettlingByDragging = false
                settlingPosition = null
            }
            else -> {} // NO-OP
        }
    }

    /**
     * Called from [ChannelTabLayoutMediator.onPageScrolled].
     *
     */
    private fun onPagerScrolledTo(position: Int, positionOffset: Float) {
        // If the layout manager is not linear, pager scrolls are ignored entirely.
        val mLayoutManager = layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()
        val currSettlingPos = settlingPosition

        // When a tap makes the pager settle to a visible tab, the strip holds that tab still
        // rather than tracking every page passed on the way.
        if (isSettlingByDragging || currSettlingPos == null ||
            !(firstVisibleItem..lastVisibleItem).contains(currSettlingPos)
        ) {
            // Follow the pager's current position and offset.
            snapTo(position, positionOffset)
        } else {
            // The pager settles on a visible tab without dragging: keep that tab in place.
            snapTo(currSettlingPos, 0f)
        }

        // Stored so later strip scrolls in onScrolled can place the indicator again from the same
        // pager state.
        selectedPosition = position
        selectionOffset = positionOffset
        onTabScrolledTo(position, positionOffset)
    }

    private fun onPagerSelected(position: Int) {
        // Only a selection made while settling is recorded as the settle target; the next idle
        // state clears it.
        if (pagerScrollState == SCROLL_STATE_SETTLING) {
            settlingPosition = position
        }
        updateTabSelectedState(position)
    }

    private fun onTabScrolledTo(position: Int, positionOffset: Float) {
        val currentVH = findViewHolderForAdapterPosition(position)
        var indicatorLeft: Int
        var indicatorRight: Int

        if (currentVH != null) {
            // Set the indicator following positionOffset
            indicatorLeft = currentVH.itemView.left
            indicatorRight = currentVH.itemView.right
            // If selecting next tab, we shall combine next tab's position.
            if (positionOffset > 0f) {
                val nextVH = findViewHolderForAdapterPosition(position + 1)
                if (nextVH != null) {
                    // Interpolate between the current and the next tab
                    indicatorLeft = (indicatorLeft * (1 - positionOffset) +
                        positionOffset * nextVH.itemView.left).toInt()
                    indicatorRight = (indicatorRight * (1 - positionOffset) +
                        positionOffset * nextVH.itemView.right).toInt()
                }
            }
        } else {
            // When the tab is not laid out the rect gets zero width, so draw skips the indicator.
            indicatorLeft = -1
            indicatorRight = -1
        }
        setIndicatorDrawPosition(indicatorLeft, indicatorRight)
    }

    private fun setIndicatorDrawPosition(left: Int, right: Int) {
        // Only an actual change invalidates, which avoids a redraw on every scroll callback.
        if (left != indicatorRect.left ||
            right != indicatorRect.right
        ) {
            indicatorRect.left = left
            indicatorRect.right = right
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Scroll the tab layout following the given position of the viewpager,
     * with the given offset to further adjust item's position.
     *
     * @param target The given position to snap to.
     * @param offset The further position adjustment applied base on [target].
     *
     */
    private fun snapTo(target: Int, offset: Float) {
        val adapter = adapter ?: return
        val mLayoutManager = layoutManager as? LinearLayoutManager ?: return
        var pixel = 0f

        // Target 0 needs no pixel offset: it just scrolls to the start.
        if (target > 0) {
            /*
             * Calculate offset between target's position and its right neighbour's position
             * to do pixel-based scrolling.
             * If either view holder is not found, scroll to the position without offset
             * first and look the view holders up again.
             */
            var nextVH = findViewHolderForAdapterPosition(target)
            var neighbourVH = findViewHolderForAdapterPosition(target + 1) // Next tab's viewholder
            // Scrolling to the target first lays it out so its view holder and its neighbour's can
            // be found.
            if (nextVH == null || neighbourVH == null) {
                mLayoutManager.scrollToPositionWithOffset(target, 0)
                nextVH = findViewHolderForAdapterPosition(target) // the target item
                neighbourVH = findViewHolderForAdapterPosition(target + 1)
            }
            if (nextVH != null && neighbourVH != null) {
                // Usually negative; example: tabs at left 300 and 420 with offset 0.5 give -60,
                // shifting the strip by half a tab width.
                pixel = nextVH.itemView.left.minus(neighbourVH.itemView.left).times(offset)
            }
        }

        /*
         * Scroll to the tab before the target,
         * but no further than the previous tab of the last tab.
         */
        val nextPos =
            (adapter.itemCount - 2).coerceAtMost(target - 1).coerceAtLeast(0)
        mLayoutManager.scrollToPositionWithOffset(nextPos, pixel.toInt())
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The indicator sits above the divider, spanning from the indicator's top down to the
        // bottom edge.
        if (indicatorRect.width() > 0) {
            indicatorDrawable.setBounds(
                indicatorRect.left,
                height - indicatorDrawable.intrinsicHeight - bottomDivider.intrinsicHeight,
                indicatorRect.right,
                height
            )
            indicatorDrawable.draw(canvas)
        }
        // The divider is drawn last so it stays on top of the indicator along the bottom edge.
        bottomDivider.setBounds(0, height - bottomDivider.intrinsicHeight, width, height)
        bottomDivider.draw(canvas)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Any strip scroll moves the tab views, so the indicator is recomputed from the last pager
        // state.
        onTabScrolledTo(selectedPosition, selectionOffset)
    }

    /**
     * Set up [ViewPager2] with this [ChannelTabLayout] to manager
     * simultaneous scrolling/selection of tabs and pages.
     *
     * @param viewPager The [ViewPager2] to set up through this layout manager.
     *
     */
    fun setupWithViewPager(viewPager: ViewPager2) {
        // The mediator holds only weak references, so this field is what keeps it reachable from
        // the layout.
        tabLayoutMediator = ChannelTabLayoutMediator(this, viewPager).apply { attach() }
        mediatedPagerRef = WeakReference(viewPager)
    }

    /**
     * Update the selected state of the tab at this position.
     *
     * @param position The position to be selected.
     */
    private fun updateTabSelectedState(position: Int) {
        val mAdapter = adapter as? ChannelTabAdapter ?: return
        mAdapter.notifyItemSelected(position)
    }

    /**
     * Release the mediator and the listeners and remove all scroll listeners.
     *
     */
    fun clear() {
        // The pager callback registered by attach is unregistered here.
        tabLayoutMediator?.let { mediatedPagerRef?.get()?.unregisterOnPageChangeCallback(it) }
        mediatedPagerRef = null
        tabLayoutMediator = null
        preloadListener = null
        clickListener = null
        clearOnScrollListeners()
    }

    fun setOnTabPreloadListener(listener: OnTabPreloadListener?) {
        preloadListener = listener
    }

    /**
     * Set a listener that will be invoked when the item is clicked.
     *
     * @param listener The callback that will run.
     */
    fun setOnTabClickListener(listener: OnTabClickListener?) {
        clickListener = listener
    }

    interface OnTabClickListener {
        fun onTabClicked(tab: ChannelTab)
    }

    interface OnTabPreloadListener {
        fun onPreloadNeeded()
    }

    /**
     * Mediator between [ChannelTabLayout] & [ViewPager2]
     *
     * Coordinates scroll events between the two views.
     *
     * Coordinates callbacks for TabLayout for state changes, scrolling, and position updates
     * Listens to click events and ensures the viewpager is synchronized.
     */
    class ChannelTabLayoutMediator(
        tabLayout: ChannelTabLayout,
        viewPager: ViewPager2
    ) :
        ViewPager2.OnPageChangeCallback(),
        OnViewHolderClickListener {

        private val viewPager: ViewPager2?
            get() = viewPagerRef.get()

        /**
         * Weak references let the mediator outlive neither view it links.
         */
        private val viewPagerRef: WeakReference<ViewPager2> = WeakReference(viewPager)

        private val tabLayout: ChannelTabLayout?
            get() = tabLayoutRef.get()

        private val tabLayoutRef: WeakReference<ChannelTabLayout> = WeakReference(tabLayout)

        /**
         * Adds the mediator's callbacks to both [ViewPager2] and [ChannelTabLayout]
         * to synchronize both views. (i.e. synchronize [ViewPager2.OnPageChangeCallback]
         * & [OnViewHolderClickListener])
         *
         * Call this only once.
         */
        fun attach() {
            // Call only once; a second attach would register this callback twice and every pager
            // event would be delivered twice.
            viewPager?.registerOnPageChangeCallback(this)

            (tabLayout?.adapter as ConfigurableAdapter)
                .eventHub {
                    this.setOnClickListener(
                        ChannelTabViewHolder::class.java,
                        this@ChannelTabLayoutMediator
                    )
                }
        }

        override fun onClicked(event: ViewHolderEvent) {
            // Tapping a tab moves the pager to that page; the pager callbacks then update the
            // strip.
            val position = event.holder.absoluteAdapterPosition

            viewPager?.currentItem = position

            event.holder.configuration.data.let { item ->
                if (item is ChannelTab) {
                    tabLayout?.clickListener?.onTabClicked(item)
                }
            }
        }

        /**
         * This mediator works between tabLayout & viewpager,
         * and only registers on viewpager state & event.
         *
         * See [ViewPager2.OnPageChangeCallback.onPageScrollStateChanged] for callers.
         */
        override fun onPageScrollStateChanged(state: Int) {
            tabLayout?.onPagerScrollStateChanged(state)
        }

        /**
         * This mediator works between tabLayout & viewpager,
         * and only registers on viewpager state & event.
         *
         * See [ViewPager2.OnPageChangeCallback.onPageScrolled] for callers.
         */
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            tabLayout?.onPagerScrolledTo(position, positionOffset)
        }

        /**
         * This mediator works between tabLayout & viewpager,
         * and only registers on viewpager state & event.
         *
         * See [ViewPager2.OnPageChangeCallback.onPageSelected] for callers.
         */
        override fun onPageSelected(position: Int) {
            tabLayout?.onPagerSelected(position)
        }
    }
}
