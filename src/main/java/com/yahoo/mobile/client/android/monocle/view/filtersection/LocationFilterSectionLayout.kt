/*
 * Shows location options as a grid of checkable items grouped under region rows, where each region
 * row spans the full width. On the first createFilterViews call (or the first after destroy) it
 * creates the adapter, the grid layout and the region-to-locations config. Every call then
 * rebuilds the item list through convertItemDataList. A click on a CheckBoxViewHolder flips that
 * option, updates the shared MNCUiFilterSet, keeps hintTextList and selectedCount in step, redraws
 * the row and notifies onFilterChangedListener. destroy detaches the adapter before the base-class
 * cleanup.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.filters.config.FilterConfigs
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.CheckBoxViewHolder
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.LocationFilterOptionAdapter

internal class LocationFilterSectionLayout
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

  // Maps each region name to its location names, kept in insertion order so regions list in config
  // order; it stays null until initLocationConfigs runs.
  private var locationConfigs: LinkedHashMap<String, List<String>>? = null

  // Taken from the first incoming filter and given to every location option; 0 means not yet set,
  // which makes convertItemDataList return null.
  private var locationFilterId: Int = 0

  private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
    // A position whose view type is 2 spans rowColumns cells; any other type, or a null adapter,
    // takes one cell. With rowColumns = 3, locations fill three per row below a full-width row.
    override fun getSpanSize(position: Int): Int {
      return when (adapter?.getItemViewType(position)) {
        // region headers take the whole row
        2 -> {
          rowColumns
        }
        else -> 1
      }
    }
  }

  private fun initLocationConfigs(uiFilters: List<MNCUiFilter>) {
    // An empty list leaves both fields unset, so convertItemDataList keeps returning null and the
    // grid stays empty.
    if (uiFilters.isEmpty()) return

    locationFilterId = uiFilters.first().id
    locationConfigs = FilterConfigs.createLocationConfigs(context.getStyledAttrs().getAppProperty())
  }

  override fun convertItemDataList(filters: List<MNCUiFilter>): List<FilterOptionData>? {
    // Returns null until both the configs and the id have been set; the caller turns null into an
    // empty list.
    if (locationConfigs.isNullOrEmpty() || locationFilterId == 0) {
      return null
    }

    val list = ArrayList<FilterOptionData>()
    // Each region adds one unchecked entry with id 2, then its locations. For {"North": [A, B]}
    // the list becomes [North, A, B].
    locationConfigs?.forEach { (region, locations) ->
      // add Region
      MNCUiFilter.Builder()
          .setId(2)
          .setName(region)
          .build().also { filter ->
            FilterOptionData(filter, false).also {
              list.add(it)
            }
          }

      // add location item in a Region
      locations.forEach { location ->
        MNCUiFilter.Builder()
            .setId(locationFilterId)
            .setName(location)
            .build().also { filter ->
              FilterOptionData(filter, isFilterChecked(filter)).also {
                list.add(it)
              }
            }
      }
    }

    return list
  }

  override fun createFilterViews() {
    if (filters.isNullOrEmpty()) return

    var adapter = this.adapter
    // Setup runs only while no adapter exists; destroy clears the adapter, so the next call sets
    // everything up again.
    if (adapter == null) {
      adapter = LocationFilterOptionAdapter().also {
        this.adapter = it
        it.eventHub {
          bindEventHub(this@LocationFilterSectionLayout, this)
        }
      }

      // The span lookup must be attached here, or full-width rows would shrink to a single cell.
      val layoutManager = GridLayoutManager(context, rowColumns).also {
        it.spanSizeLookup = spanSizeLookup
      }

      with(recycleView) {
        setLayoutManager(layoutManager)
        setItemViewCacheSize(20)
        setAdapter(adapter)
      }

      // The non-null assertion holds because of the early return above.
      initLocationConfigs(filters!!)
    }

    // Runs on every call, so the list always mirrors the current configs and filter state.
    adapter.clear()
    adapter.addAll(convertItemDataList(filters!!).orEmpty())
    setDefaultHintsText()
    adapter.notifyDataSetChanged()
  }

  private val onOptionClicked = object : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
      val holder = event.holder
      val data = holder.getConfiguration().data

      // update Adapter to reflect to updated state
      if (data is FilterOptionData) {
        val filter = data.filter
        val checked = data.isChecked
        // This is the new state; checked still holds the state before the click for the hint
        // bookkeeping below.
        val isChecked = !checked
        // If the filter set is not an MNCUiFilterSet, the click is dropped and the row is not
        // toggled.
        val mncFilterSet = filterSet as? MNCUiFilterSet ?: return
        mncFilterSet.updateFilter(filter, isChecked)

        // update text
        if (!checked && !hintTextList.contains(filter.name)) {
          hintTextList.add(filter.name)
          selectedCount++
        } else if (checked && hintTextList.remove(filter.name)) {
          selectedCount--
        }

        data.isChecked = isChecked
        // Only the clicked row is redrawn.
        adapter?.notifyItemChanged(holder.adapterPosition)

        updateHintText()

        onFilterChangedListener?.onFiltersChanged(mncFilterSet, filter, sectionTitle)
      }
    }
  }

  companion object {
    private fun bindEventHub(
        layout: LocationFilterSectionLayout,
        hub: AdapterEventHub
    ) {
      // Only clicks on CheckBoxViewHolder rows reach onOptionClicked.
      hub.setOnClickListener(CheckBoxViewHolder::class.java, layout.onOptionClicked)
    }
  }

  override fun destroy() {
    // The field is cleared so that a later createFilterViews builds a fresh adapter and reloads
    // the configs.
    adapter = null
    recycleView.setAdapter(null)

    super.destroy()
  }
}
