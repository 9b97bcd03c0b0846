/*
 * Shows a single-choice option grid. The first createFilterViews call, or any call while the
 * adapter is null, builds the adapter and layout, and every call refills the items and the hint. A
 * click on a RadioButtonViewHolder checks only the options sharing the clicked uniqueKey, shows
 * the clicked name as the hint, applies the filter as selected and notifies
 * onFilterChangedListener.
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
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.RadioButtonOptionAdapter
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.RadioButtonViewHolder

internal class RadioButtonFilterSectionLayout
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

  override fun createFilterViews() {
    if (filters.isNullOrEmpty()) return

    var adapter = this.adapter
    // Setup runs only while no adapter exists; later calls just refill the list.
    if (adapter == null) {
      adapter = RadioButtonOptionAdapter().also {
        this.adapter = it
        it.eventHub {
          bindEventHub(this@RadioButtonFilterSectionLayout, this)
        }
      }
      recycleView.layoutManager = GridLayoutManager(context, rowColumns)
      recycleView.adapter = adapter
    }
    // The title is pushed to the adapter on every call, before the items are replaced.
    adapter.sectionTitle = sectionTitle
    adapter.clear()
    adapter.addAll(convertItemDataList(filters!!).orEmpty())
    adapter.notifyDataSetChanged()
    // Default hints are set after the data, so they reflect the refilled list.
    setDefaultHintsText()
  }

  private val onOptionClicked = object : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
      val data = event.holder.getConfiguration().data

      if (data is FilterOptionData) {
        // If the filter set is not an MNCUiFilterSet, the click is ignored and no option changes.
        val mncFilterSet = filterSet as? MNCUiFilterSet ?: return
        val filter = data.filter
        // A radio option is always checked when clicked, matching what the list shows.
        val checked = true

        // update text
        hintView.text = filter.name

        // update checked status of all items
        adapter?.also { adapter ->
          for (optionData in adapter) {
            // Every option with the clicked uniqueKey becomes checked and all others unchecked,
            // which clears the previous choice.
            optionData.isChecked = filter.uniqueKey == optionData.filter.uniqueKey
          }
          // A full refresh is used because the previously checked row can be anywhere in the list.
          adapter.notifyDataSetChanged()
        }

        // apply the filter
        mncFilterSet.updateFilter(filter, checked)

        // fire listener
        onFilterChangedListener?.also {
          it.onFiltersChanged(
              mncFilterSet,
              filter,
              sectionTitle
          )
        }
      }
    }
  }

  companion object {

    private fun bindEventHub(
        layout: RadioButtonFilterSectionLayout,
        hub: AdapterEventHub
    ) {
      // Only clicks on RadioButtonViewHolder rows reach onOptionClicked.
      hub.setOnClickListener(RadioButtonViewHolder::class.java, layout.onOptionClicked)
    }
  }

}
