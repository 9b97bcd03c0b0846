/*
 * A LinearLayout that pairs a metro express shipment checkbox with linked city and district
 * spinners and keeps the metro filter and the chosen location in step with them. At construction
 * it inflates its layout, seeds the lists with one placeholder city and district, and asks the
 * configured delegate for location groups. When those arrive it fills the name lists and the
 * lookup map and builds both spinners. Picking a city rebuilds the district spinner; picking a
 * district looks up a MNCMetroLocation, reports it to the delegate and the listener, and pushes
 * the filter state. The first checkbox click instead asks the listener for the user's location,
 * and metroLocationCallback then moves the spinners to match.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationError
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationGroup
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCMetroExpressLocationPickerListener

class MetroExpressLocationPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Read once at construction. When it is null, no picker data is ever loaded, and district
     * picks never resolve or report a location, though they still turn the filter on.
     */
    private val metroExpressDelegate = MonocleEnvironment.config.metroExpressDelegate
    private var filterSet: MNCUiFilterSet? = null
    private var onSelectionChangedListener: OnSelectionChangedListener? = null
    private var metroExpressLocationPickerListener: IMNCMetroExpressLocationPickerListener? = null

    /**
     * These placeholder labels are the first city entry and that city's only district. The code
     * also compares selections against them to mean "nothing chosen".
     */
    private val defaultCity = string(R.string.ymnc_filter_city)
    private val defaultDistrict = string(R.string.ymnc_filter_district)
    var metroLocation: MNCMetroLocation? = null
        private set
    var gpsLocation: Location? = null
        private set
    private var metroExpressFilter: MNCUiFilter? = null
    /**
     * Gates the one-time location lookup. It is cleared by the first checkbox click, or by
     * setUpViews when the filter set already holds the metro shipment.
     */
    private var isFirstGetUserLocation: Boolean = true
    /**
     * Holds the district reported by the location callback when that district belongs to a
     * different city. It can only be applied after onCitySelected has rebuilt the district adapter
     * for that city.
     */
    private var pendingSelectDistrict: String? = null

    /**
     * Starts at the placeholder, so when the city spinner first selects position 0 it counts as
     * the same selection and nothing is rebuilt.
     */
    var selectedCity: String? = defaultCity
    var selectedDistrict: String? = defaultDistrict

    private val citySpinner: Spinner
    private val districtSpinner: Spinner
    private lateinit var metroExpressCheckBox: AppCompatCheckBox

    /**
     * Keyed "city_district" from each location's own city field. For example, city "A" and
     * district "B" give the key "A_B".
     */
    private val districtToLocationMap = HashMap<String, MNCMetroLocation>()
    /**
     * Each list is in adapter order, so indexOf on it gives the spinner position for a district.
     */
    private val districtNames = HashMap<String, List<String>>()
    /**
     * The placeholder comes first, then the group cities in delegate order. This list backs the
     * city adapter directly, so its indices are spinner positions.
     */
    private val cityNames = mutableListOf<String>()

    private val metroExpressCheckBoxClickListener = OnClickListener { currentView ->
        onMetroExpressCheckBoxClicked(this@MetroExpressLocationPicker, currentView)
    }

    private lateinit var cityAdapter: ArrayAdapter<String>
    private lateinit var districtAdapter: ArrayAdapter<String>

    private val onCitySelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(spinner: AdapterView<*>, view: View?, position: Int, id: Long) {
            val selectedCity = cityAdapter.getItem(position) ?: return

            if (selectedCity != this@MetroExpressLocationPicker.selectedCity) {

                this@MetroExpressLocationPicker.selectedCity = selectedCity

                // selectedDistrict is not reset here. It keeps the previous city's value until a
                // new district pick passes the checks below.
                setupDistrictSpinner(selectedCity)

                // The pending district is applied only now, once the new city's districts are in
                // the adapter. It is then consumed.
                pendingSelectDistrict?.let { department ->
                    handleDistrictSelection(selectedCity, department)
                    pendingSelectDistrict = null
                }
            } else {
                // Same selection, nothing to do
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
            // Nothing
        }
    }

    private val onDistrictSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(spinner: AdapterView<*>, view: View?, position: Int, id: Long) {

            val selectedDistrict = districtAdapter.getItem(position) ?: return

            if (selectedDistrict == this@MetroExpressLocationPicker.selectedDistrict) {
                return
            }

            // A placeholder pick while the checkbox is off is ignored, so it neither turns the
            // filter on nor changes selectedDistrict.
            if (!metroExpressCheckBox.isChecked && defaultDistrict == selectedDistrict) {
                return
            }

            this@MetroExpressLocationPicker.selectedDistrict = selectedDistrict
            // Any accepted district pick turns the checkbox on. Setting isChecked in code does not
            // go through the click listener.
            metroExpressCheckBox.isChecked = true
            metroExpressDelegate?.let {
                // Both are cleared first, so a placeholder pick or a key with no match reports
                // null for both.
                this@MetroExpressLocationPicker.metroLocation = null
                this@MetroExpressLocationPicker.gpsLocation = null

                // For example, selectedCity "X" and district "Y" look up the key "X_Y". If that
                // key is missing, both values stay null.
                if (selectedCity != defaultCity && selectedDistrict != defaultDistrict) {
                    val locationKey = "${selectedCity}_$selectedDistrict"
                    val metroLocation = districtToLocationMap[locationKey]
                    metroLocation?.let { location ->
                        it.onUserLocationChanged(location)
                        this@MetroExpressLocationPicker.metroLocation = location
                        this@MetroExpressLocationPicker.gpsLocation =
                            location.toGpsLocation("MetroExpress")
                    }
                }
                // The listener is called even with nulls, so it also learns when the location has
                // been cleared.
                metroExpressLocationPickerListener?.setLocation(
                    metroLocation,
                    gpsLocation
                )
            }
            // Runs whether or not a delegate exists.
            metroFilterChecked(true)
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
            // Nothing
        }
    }

    private val metroLocationCallback = object : MonocleEnvironment.IMNCMetroLocationCallback {
        override fun onCallback(error: MNCMetroLocationError?, metroLocation: MNCMetroLocation?) {
            // The loading state ends first, whatever the outcome.
            setIsLoading(false)

            // UnknownLocation turns the filter on and may open the city dropdown for a manual
            // choice. NoServiceAvailable only unchecks the box and pushes no filter update. Any
            // other error is ignored.
            if (error !== null) {
                when (error) {
                    MNCMetroLocationError.UnknownLocation -> {
                        metroFilterChecked(true)
                        showCityPicker()
                    }
                    MNCMetroLocationError.NoServiceAvailable -> {
                        deselectMetroExpress()
                    }
                    else -> {
                    } // do nothing
                }
            }

            // Runs even after an error was handled. A non-null location turns the filter on and
            // then moves the spinners.
            metroLocation?.let {
                metroFilterChecked(true)
                val city = it.city
                val district = it.district

                if (city != null && district != null) {
                    // If the city is already selected, its district list is loaded, so the
                    // district is selected at once. Otherwise the city is selected and the
                    // district waits in pendingSelectDistrict.
                    if (city == selectedCity) {
                        pendingSelectDistrict = null
                        handleDistrictSelection(city, district)
                    } else {
                        handleCitySelection(city)
                        pendingSelectDistrict = district
                    }
                }
            }
        }
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged(filter: MNCUiFilter)
    }

    /**
     * indexOf returns -1 for an unknown city, which equals INVALID_POSITION, so the spinner is
     * left unchanged.
     */
    private fun handleCitySelection(city: String?) {
        city ?: return
        val index = cityNames.indexOf(city)

        if (index != AdapterView.INVALID_POSITION) {
            citySpinner.setSelection(index)
        }
    }

    /**
     * Looks up positions in districtNames for the given city, not in the spinner's current
     * adapter.
     */
    private fun handleDistrictSelection(
        city: String?,
        district: String?
    ) {
        city ?: return
        district ?: return
        districtNames[city]?.let { districts ->
            val index = districts.indexOf(district)
            if (index != AdapterView.INVALID_POSITION) {
                districtSpinner.setSelection(index)
            }
        }
    }

    private fun onMetroExpressRuleClicked(picker: MetroExpressLocationPicker, v: View) {
        picker.metroExpressLocationPickerListener?.showFeeDetails()
    }

    /**
     * On the first click it shows loading and asks the listener for the user's location, and the
     * result arrives in metroLocationCallback. The filter is not pushed directly then. The flag is
     * cleared even when no listener is set. Later clicks forward the checkbox state to the filter.
     */
    private fun onMetroExpressCheckBoxClicked(picker: MetroExpressLocationPicker, v: View) {
        if (picker.isFirstGetUserLocation) {
            picker.metroExpressLocationPickerListener?.let {
                picker.setIsLoading(true)
                picker.metroExpressLocationPickerListener?.loadUserLocation(
                    picker.metroLocationCallback
                )
            }
            isFirstGetUserLocation = false
        } else {
            (v as? AppCompatCheckBox)?.let { picker.metroFilterChecked(it.isChecked) }
        }
    }

    /**
     * Returns without doing anything unless both the selection listener and metroExpressFilter are
     * set. When checked it reports the current location pair, otherwise nulls. Then it updates the
     * filter set and notifies the selection listener, in that order.
     */
    private fun metroFilterChecked(checked: Boolean) {
        onSelectionChangedListener ?: return

        val (metroLocationToUpdate, gpsLocationToUpdate) =
            if (checked) {
                metroLocation to gpsLocation
            } else {
                null to null
            }

        val filter = metroExpressFilter ?: return
        metroExpressLocationPickerListener?.setLocation(metroLocationToUpdate, gpsLocationToUpdate)
        filterSet?.updateFilter(filter, checked)
        onSelectionChangedListener?.onSelectionChanged(filter)
    }

    /**
     * Updates views with shipment info specifically from
     * [MNCUiFilterSet]
     */
    private fun setUpViews() {
        // If the metro shipment is already applied, the box starts checked and the location lookup
        // is skipped, so the next click just unchecks the filter.
        filterSet?.let {
            if (it.hasShipment(R.id.ymnc_filter_shipment_metro)) {
                metroExpressCheckBox.isChecked = true
                isFirstGetUserLocation = false
            }
        }
    }

    /**
     * The adapter wraps cityNames itself. The listener is attached after the adapter is set.
     */
    private fun setupCitySpinner() {
        cityAdapter = ArrayAdapter(
            context,
            R.layout.ymnc_filter_spinner_item,
            android.R.id.text1,
            cityNames
        )

        cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        citySpinner.adapter = cityAdapter
        citySpinner.onItemSelectedListener = onCitySelected
    }

    private fun setupDistrictSpinner(city: String?) {
        city ?: return
        // A city with no entry gets an empty district list.
        val districtList = districtNames[city] ?: listOf()
        districtAdapter = ArrayAdapter(
            context,
            R.layout.ymnc_filter_spinner_item,
            android.R.id.text1,
            districtList
        )

        districtAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        districtSpinner.adapter = districtAdapter
        districtSpinner.onItemSelectedListener = onDistrictSelected
    }

    /**
     * Re-applies the stored city and district to the fresh adapters. Because selectedCity already
     * holds that value, onCitySelected sees no change and the district spinner built here stays.
     */
    private fun setupLocationSpinners() {
        val city = selectedCity
        val district = selectedDistrict
        setupCitySpinner()
        setupDistrictSpinner(city)

        handleCitySelection(city)
        handleDistrictSelection(city, district)

        this@MetroExpressLocationPicker.metroExpressLocationPickerListener?.let {
            if (it.shouldOpenPickerFromSection()) {
                showCityPicker()
            }
        }
    }

    /**
     * The dropdown opens only when the listener's current section title equals the metro express
     * label.
     */
    private fun showCityPicker() {
        this@MetroExpressLocationPicker.metroExpressLocationPickerListener?.let {
            if (this@MetroExpressLocationPicker
                .metroExpressLocationPickerListener
                    ?.getCurrentFilterSectionTitle() == string(R.string.ymnc_metro_express)
            ) {
                citySpinner.performClick()
            }
        }
    }

    /**
     * Skips groups with a null city or a null location list, and skips locations with a null
     * district. Cities are appended without checking for repeats, so a repeated city gets a second
     * entry and its district list replaces the earlier one.
     */
    private fun updateLocationData(locationGroups: List<MNCMetroLocationGroup>) {
        for (locationGroup in locationGroups) {
            val (city, metroLocations) = locationGroup
            if (city == null || metroLocations == null) {
                continue
            }

            cityNames.add(city)

            val districts = mutableListOf<String>()

            for (metroLocation in metroLocations) {
                val district = metroLocation.district ?: continue
                districts.add(district)

                val key = "${metroLocation.city}_${metroLocation.district}"
                districtToLocationMap[key] = metroLocation
            }

            districtNames[city] = districts
        }
    }

    /**
     * Reset to default setting and update [filterSet]
     */
    fun resetDefaultSetting(filterSet: MNCUiFilterSet) {

        // Copies into the filter set held here. If none has been set, nothing is copied and the
        // argument is not stored.
        this.filterSet?.copyFrom(filterSet)

        // Unchecking in code pushes no filter update. selectedCity is left for onCitySelected to
        // update when the spinner reports position 0.
        deselectMetroExpress()
        citySpinner.setSelection(0)
        // Resetting this means a later pick of the same real district is not treated as a repeat.
        selectedDistrict = defaultDistrict
        metroLocation = null
        gpsLocation = null
        metroExpressLocationPickerListener?.setLocation(null, null)
    }

    /**
     * Must be called before filter changes can reach a set.
     */
    fun setFilterSet(filterSet: MNCUiFilterSet) {
        this.filterSet = filterSet
        setUpViews()
    }

    fun setMetroExpressFilter(uiFilter: MNCUiFilter) {
        metroExpressFilter = uiFilter
    }

    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        onSelectionChangedListener = listener
    }

    private fun deselectMetroExpress() {
        metroExpressCheckBox.isChecked = false
    }

    private fun setIsLoading(isLoading: Boolean) {
        metroExpressLocationPickerListener?.setIsLoading(isLoading)
    }

    /**
     * Reads the spinner itself, which can differ from selectedCity or selectedDistrict. For
     * example, an ignored placeholder district pick still shows in the spinner.
     */
    val cityOrNull: String?
        get() = citySpinner.selectedItem as? String

    val districtOrNull: String?
        get() = districtSpinner.selectedItem as? String

    val isMetroExpressCheckBoxChecked: Boolean
        get() = metroExpressCheckBox.isChecked

    fun setListener(listener: IMNCMetroExpressLocationPickerListener?) {
        metroExpressLocationPickerListener = listener
    }

    /**
     * Runs after the property initializers, so the placeholder strings and lists already exist.
     * Only the spinner fields are assigned here.
     */
    init {
        inflate(context, R.layout.ymnc_filter_district_picker, this)
        orientation = VERTICAL

        citySpinner = findViewById(R.id.ymnc_filter_city_spinner)
        districtSpinner = findViewById(R.id.ymnc_filter_district_spinner)
        findViewById<TextView>(R.id.ymnc_filter_metro_express_rule).setOnClickListener {
            onMetroExpressRuleClicked(this, it)
        }

        val shipment = string(R.string.ymnc_metro_express)

        metroExpressCheckBox = findViewById(R.id.ymnc_filter_checkbox)
        // The label is joined to itself with an underscore.
        metroExpressCheckBox.contentDescription = shipment + "_" + shipment
        metroExpressCheckBox.text = shipment
        metroExpressCheckBox.setOnClickListener(metroExpressCheckBoxClickListener)

        // The lists are cleared and then reseeded with the placeholder city and its single
        // placeholder district before any delegate data is appended.
        cityNames.clear()
        districtNames.clear()
        districtToLocationMap.clear()

        cityNames.add(defaultCity)
        val defaultDistricts = mutableListOf<String>()
        defaultDistricts.add(defaultDistrict)
        districtNames[defaultCity] = defaultDistricts

        // The spinners get adapters only inside this callback, so without a delegate they stay
        // empty.
        metroExpressDelegate?.loadPickerData(
            object : MonocleEnvironment.IMNCMetroLocationGroupsCallback {
                override fun onCallback(locationGroups: List<MNCMetroLocationGroup>) {
                    updateLocationData(locationGroups)
                    setupLocationSpinners()
                }
            }
        )
    }
}
