/*
 * Shows one city's metro map in a MetroView and lets the user pick a start station and open a
 * station's info sheet. The arguments bundle is written and read through delegated Bundle
 * extension properties. The view model supplies the coordinate and style files, and once the
 * fragment is resumed and the MetroView is laid out, those files are applied along with the
 * display type and location. The MetroView's station callback fills a bottom bar, and tapping that
 * bar opens MetroStationSheetFragment. The location callbacks check isSafeToCallMetroView first,
 * because metroView is only assigned in onCreateView.
 */
package com.yahoo.mobile.client.android.traffic.metro

import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import com.yahoo.mobile.client.android.abu.common.view.LoadingView
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.UrlFileProvider
import com.yahoo.mobile.client.android.traffic.data.FileHost
import com.yahoo.mobile.client.android.traffic.delegate.DoubleBundleDelegate
import com.yahoo.mobile.client.android.traffic.delegate.IntBundleDelegate
import com.yahoo.mobile.client.android.traffic.delegate.StringBundleDelegate
import com.yahoo.mobile.client.android.traffic.location.LocationHelper
import com.yahoo.mobile.client.android.traffic.metro.ui.MetroTab
import com.yahoo.mobile.client.android.traffic.metro.ui.MetroView
import com.yahoo.mobile.client.android.traffic.model.MetroStation
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper

class SVGMetroFragment : MetroFragment {

    companion object {

        /**
         * Longitude and latitude are left unset here, so onCreate reads them as
         * DEFAULT_NO_LOCATION and leaves metroStationLocation null; the start station then comes
         * from the user's station or the city default.
         */
        @JvmStatic
        fun newInstance(city: String, tabVisibility: Int = View.VISIBLE): SVGMetroFragment {
            return SVGMetroFragment(city).apply {
                arguments = Bundle().also {
                    it.city = city
                    it.tabVisibility = tabVisibility
                }
            }
        }

        /**
         * The given point becomes metroStationLocation in onCreate, and the start station is the
         * one nearest to it. Note that longitude comes before latitude in the parameters.
         */
        @JvmStatic
        fun newInstance(
            city: String,
            longitude: Double,
            latitude: Double,
            tabVisibility: Int = View.VISIBLE
        ): SVGMetroFragment {
            return SVGMetroFragment(city).apply {
                arguments = Bundle().also {
                    it.city = city
                    it.latitude = latitude
                    it.longitude = longitude
                    it.tabVisibility = tabVisibility
                }
            }
        }

        /**
         * onCreate treats a coordinate equal to this value as not supplied.
         */
        private const val DEFAULT_NO_LOCATION = -1.0

        private const val BUNDLE_KEY_LONGITUDE = "bundle_key_longitude"

        private const val BUNDLE_KEY_LATITUDE = "bundle_key_latitude"

        private const val BUNDLE_KEY_CITY = "bundle_key_city"

        private const val BUNDLE_KEY_TAB_VISIBILITY = "bundle_key_tab_visibility"
    }

    /**
     * Each property reads and writes the bundle entry under its key through the named delegate,
     * with the given default.
     */
    private var Bundle.longitude by DoubleBundleDelegate(
            BUNDLE_KEY_LONGITUDE,
            DEFAULT_NO_LOCATION
    )

    private var Bundle.latitude by DoubleBundleDelegate(
            BUNDLE_KEY_LATITUDE,
            DEFAULT_NO_LOCATION
    )

    private var Bundle.city by StringBundleDelegate(
            BUNDLE_KEY_CITY,
            ""
    )

    private var Bundle.tabVisibility by IntBundleDelegate(
            BUNDLE_KEY_TAB_VISIBILITY,
            View.VISIBLE
    )

    /**
     * The views are assigned in onCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var metroView: MetroView
    private lateinit var loader: LoadingView
    /**
     * This is non-null only when both coordinates were passed in. It then takes the place of the
     * user's location when the start station is chosen.
     */
    private var metroStationLocation: Location? = null
    private lateinit var textBottom: TextView

    private val viewModel: SVGMetroViewModel by viewModels()

    /**
     * This is lazy because it needs requireContext(), so its first access must come after the
     * fragment is attached. The display type restored here is saved again in onPause.
     */
    private val metroDisplay: MetroDisplay by lazy {
        MetroDisplay.create(
                cityName.orEmpty(),
                SettingsHelper(requireContext()).getMetroDisplayTypeV2(cityName.orEmpty())
        )
    }

    constructor() : super()

    constructor(city: String) : super(city)

    override fun updateMetroTab(metroTab: MetroTab) {
        // If there are no arguments, the tab stays visible.
        metroTab.visibility = arguments?.tabVisibility ?: View.VISIBLE
        metroTab.updateTab(metroDisplay)
    }


