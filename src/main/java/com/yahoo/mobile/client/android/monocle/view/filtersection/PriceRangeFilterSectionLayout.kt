/*
 * Puts a PriceRangeSlider in the expandable area and turns the chosen min/max into hint text and a
 * selectedCount of 0, 1 or 2. The slider is created once with this section's filterSet, and each
 * price change rewrites the hint and forwards the filter to onFilterChangedListener. A reset
 * copies the given set into this section's own set, restores the slider defaults and clears the
 * hint. Expanding or collapsing first hides the keyboard.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.getPriceRange
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.PriceRangeSlider

internal class PriceRangeFilterSectionLayout
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

  private var priceRangeSlider: PriceRangeSlider? = null

  private fun setHintText(filter: MNCUiFilter) {
    val minPrice = filter.minPrice
    val maxPrice = filter.maxPrice
    val filterPriceMin = StringUtils.getFilterPrice(context, minPrice)
    val filterPriceMax = StringUtils.getFilterPrice(context, maxPrice)
    // The cases below compare against these theme defaults. With defaults 0 and 1000, min 200 and
    // max 1000 is case 2 with a count of 1; min 200 and max 500 is case 4 with a count of 2.
    val initializer = context.getStyledAttrs().getAppProperty().filterManager.dialogInitializer

    // Every case sets selectedCount, so the count always matches the current range.
    when {
      // 1. default values
      maxPrice == initializer.defaultMaxPrice &&
          minPrice == initializer.defaultMinPrice -> "".also { selectedCount = 0 }
      // 2. User specified only minimum price
      minPrice != initializer.defaultMinPrice &&
          maxPrice == initializer.defaultMaxPrice -> {
        // Here the upper label comes from getFilterPriceStart, not from the filterPriceMax used in
        // case 4.
        string(
            R.string.ymnc_price_min_to_max,
            filterPriceMin,
            StringUtils.getFilterPriceStart(context, maxPrice)
        ).also { selectedCount = 1 }
      }
      // 3. User specified only maximum price
      minPrice == initializer.defaultMinPrice &&
          maxPrice != initializer.defaultMaxPrice -> {
        StringUtils.getFilterPriceUnder(context, maxPrice).also { selectedCount = 1 }
      }
      // 4. User specified both minimum price and maximum price
      else -> {
        string(
            R.string.ymnc_price_min_to_max,
            filterPriceMin,
            filterPriceMax
        ).also { selectedCount = 2 }
      }
    }.also { hintView.text = it }
  }

  override fun createFilterViews() {
    // The slider is built only once, so later calls neither add a second slider nor overwrite the
    // hint.
    if (priceRangeSlider != null) return

    priceRangeSlider = PriceRangeSlider(context).also {
      it.setFilterSet(filterSet)
      it.setOnPriceChangedListener(object : PriceRangeSlider.OnPriceChangedListener {
        override fun onPriceChanged(filter: MNCUiFilter) {
          setHintText(filter)
          onFilterChangedListener?.also {
            it.onFiltersChanged(filterSet, filter, sectionTitle)
          }
        }
      })
    }
    // An initial hint is shown only when a price range exists and the section is activated;
    // otherwise the hint keeps its current text.
    filterSet.getPriceRange()?.also { priceRangeFilter ->
      if (filterSet.isActivated(R.id.ymnc_filter_activated_price_range)) {
        setHintText(priceRangeFilter)
      }
    }

    expandableView.addView(priceRangeSlider)
  }

  fun hideKeyboardAndLeaveFocus() {
    priceRangeSlider?.hideKeyboardAndLeaveFocus()
  }

  override fun resetFilterViews(filterSet: IMNCUiFilterSet) {
    // This copies values into the existing set instead of replacing the reference that the slider
    // was given.
    this.filterSet.copyFrom(filterSet)
    priceRangeSlider?.resetDefaultSetting()
    selectedCount = 0
    // The count and hint are cleared directly here rather than through setHintText.
    hintView.text = ""
  }

  override fun showExpandableView(
      isExpanded: Boolean,
      expandView: ImageView,
      expandableView: ViewGroup
  ) {
    // The keyboard is hidden and focus leaves the slider before the section toggles.
    hideKeyboardAndLeaveFocus()
    super.showExpandableView(isExpanded, expandView, expandableView)
  }
}
