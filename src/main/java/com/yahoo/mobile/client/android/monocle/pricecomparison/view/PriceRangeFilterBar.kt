/*
 * Shows price ranges from a search result as a horizontal row of chips, and lets the user turn one
 * price-range filter on or off in the search condition's filter set. The init block inflates the
 * layout, and onFinishInflate builds the adapter, the layout manager, the spacing and the click
 * listener. setData then fills the chips and keeps the condition data and the ranges. A chip click
 * flips its selected state, updates the filter set, rebinds the adapter and passes the filter set
 * to the confirm listener.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.PriceRangeFilterAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.PriceRangeViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class PriceRangeFilterBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Lazy, so the view lookup runs on first use, after init has inflated the layout that holds this
   * id.
   */
  private val recyclerView: RecyclerView by lazy { findViewById(R.id.ymnc_srp_price_range_recycler_view) }
  /**
   * Assigned only in initRecyclerView, so setData called before onFinishInflate throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var adapter: PriceRangeFilterAdapter

  /**
   * Kept so the click handler can give the adapter the same list again after a toggle.
   */
  private var priceRanges: List<MNCUiFilter>? = null
  private var conditionData: MNCPartnerSearchConditionData? = null
  private var trackingParams: MNCTrackingParams? = null
  private var filterSet: MNCPartnerUiFilterSet? = null
  private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
  private var tracker: PriceCompareTracker? = null

  init {
    inflate(context, R.layout.ymnc_view_price_compare_price_range_bar, this)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initRecyclerView()
  }

  private fun buildItemDecoration(): RecyclerView.ItemDecoration {
    // Converted to pixels once, and every later item offset reuses it.
    val space = getDpInt(8)
    return object : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
      ) {
        // The first chip gets no inset and each later chip gets only a left gap, so three chips
        // get left offsets of 0, 8dp and 8dp. This leaves a gap between chips but none before the
        // first.
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == 0) {
          outRect.left = 0
          outRect.right = 0
        } else {
          outRect.left = space
          outRect.right = 0
        }
      }
    }
  }

  private fun initRecyclerView() {
    adapter = PriceRangeFilterAdapter();
    // Sends clicks on PriceRangeViewHolder items from the adapter's event hub to
    // onPriceRangeClicked.
    adapter.eventHub { setOnClickListeners(this) }
    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    recyclerView.adapter = adapter
    recyclerView.addItemDecoration(buildItemDecoration())
  }

  fun setData(conditionData: MNCPartnerSearchConditionData,
              searchResult: MNCPriceCompareResult?,
              trackingParams: MNCTrackingParams) {
    this.conditionData = conditionData;
    this.filterSet = conditionData.filterSet
    this.trackingParams = trackingParams
    // Turns each min/max pair into a price-range UiFilter. A null result or a null range list
    // makes priceRanges null, and the adapter receives null.
    priceRanges = searchResult?.priceRanges?.map {
      MNCUiFilter.buildUiFilter { priceRange(it.minPrice, it.maxPrice) }
    }

    adapter.setData(priceRanges, conditionData, trackingParams)
  }

  private fun setOnClickListeners(eventHub: AdapterEventHub) {
    eventHub.setOnClickListener(
      PriceRangeViewHolder::class.java,
      onPriceRangeClicked
    )
  }

  private val onPriceRangeClicked = object: OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
      (event.holder as? PriceRangeViewHolder)?.let { holder ->
        val uiFilter = (holder.getConfiguration().data as? MNCUiFilter)
        // Clicks that come before setData are ignored, because there is no condition to change
        // yet.
        val data = conditionData ?: return@let
        uiFilter?.let { filter ->
          val filterSet = data.filterSet
          // The old state decides the action. An unselected chip sets its range on the filter set
          // and logs the click. A selected chip clears the range and logs nothing.
          var isSelected = holder.priceRangeButton.isSelected
          holder.priceRangeButton.setSelected(!isSelected)

          if (!isSelected) {
            filterSet.setPriceRange(filter)
            tracker?.logPriceRangeClicked(data)
          } else {
            filterSet.clearPriceRannge()
          }
          // Rebinds every chip against the updated condition data, not only the clicked one.
          adapter.setData(priceRanges, data, trackingParams)
          // Sends the whole filter set, both after a range is set and after it is cleared.
          onFilterConfirmListener?.onFiltersConfirmed(MNCFilterType.Filter, filterSet)
        }
      }
    }
  }

  fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
    this.onFilterConfirmListener = listener
  }

  /**
   * Until this is called, tracker stays null and clicks are not logged.
   */
  fun setTracker(tracker: PriceCompareTracker) {
    this.tracker = tracker
  }
}
