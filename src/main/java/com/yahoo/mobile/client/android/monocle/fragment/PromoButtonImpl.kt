/*
 * Supplies promo button behavior to the filter bar through IMNCPromoButtonDelegate, as a sealed
 * class whose only variant is MetroExpress. MetroExpress inflates its own button layout and marks
 * the button selected while the Metro Express filter is active. It asks to be displayed only when
 * the search result contains Metro Express products. A click either turns the filter on, first
 * loading the user's location asynchronously behind a loading overlay, or turns it off. Both paths
 * end by passing the updated filter set to the fragment's onFiltersConfirmed.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.location.Location
import android.view.View
import android.view.ViewStub
import android.widget.Button

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationError
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.hasMetroExpressProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate

internal sealed class PromoButtonImpl: IMNCPromoButtonDelegate {

    class MetroExpress(private val fragment: MNCSearchFragment) : PromoButtonImpl() {

        /**
         * These getters read the fragment on every access, so they always reflect the fragment's
         * current condition data and views.
         */
        private val conditionData: MNCSearchConditionData
            get() = fragment.conditionData

        private val filterBar: FilterBar?
            get() = fragment.filterBar

        private val loadingView: MNCLoadingView?
            get() = fragment.overlayLoadingView

        /**
         * Read once when this object is created; later changes to the environment config are not
         * seen.
         */
        private val metroExpressDelegate: MonocleEnvironment.IMNCMetroExpressDelegate? = MonocleEnvironment.config.metroExpressDelegate

        /**
         * Hides the loading view first. An UnknownLocation error opens the location picker. A
         * non-null location turns the filter on with that location, then sets the
         * distance-ascending sort and confirms the filter set again.
         */
        private val onPreferredMetroLocationLoaded = object : MonocleEnvironment.IMNCMetroLocationCallback {
            override fun onCallback(error: MNCMetroLocationError?, metroLocation: MNCMetroLocation?) {
                loadingView?.visibility = View.GONE

                if (error == MNCMetroLocationError.UnknownLocation) {
                    openLocationPicker()
                }

                metroLocation?.let {
                    setMetroExpressFilter(true, metroLocation.toGpsLocation("MetroExpress"), metroLocation).also {
                        val filter = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_distance_asc) {
                            name = string(R.string.ymnc_filter_sort_distance_asc)
                        }
                        conditionData.filterSet.updateFilter(filter)
                        fragment.onFiltersConfirmed(MNCFilterType.Filter, conditionData.filterSet)
                    }
                }
            }
        }

        /**
         * Sets the Metro Express layout before inflating; the cast requires that layout's root to
         * be a Button.
         */
        override fun inflate(viewStub: ViewStub): Button = viewStub.run {
            layoutResource = R.layout.ymnc_view_stub_promo_metro_express
            inflate() as Button
        }

        override fun applyState(button: Button, conditionData: MNCSearchConditionData) {
            button.isSelected = conditionData.isFilterByMetroExpress
        }

        override fun shouldDisplay(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) =
            searchResult != null && searchResult.hasMetroExpressProduct()

        /**
         * Toggles on the current filter state. Turning on needs a location, so it shows the
         * loading view and waits for the callback; turning off applies at once.
         */
        override fun onClick(button: Button, conditionData: MNCSearchConditionData) {
            if (!conditionData.isFilterByMetroExpress) {
                loadingView?.visibility = View.VISIBLE
                metroExpressDelegate?.loadUserLocation(fragment, onPreferredMetroLocationLoaded)
            } else {
                setMetroExpressFilter(false)
            }
        }

        /**
         * Turns the filter on with whatever metro location is already stored, which may be null,
         * and then opens the Metro Express filter dialog.
         */
        private fun openLocationPicker() {
            setMetroExpressFilter(true, metroLocation = conditionData.metroLocation)
            filterBar?.showFilterDialog(string(R.string.ymnc_metro_express), true)
        }

        /**
         * Disabling stores null for both locations, switches the metro filter off, and swaps a
         * distance sort back to the default sort. For example, with distance-ascending active,
         * hasSort is true and getDefaultSort replaces it.
         */
        private fun setMetroExpressFilter(enabled: Boolean, location: Location? = null, metroLocation: MNCMetroLocation? = null) {
            conditionData.gpsLocation = location
            conditionData.metroLocation = metroLocation

            val filterMetro = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_shipment_metro) {
                name = string(R.string.ymnc_metro_express)
            }

            val filterSet = conditionData.filterSet
            filterSet.updateFilter(filterMetro, enabled)

            // A known metro location makes distance-ascending the sort. With no location, a
            // distance sort is replaced by the default sort.
            if (metroLocation != null) {
                val byDistance = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_distance_asc) {
                    name = string(R.string.ymnc_filter_sort_distance_asc)
                }
                filterSet.updateFilter(byDistance)
            } else if (filterSet.hasSort(R.id.ymnc_filter_sort_distance_asc)) {
                val sortFilter = MonocleEnvironment.appProperty.filterManager.dialogInitializer.getDefaultSort(conditionData)
                filterSet.updateFilter(sortFilter)
            }

            fragment.onFiltersConfirmed(MNCFilterType.Filter, filterSet)
        }
    }
}
