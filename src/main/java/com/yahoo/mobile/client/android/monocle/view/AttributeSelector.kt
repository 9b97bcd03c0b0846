/*
 * Shows the search result's secondary filters as a horizontal list inside a frame and opens a
 * drop-down AttributePicker for the one the user taps. A tap asks the result list to scroll to top
 * by local broadcast. If this view's top is already unclipped, it expands the item and opens the
 * panel at once. Otherwise it stores a pending name that onLayout opens once the top is unclipped.
 * setData and setTrackingParams must both have been called, or openAttributePanel returns without
 * showing anything. Confirmed filters go to the outer listener, and dismissing the panel collapses
 * the expanded item.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.syncScrollingStateTo
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * Horizontal [RecyclerView] of SRP attributes; clicking one opens its filter panel.
 */
open class AttributeSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Registered in setupAdapter for AttributeViewHolder clicks only. Events whose data is not an
     * MNCSndFilter are ignored, and a listener returning true also skips the scroll request, the
     * panel and tracking.
     */
    val onAttributeClicked = OnViewHolderClickListener { event ->
        val attr = event.data as? MNCSndFilter ?: return@OnViewHolderClickListener

        // App-side click listener to handle the event first.
        if (onClickAttributeButtonListener?.onAttributeButtonClicked(attr) == true) {
            // Consumed.
            return@OnViewHolderClickListener
        }

        val attrName = attr.title

        // Scroll to top first if we are not on top.
        requestSrpScrollToTop()

        // If we are on top, open the panel right away.
        // For any transition states, wait till the SRP scroll events end.
        getGlobalVisibleRect(visibleRect, visibleOffset)
        // visibleOffset is the view's global top-left and visibleRect its visible part in the same
        // coordinates, so they match only when nothing is clipped from the top. If 20px are
        // hidden, visibleRect.top is offset.y + 20 and the open is deferred.
        if (visibleRect.top == visibleOffset.y) {
            setExpand(attrName, true)
            openAttributePanel(attrName)
        } else {
            // onLayout retries on every later layout pass until the top is unclipped.
            pendingOpenPanelOnScrollToTop = true
            pendingOpenAttributeName = attrName
        }

        // Tracking.
        trackingParams?.let { t ->
            conditionData?.let { cd ->
                cd.spaceId = t.spaceId.toString()
                val te = TrackEventPattern.AttributeNameClicked.createEvent(t, cd)
                    .withScreenName()
                // The cluster entry is tracked under a localized category title instead of its own
                // title.
                val contentName = if (attrName == MNCSndFilter.getClusterTitle()) {
                    resources.getString(R.string.ymnc_category_layer_title)
                } else {
                    attrName
                }
                te.withContentName(contentName).withSearchKeyword().send()
            }
        }
    }

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Pixel offset from the list start used when scrollToLastSelectedAttribute positions an item.
     */
    private val autoScrollOffset =
        pixelSize(R.dimen.ymnc_attribute_selector_scroll_offset)

    internal lateinit var recyclerView: RecyclerView

    internal lateinit var adapter: AttributeAdapter

    /**
     * These buffers are reused by getGlobalVisibleRect so clicks and layout passes do not
     * allocate.
     */
    private val visibleRect = Rect()
    private val visibleOffset = Point()

    /**
     * Created on the first open and reused for later opens.
     */
    private var attrFiltersPicker: AttributePicker? = null

    private var onClickAttributeButtonListener: OnClickAttributeButtonListener? = null
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null

    private var trackingParams: MNCTrackingParams? = null

    private var currentFilters: List<MNCSndFilter>? = null
    private var srpDataSource: MNCSrpDataSource? = null
    private var conditionData: MNCSearchConditionData? = null

    /**
     * setExpand keeps at most one attribute expanded, and this field holds its name.
     */
    private var expandedAttrName: String? = null

    private var pendingOpenPanelOnScrollToTop = false
    private var pendingOpenAttributeName: String? = null

    /**
     * A handler to get notified when an attribute is selected
     */
    interface OnClickAttributeButtonListener {
        /**
         * Returns true to consume the event
         */
        fun onAttributeButtonClicked(buttonData: MNCSndFilter): Boolean
    }

    /**
     * The picker gets only a WeakReference to this forwarder, and this field keeps it alive as
     * long as the selector. onFilterConfirmListener is read at confirm time, so a listener cleared
     * on detach receives nothing.
     */
    private val onAttributeConfirmed = object : IMNCOnFilterConfirmListener {
        override fun onFiltersConfirmed(
            filterType: MNCFilterType,
            filterSet: IMNCUiFilterSet
        ) {
            onFilterConfirmListener?.onFiltersConfirmed(filterType, filterSet)
        }
    }

    private val onAttributePanelDismissed = PopupWindow.OnDismissListener {
        // Collapse the expanded attribute if user closed the panel
        expandedAttrName?.apply {
            setExpand(this, false)
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.ymnc_attribute_selector, this)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView = findViewById(R.id.ymnc_attribute_selector_recycler_view)
        // With no item animator, expand and collapse changes from notifyItemChanged appear without
        // animation.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(AttributeItemDecoration())
        setupAdapter()
    }

    public override fun onDetachedFromWindow() {
        // The outer listener is dropped and not restored on reattach, so callers must set it
        // again.
        onFilterConfirmListener = null

        attrFiltersPicker?.let { picker ->
            if (picker.isShowing) {
                picker.dismiss()
            }
        }

        super.onDetachedFromWindow()
    }

    public override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        val attrName = pendingOpenAttributeName
        // Nothing is pending, so layout passes cost only this check.
        if (!pendingOpenPanelOnScrollToTop || attrName == null) {
            return
        }

        // Always request after the top offset is decremented to 0.
        getGlobalVisibleRect(visibleRect, visibleOffset)
        // Still clipped (scroll in progress), so the pending open waits for the next layout.
        if (visibleRect.top != visibleOffset.y) {
            return
        }

        setExpand(attrName, true)
        openAttributePanel(attrName)

        // The flags are cleared only after opening, so the deferred panel opens once.
        pendingOpenPanelOnScrollToTop = false
        pendingOpenAttributeName = null
    }

    private fun openAttributePanel(attrName: String) {
        // Each missing input, an empty filter list, or an in-store or seller search leaves the
        // panel closed.
        val filters = currentFilters ?: return
        val cd = conditionData ?: return
        val ds = srpDataSource ?: return
        val tp = trackingParams ?: return

        if (filters.isEmpty() || cd.isInStoreOrSeller) {
            return
        }

        val partReloadRequestHandler = WeakReference(this)

        attrFiltersPicker.let { picker ->
            if (picker == null || !picker.isShowing) {
                val p = picker ?: AttributePicker(context).also {
                    attrFiltersPicker = it
                }
                p.setData(
                    ds, cd, tp, filters,
                    attrName,
                    partReloadRequestHandler,
                    WeakReference(onAttributeConfirmed)
                )
                p.setOnDismissListener(onAttributePanelDismissed)
                // showAsDropDown anchors below this view, and the -height offset lifts the popup
                // so its top aligns with this view's top.
                p.showAsDropDown(this, 0, -height)
            }
        }
    }

    private fun requestSrpScrollToTop() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("action_request_scroll_to_top")
        )
    }

    /**
     * Copies the scroll-state of the specified [AttributeSelector] to the selector
     * of this view.
     */
    fun copyLayoutManagerStateFrom(attributeSelector: AttributeSelector) {
        attributeSelector.recyclerView.syncScrollingStateTo(recyclerView)
    }

    /**
     * Scrolls the attribute selector to the position of the last selected attribute.
     */
    fun scrollToLastSelectedAttribute() {
        // Targets one item before the last updated index, clamped at 0, so 3 scrolls to 2 and 0 or
        // -1 scroll to 0.
        val index = max(0, adapter.findLastUpdateIndex() - 1)
        layoutManager.scrollToPositionWithOffset(index, autoScrollOffset)
    }

    fun setData(
        srpDataSource: MNCSrpDataSource,
        conditionData: MNCSearchConditionData,
        newFilters: List<MNCSndFilter>,
        skipSameFilters: Boolean
    ) {
        val oldFilters = this.currentFilters
        // The check is by identity, so an equal but newly built list still rebinds the adapter.
        if (oldFilters === newFilters && skipSameFilters) {
            return
        }
        this.currentFilters = newFilters
        this.srpDataSource = srpDataSource
        this.conditionData = conditionData
        // Full rebuild with notifyDataSetChanged, with no per-item diff.
        this.adapter.clear()
        this.adapter.addAll(newFilters)
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Expands (or collapses) an attribute view for a certain attribute name.
     */
    fun setExpand(attrName: String, isExpanded: Boolean) {
        // First collapse the old expanded attribute.
        expandedAttrName?.let {
            // Clearing the field before recursing makes the inner call see null and stop after one
            // level. Re-expanding the same name first collapses it, then expands it again.
            expandedAttrName = null
            setExpand(it, false)
        }

        // Set new expanded attribute states and notify updates.
        adapter.getByName(attrName)?.let {
            it.isExpanded = isExpanded
            adapter.notifyItemChanged(it)
            // If attrName is not in the adapter, the old item is still collapsed and nothing stays
            // expanded.
            expandedAttrName = if (isExpanded) attrName else null
        }
    }

    fun setOnClickAttributeButtonListener(
        listener: OnClickAttributeButtonListener
    ) {
        onClickAttributeButtonListener = listener
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        onFilterConfirmListener = listener
    }

    fun setTrackingParams(trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams
    }

    /**
     * Subclasses can optionally override this method to setup their own configurations
     * when the adapter is set up.
     */
    open fun setupAdapter() {
        // Called from onFinishInflate after recyclerView is assigned. An override must still
        // assign adapter, since setData, setExpand and scrolling use it.
        recyclerView.setHasFixedSize(true)
        adapter = AttributeAdapter()
        adapter.eventHub {
            // Go through only attribute view holder click listener.
            setOnClickListener(
                AttributeViewHolder::class.java,
                onAttributeClicked
            )
        }
        recyclerView.adapter = adapter
    }

}
