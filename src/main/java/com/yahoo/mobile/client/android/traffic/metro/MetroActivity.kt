package com.yahoo.mobile.client.android.traffic.metro

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.location.LocationHelper
import com.yahoo.mobile.client.android.traffic.metro.ui.MetroTab
import com.yahoo.mobile.client.android.traffic.utils.FeatureHintManager
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import com.yahoo.mobile.client.android.traffic.utils.extensions.getColoredActionBackground
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchActivity
import com.yahoo.mobile.client.android.traffic.utils.extensions.requestLocationPermission
import com.yahoo.mobile.client.android.traffic.utils.extensions.setSupportTitle
import kotlinx.coroutines.launch

class MetroActivity : BaseActivity() {

    private lateinit var metroSelectSpinner: Spinner

    private lateinit var displayTypeTab: MetroTab

    private fun getCurrentFragment(): MetroFragment? {
        return supportFragmentManager.findFragmentById(R.id.traffic_frame_layout) as? MetroFragment
    }

    private var hadSelectMetroForUser = false

    private var metroInitSetting = true

    /**
     * The center points are built on first use, when the first location arrives.
     */
    private val metroSystemCenterPoints: List<Location> by lazy(::createMetroSystemCenterPoints)

    private val fragmentChangeCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            if (f is MetroFragment) {
                f.updateMetroTab(displayTypeTab)
            }
        }
    }

    companion object {

        private const val KEY_LONGITUDE = "key_longitude"
        private const val KEY_LATITUDE = "key_latitude"
        private const val KEY_CITY = "key_city"

        @JvmStatic
        fun launch(context: Context) {
            context.launchActivity(Intent(context, MetroActivity::class.java))
        }

        @JvmStatic
        fun launch(context: Context, longitude: Double, latitude: Double, city: String?) {
            val metroIntent = Intent(context, MetroActivity::class.java)
            metroIntent.putExtra(KEY_LONGITUDE, longitude)
            metroIntent.putExtra(KEY_LATITUDE, latitude)
            metroIntent.putExtra(KEY_CITY, city)
            context.launchActivity(metroIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.traffic_activity_metro)

        val toolBar = findViewById<Toolbar>(R.id.traffic_toolbar)
        setupCommonToolbar(toolBar)
        setSupportTitle(R.string.metro_title)

        val settingsHelper = SettingsHelper(this)
        // An explicit KEY_CITY extra wins over the saved city.
        val targetCity = intent?.getStringExtra(KEY_CITY) ?: settingsHelper.metroCity

        metroSelectSpinner = findViewById(R.id.traffic_sp_activity_metro)
        displayTypeTab = findViewById(R.id.traffic_mt_activity_metro)

        requestLocationPermission(
            onDeny = ::onLocationPermissionDenied,
            onGrant = ::onLocationPermissionGranted
        )

        switchDisplayedMetro(metroSelectSpinner, targetMetro = targetCity)
        updateMetroDisplayTypeTab(displayTypeTab, findViewById<AppBarLayout>(R.id.traffic_apl_activity_metro))

        // Hand the [MetroTab] to every [MetroFragment] once its view is created
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentChangeCallback, true)
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            val location = LocationHelper.getLocation(
                args = true,
                applicationContext
            )
            onLocationUpdate(location?.convertToLocation())
        }
    }

    override fun onPause() {
        super.onPause()
        // The city shown at pause time is saved so the next launch without a KEY_CITY extra
        // reopens it.
        getCurrentFragment()?.cityName?.let {
            SettingsHelper(this).metroCity = (it)
        }
    }

    override fun onDestroy() {
        // The callbacks hold a reference to this activity, so they are removed before the activity
        // is destroyed.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentChangeCallback)
        super.onDestroy()
    }

    /**
     * Create a [MetroFragment] that will be used to display the target city metro map.
     *
     * If the [LocationHelper.METRO_CITY_TY] is passed in the [targetMetro] argument,
     * [StaticMetroFragment] will be created. Otherwise [SVGMetroFragment] will be created.
     */
    private fun createChildFragment(targetMetro: String): MetroFragment {
        return if (LocationHelper.METRO_CITY_TY == targetMetro) {
            StaticMetroFragment.create(city = targetMetro)
        } else {
            // -1.0 doubles as the "no coordinate" marker, so a real longitude or latitude of
            // exactly -1.0 is treated as absent and the plain city fragment is created instead.
            if (intent != null && intent.getDoubleExtra(KEY_LONGITUDE, -1.0) != -1.0 && intent.getDoubleExtra(KEY_LATITUDE, -1.0) != -1.0) {
                SVGMetroFragment.newInstance(targetMetro, intent.getDoubleExtra(KEY_LONGITUDE, -1.0), intent.getDoubleExtra(KEY_LATITUDE, -1.0))
            } else {
                SVGMetroFragment.newInstance(targetMetro)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Find the nearest metro system.
     *
     * @param userLocation
     * the location of the user.
     */
    private fun findNearestMetro(userLocation: Location): String {
        // The provider field carries the metro city key set by newLocation, so the closest center
        // point yields its city; with three fixed points the list is never empty.
        return metroSystemCenterPoints.sortedBy { userLocation.distanceTo(it) }[0]?.provider ?: ""
    }

    /**
     * Return the target metro city if it is supported by our app,
     * otherwise the first supported city (or [LocationHelper.METRO_CITY_TPC] if there is none).
     *
     * @param city
     * the target city.
     */
    private fun findSupportedMetroCity(city: String): String {
        val supportedMetroCities = resources.getStringArray(R.array.traffic_metro_city_option_value)
        // When the option array is empty, LocationHelper.METRO_CITY_TPC is the fallback city.
        val defaultCity = if (supportedMetroCities.isNotEmpty()) supportedMetroCities[0] else LocationHelper.METRO_CITY_TPC

        return if (supportedMetroCities.contains(city)) city else defaultCity
    }

    /**
     * Find the index of the target metro city in the city list.
     * If the city can't be found, will return default index 0.
     */
    private fun findTargetMetroIndex(city: String): Int {
        val city = resources.getStringArray(R.array.traffic_metro_city_option_value).indexOf(city)
        // indexOf returns -1 for an unknown city, which is mapped to index 0 so setSelection
        // always gets a valid position when the array is not empty.
        return if (city != -1) city else 0
    }

    /**
     * Create all metro system center points.
     */
    private fun createMetroSystemCenterPoints(): List<Location> {
        return listOf(
            newLocation(LocationHelper.METRO_CITY_TPC, LocationHelper.LOCATION_TAIPEI_RAILWAY_STATION),
            newLocation(LocationHelper.METRO_CITY_TCC, LocationHelper.LOCATION_TAICHUNG_CITY_HALL),
            newLocation(LocationHelper.METRO_CITY_KHC, LocationHelper.LOCATION_KAOHSIUNG_RAILWAY_STATION)
        )
    }

    /**
     * Create a [Location] instance using the input converted from [LatLng].
     */
    private fun newLocation(name: String, position: LatLng): Location {
        val location = Location(name)
        location.latitude = position.latitude
        location.longitude = position.longitude
        return location
    }

    /**
     * The callback to show the metro switch hint after user grant
     * the permission of the user location.
     */
    private fun onLocationPermissionGranted(pair: List<String>) {
        showMetroSelectFeatureHint(spinner = metroSelectSpinner)
    }

    /**
     * The callback to notify the current [SVGMetroFragment] and show the metro switch hint
     * when the permission of the user location was denied.
     */
    private fun onLocationPermissionDenied(pair: List<String>) {
        val currentFragment: Fragment? = getCurrentFragment()
        if (currentFragment is SVGMetroFragment) {
            currentFragment.onLocationPermissionDeny()
        }

        showMetroSelectFeatureHint(spinner = metroSelectSpinner)
    }

    /**
     * The callback to open the nearest metro once in the Taiwan app,
     * and to pass the user location to the current [SVGMetroFragment].
     */
    private fun onLocationUpdate(location: Location?) {
        location?.let {
            val currentFragment: Fragment? = getCurrentFragment()

            if (EnvironmentUtils.isAppTaiwan()) {
                // A launch that passed coordinates has already chosen its metro, so the
                // nearest-metro switch applies only to launches without KEY_LATITUDE.
                if (!intent.hasExtra(KEY_LATITUDE)) {
                    // The flag keeps the automatic switch to one time per activity instance, since
                    // onResume fetches a location on every resume and would otherwise override a
                    // city the user picked by hand.
                    if (!hadSelectMetroForUser) {
                        hadSelectMetroForUser = true

                        val nearestCity = findNearestMetro(location)
                        // Selecting the spinner only when the city differs avoids replacing the
                        // fragment with an identical one.
                        if (nearestCity != (currentFragment as? MetroFragment)?.cityName) {
                            openMetroMap(targetMetro = nearestCity)
                        }
                    }
                }
            }
            (currentFragment as? SVGMetroFragment)?.onGetUserLocation(location)
        }
    }

    /**
     * Set the target metro city as the current metro city of
     * the top-left Spinner widget.
     */
    private fun openMetroMap(targetMetro: String) {
        metroSelectSpinner.setSelection(findTargetMetroIndex(city = targetMetro))
    }

    /**
     * Show the hint of switch metro city feature.
     */
    private fun showMetroSelectFeatureHint(spinner: Spinner) {
        // The hint is anchored to the spinner's position, so it waits for a completed layout;
        // otherwise a one-shot layout listener removes itself and shows the hint after the first
        // layout.
        if (spinner.isLaidOut && !spinner.isLayoutRequested) {
            showSpinnerFeatureHint(spinner)
        } else {
            spinner.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    showSpinnerFeatureHint(spinner)
                }
            })
        }
    }

    private fun showSpinnerFeatureHint(metroSelectSpinner: Spinner) {
        FeatureHintManager.display(this, null, metroSelectSpinner, FeatureHintManager.FeatureCueType.METRO_SWITCH)
    }

    /**
     * Switch the displayed metro according to metro region.
     *
     * If there are more than one metro region,
     * the spinner will be used to represent all metro regions
     * and let user select which region he/she wants to display.
     *
     * @param metroSelectSpinner
     * The spinner to control region selection.
     *
     * @param targetMetro
     * The initial metro region to be displayed.
     */
    private fun switchDisplayedMetro(metroSelectSpinner: Spinner, targetMetro: String) {
        val metroOptions = resources.getStringArray(R.array.traffic_metro_city_option_text)

        if (metroOptions.size > 1) {
            ArrayAdapter(this, R.layout.traffic_listitem_metro_spinner, metroOptions).apply {
                setDropDownViewResource(R.layout.traffic_listitem_metro_spinner_dropdown)
            }.let { adapter ->
                metroSelectSpinner.setSelection(findTargetMetroIndex(city = targetMetro))
                // The adapter is set after setSelection, so the selection made before it has no
                // adapter to apply to; openMetroMap below repeats the selection once the adapter
                // is in place.
                metroSelectSpinner.adapter = adapter
                metroSelectSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?, view: View?, position: Int, id: Long
                    ) {
                        val cities: Array<String> = resources.getStringArray(R.array.traffic_metro_city_option_value)
                        // An out-of-range position falls back to the first city rather than
                        // throwing.
                        val city = cities.getOrNull(position) ?: cities[0]

                        switchMetro(targetMetro = city)

                        // The first onItemSelected comes from the initial selection, not from the
                        // user, so logging is skipped once and enabled for every later selection.
                        if (!metroInitSetting) {
                            logCity(city = city)
                        }
                        metroInitSetting = false
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

                updateSpinnerDropDown(metroSelectSpinner)

                // Selecting the target index here triggers onItemSelected, which creates the first
                // fragment for the spinner case.
                openMetroMap(targetMetro)
            }
        } else {
            // With one option or none the spinner is hidden and the city is checked against the
            // supported list directly, since no listener will load a fragment.
            metroSelectSpinner.visibility = View.GONE
            switchMetro(targetMetro = findSupportedMetroCity(city = targetMetro))
        }
    }

    /**
     * Switch to the metro region user selected.
     *
     * @param targetMetro
     * The metro region user selected.
     */
    private fun switchMetro(targetMetro: String) {
        val newFragment = createChildFragment(targetMetro)

        val fm: FragmentManager = supportFragmentManager
        val ft = fm.beginTransaction()

        // add is used for the first fragment and replace afterwards, so the frame never holds two
        // metro fragments.
        if (getCurrentFragment() == null) {
            ft.add(R.id.traffic_frame_layout, newFragment)
        } else {
            ft.replace(R.id.traffic_frame_layout, newFragment)
        }

        // Committing with state loss allowed lets spinner changes or location callbacks that
        // arrive after state is saved still switch the map instead of throwing.
        ft.commitAllowingStateLoss()
    }

    private fun logCity(city: String) {
    }

    private fun updateMetroDisplayTypeTab(
            displayTypeTab: MetroTab,
            appbar: AppBarLayout) {
        displayTypeTab.onTabSelectedListener = object : MetroTab.OnTabChangedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val fragment: Fragment? = getCurrentFragment()

                if (fragment is MetroFragment) {
                    fragment.onDisplayTypeSelected(tab.position)
                }
            }
        }

        // Clearing the outline provider removes the app bar's elevation shadow.
        appbar.outlineProvider = null
        appbar.background = getColoredActionBackground()
    }

    private fun updateSpinnerDropDown(metroSelectSpinner: Spinner) {
        metroSelectSpinner.run {
            // Shifts the dropdown 48dp to the left of its current offset; on a density of 2.0 that
            // is 96 px.
            dropDownHorizontalOffset += -getDpInt(48)
        }
    }

}