    /**
     * Returns true only while the fragment has a view and its view lifecycle is at least CREATED.
     * Callers use it to guard calls that may arrive outside the view's lifetime.
     */
    private fun isSafeToCallMetroView(): Boolean {
        return (view != null
                && viewLifecycleOwnerLiveData.value?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true)
    }

    /**
     * With no location, it uses the user's station or the city default. Otherwise it uses the
     * station nearest the given point. A null result leaves the selection unchanged.
     */
    internal fun selectStartMetroStation(stationLocation: Location?) {
        val metroStationLatLng = when (stationLocation) {
            null -> getCurrentStationLatLngOrDefault()
            else -> metroView.findNearestStation(
                    stationLocation.longitude,
                    stationLocation.latitude
            )
        }
        metroStationLatLng?.apply {
            metroView.forceSelectedLocation(longitude, latitude)
        }
    }

    private fun getCurrentStationLatLngOrDefault(): LatLng =
            metroView.userStationLatLng ?: getDefaultMetroStationLocation()


    /**
     * Each known metro city maps to a fixed landmark. Any other value, including an empty city,
     * falls back to Taipei City Hall.
     */
    private fun getDefaultMetroStationLocation(): LatLng {
        return when (metroDisplay.city) {
            LocationHelper.METRO_CITY_KHC -> {
                LocationHelper.LOCATION_KAOHSIUNG_RAILWAY_STATION
            }
            LocationHelper.METRO_CITY_DHL -> {
                LocationHelper.LOCATION_HONG_SHULIN
            }
            LocationHelper.METRO_CITY_TCC -> {
                LocationHelper.LOCATION_TAICHUNG_CITY_HALL
            }
            LocationHelper.METRO_CITY_KLRT -> {
                LocationHelper.LOCATION_DREAM_MALL
            }
            LocationHelper.METRO_CITY_AKLRT -> {
                LocationHelper.LOCATION_SHISIZHANG
            }
            else -> {
                LocationHelper.LOCATION_TAIPEI_CITY_HALL
            }
        }
    }

