/*
 * Shows a metro express location picker as the only content of a filter section. The picker is
 * built once, from the first filter, and added to the expandable area. Each time its selection
 * changes, the new metro and GPS locations go into the shared search condition data, the hint text
 * and selected count are updated, and the section's filter-changed listener is told. The picker
 * listener must be set before createFilterViews runs, because it is handed to the picker only when
 * the picker is created.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.metroLocationCity
import com.yahoo.mobile.client.android.monocle.uimodel.metroLocationDistrict
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.MetroExpressLocationPicker
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCMetroExpressLocationPickerListener

class MetroExpressFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    private var metroExpressLocationPicker: MetroExpressLocationPicker? = null
    private var locationPickerListener: IMNCMetroExpressLocationPickerListener? = null

    /**
     * The checkbox alone sets the count. Unchecked gives an empty hint and 0. Checked gives 1 and
     * shows "city,district", or the generic metro express label if either part is empty or still
     * equals its placeholder string. For example, city "A" and district "B" give "A,B".
     */
    private fun setHintText(city: String?, district: String?) {
        this.selectedCount = 0 //default is 0
        val hint = if (metroExpressLocationPicker?.isMetroExpressCheckBoxChecked == true) {
            this.selectedCount = 1
            if (
                city.isNullOrEmpty() ||
                district.isNullOrEmpty() ||
                string(R.string.ymnc_filter_city) == city ||
                string(R.string.ymnc_filter_district) == district
            ) {
                string(R.string.ymnc_metro_express)
            } else {
                "$city,$district"
            }
        } else {
            ""
        }
        this.hintView.text = hint
    }

    override fun createFilterViews() {
        // With no filters nothing is built, so a later call can still create the picker.
        if (filters == null) {
            return
        }
        // This guard ensures the picker is created only once; later calls keep the existing picker
        // and its selection.
        if (metroExpressLocationPicker == null) {
            val metroExpressFilter = filters!![0]
            val locationPicker = MetroExpressLocationPicker(context)
            locationPicker.setListener(this.locationPickerListener)
            // The casts expect the concrete MNC filter set and condition types; any other
            // implementation makes them throw ClassCastException.
            locationPicker.setFilterSet(this.filterSet as MNCUiFilterSet)
            locationPicker.setMetroExpressFilter(metroExpressFilter)
            metroExpressLocationPicker = locationPicker
            val conditionData = this.conditionData as MNCSearchConditionData
            // A saved city and district are copied into the picker and hint only when the
            // conditions already filter by metro express.
            if (conditionData.isFilterByMetroExpress) {
                val selectedCity = conditionData.metroLocationCity
                val selectedDistrict = conditionData.metroLocationDistrict
                locationPicker.selectedCity = selectedCity
                locationPicker.selectedDistrict = selectedDistrict
                setHintText(selectedCity, selectedDistrict)
            }
            locationPicker.setOnSelectionChangedListener(object : MetroExpressLocationPicker.OnSelectionChangedListener {
                override fun onSelectionChanged(filter: MNCUiFilter) {
                    // The hint and condition data are updated before the listener is notified, so
                    // the listener reads the new location.
                    setHintText(locationPicker.cityOrNull, locationPicker.districtOrNull)
                    conditionData.metroLocation = locationPicker.metroLocation
                    conditionData.gpsLocation = locationPicker.gpsLocation
                    onFilterChangedListener?.onFiltersChanged(filterSet, filter, sectionTitle)
                }
            })
            this.expandableView.addView(locationPicker)
        }
    }

    override fun resetFilterViews(filterSet: IMNCUiFilterSet) {
        val uiFilterSet = filterSet as MNCUiFilterSet
        hintView.text = ""
        (this.filterSet as MNCUiFilterSet).copyFrom(uiFilterSet)
        // This must run after copyFrom so the picker resets against the newly copied filter set.
        metroExpressLocationPicker?.resetDefaultSetting(this.filterSet as MNCUiFilterSet)
        this.selectedCount = 0
    }

    /**
     * Returns this for chaining. It has an effect only if called before createFilterViews builds
     * the picker.
     */
    fun setLocationPickerListener(listener: IMNCMetroExpressLocationPickerListener): MetroExpressFilterSectionLayout {
        locationPickerListener = listener
        return this
    }
}