    internal fun setCurrentLocation(userLocation: Location) {
        metroView.setCurrentLocation(
                userLocation.longitude,
                userLocation.latitude
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle is treated the same as having no coordinates.
        val longitude: Double = arguments?.longitude ?: DEFAULT_NO_LOCATION
        val latitude: Double = arguments?.latitude ?: DEFAULT_NO_LOCATION
        // Both coordinates must be present. If only one is set, metroStationLocation stays null.
        if (longitude != DEFAULT_NO_LOCATION && latitude != DEFAULT_NO_LOCATION) {
            metroStationLocation = Location("busStopLocation").apply {
                this.longitude = longitude
                this.latitude = latitude
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.traffic_fragment_svg_metro, container, false).apply {
            metroView = findViewById(R.id.traffic_mv_fragment_svg_metro)
            loader = findViewById(R.id.traffic_ml_fragment_metro_progress)
            textBottom = findViewById(R.id.traffic_tv_fragment_metro_bottom)
        }
    }

    /**
     * The selection is stored in metroDisplay even when the result is invalid. A negative
     * displayType leaves the MetroView on its previous type.
     */
    override fun onDisplayTypeSelected(position: Int) {
        if (isSafeToCallMetroView()) {
            metroDisplay.select(position)
            val displayType = metroDisplay.userSelect.displayType
            if (displayType >= 0) {
                metroView.displayType = displayType
            }
        }
    }

    fun onGetUserLocation(userLocation: Location) {
        if (isSafeToCallMetroView()) {
            // The current location is set before the start station is chosen. With no given point,
            // selectStartMetroStation reads userStationLatLng.
            setCurrentLocation(userLocation)
            selectStartMetroStation(metroStationLocation)
        }
    }

    /**
     * Builds a Location at the user's station, or at the city default, and passes it through
     * onGetUserLocation. This treats the user as standing there, so the map still gets a start
     * station without location permission.
     */
    fun onLocationPermissionDeny() {
        if (isSafeToCallMetroView()) {
            val latLng = getCurrentStationLatLngOrDefault()
            val location = Location("NoLocationPermission").apply {
                this.latitude = latLng.latitude
                this.longitude = latLng.longitude
            }
            onGetUserLocation(location)
        }
    }

    override fun onPause() {
        super.onPause()
        metroView.pause()
        // The chosen display type is saved on every pause so it is restored by metroDisplay's lazy
        // init the next time.
        SettingsHelper(requireContext()).setMetroDisplayTypeV2(metroDisplay)
    }

    override fun onResume() {
        super.onResume()
        metroView.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map stays invisible until the files are applied and alpha is set to 1 below.
        metroView.alpha = 0F
        // Selections arrive with a null station, or after the fragment has detached (context
        // null), are ignored.
        metroView.setListener { station ->
            context?.also { context ->
                station?.let {
                    updateBackground(textBottom, it)
                    updateIndicator(textBottom, it)
                    val animation = AnimationUtils.loadAnimation(context, R.anim.bottom_component_in)
                    textBottom.startAnimation(animation)
                    // The tag carries the selected station to the click listener below.
                    textBottom.tag = it
                    textBottom.visibility = View.VISIBLE
                }
            }
        }

        // A bar with no station tag does nothing. For stations with disableInfoPage,
        // updateBackground disables the bar, so this listener is not called. Otherwise the sheet
        // URL is FileHost.apiHost followed by the station's path.
        textBottom.setOnClickListener { view ->
            val station = view.tag as? MetroStation ?: return@setOnClickListener
            val stationName = if (EnvironmentUtils.isChinese()) station.nameZh else station.nameEn
            val stationUrl =
                    UrlFileProvider.getMetroStationUrl(metroDisplay.city, station.sid).let {
                        "${FileHost.apiHost}${it}"
                    }
            MetroStationSheetFragment.newInstance(
                    stationUrl, stationName
            ).show(parentFragmentManager, null)
        }
        // The bar stays hidden until the first station is selected.
        textBottom.visibility = View.GONE

        // An arguments bundle without a city key still fetches, using the empty default.
        arguments?.city?.also {
            viewModel.fetchMetroMap(it)
        }

        // Each emission is a pair of coordinate file and style file. launchWhenResumed suspends
        // until the fragment is resumed, so the setup below never runs while it is paused.
        viewModel.metroMap.observe(viewLifecycleOwner) { (coordinateFile, mapStyleFile) ->

            lifecycleScope.launchWhenResumed {
                // The cached location may be null, for example when no fix has been cached yet.
                val location = LocationHelper.getCachedLocation()
                // Load the map right away if MetroView is laid out, otherwise after its next layout
                if (metroView.isLaidOut && !metroView.isLayoutRequested) {
                    metroView.setFile(coordinateFile, mapStyleFile)
                    metroView.displayType = metroDisplay.userSelect.displayType
                    // If a point was given, the user's location is not set and the nearest station
                    // to that point is selected. If there is no cached location but permission is
                    // granted, nothing is selected until onGetUserLocation arrives.
                    if (location != null) {
                        if (metroStationLocation == null) {
                            setCurrentLocation(location)
                        }
                        selectStartMetroStation(metroStationLocation)
                    } else if (!LocationHelper.ifLocationPermitted(metroView.context)) {
                        onLocationPermissionDeny()
                    }
                    metroView.alpha = 1F
                    loader.visibility = View.GONE
                } else {
                    // Before its first layout, the MetroView has no size, so setup is deferred to
                    // the next layout pass.
                    metroView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself first so that the setup runs only once,
                            // even though layout changes repeat.
                            v.removeOnLayoutChangeListener(this)
                            metroView.setFile(coordinateFile, mapStyleFile)
                            metroView.displayType = metroDisplay.userSelect.displayType
                            if (location != null) {
                                if (metroStationLocation == null) {
                                    setCurrentLocation(location)
                                }
                                selectStartMetroStation(metroStationLocation)
                            } else if (!LocationHelper.ifLocationPermitted(v.context)) {
                                onLocationPermissionDeny()
                            }
                            metroView.alpha = 1F
                            loader.visibility = View.GONE
                        }
                    })
                }
            }
        }
    }

    /**
     * Stations with disableInfoPage get the muted single-line color and a disabled bar. All others
     * get the brand highlight color and an enabled bar. isEnabled is set as a side effect of
     * choosing the drawable.
     */
    private fun updateBackground(
        textBottom: TextView,
        station: MetroStation
    ) {
        textBottom.background = if (station.disableInfoPage) {
            textBottom.isEnabled = false
            ColorDrawable(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.bus_color_single_line_primary
                    )
            )
        } else {
            textBottom.isEnabled = true
            ColorDrawable(
                    ContextCompat.getColor(requireContext(), R.color.bus_color_brand_highlight)
            )
        }
    }

    /**
     * The name follows the app language. The trailing info icon appears only when the station has
     * an info page.
     */
    private fun updateIndicator(
        textBottom: TextView,
        station: MetroStation
    ) {
        textBottom.text = if (EnvironmentUtils.isChinese()) {
            station.nameZh
        } else {
            station.nameEn
        }

        if (station.disableInfoPage) {
            textBottom.setTextColor(
                    ContextCompat.getColor(textBottom.context, R.color.bus_color_text_tertiary)
            )
            textBottom.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
            )
        } else {
            textBottom.setTextColor(
                    ContextCompat.getColor(textBottom.context, R.color.bus_color_text_inverted)
            )
            textBottom.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.fuji_information, 0
            )
            // Only the end drawable is set, and the null check skips the three empty slots, so
            // only the info icon is tinted.
            textBottom.compoundDrawables.forEach { drawable ->
                drawable?.also {
                    it.setTint(
                            ContextCompat.getColor(
                                    textBottom.context,
                                    R.color.bus_color_icon_inverted
                            )
                    )
                }
            }
        }
    }
}
