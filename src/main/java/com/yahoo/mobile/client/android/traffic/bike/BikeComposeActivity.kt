/*
 * Shows a Compose screen with a Google map of bike stations above a bottom sheet that lists them,
 * and connects the activity lifecycle, stored settings and a view model to it. The activity turns
 * the view model's LiveData and the settings' state flows into State objects. It passes them down
 * through BikeScreen, BikeContent and BikeMap, so each composable reads a value only where it uses
 * it. User actions travel back up as callbacks: the options dialog writes settings through the
 * companion functions, and taps on list rows or markers go to the view model's selectStation, with
 * a tap on empty map passing null. Before drawing markers, the map filters the stations to its
 * visible region off the main thread, and it moves the camera when the selection or the user
 * location changes. Updates start and stop with onStart and onStop, and onDestroy releases the
 * preference listener and the marker helper.
 */
package com.yahoo.mobile.client.android.traffic.bike

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchActivity
import com.yahoo.mobile.client.android.traffic.utils.extensions.requestLocationPermission
import java.util.Locale
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.location.LocationHelper
import com.yahoo.mobile.client.android.traffic.model.BikeStation
import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBar
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusTextStyle
import com.yahoo.mobile.client.android.traffic.ui.theme.textDp
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialog
import com.yahoo.mobile.client.android.traffic.ui.view.BusLoader
import com.yahoo.mobile.client.android.traffic.ui.view.BusRadioButton
import com.yahoo.mobile.client.android.traffic.ui.view.currentFraction
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * The bike life tool: a map of the bike stations around the user with a sheet listing them,
 * nearest first. The stations are polled while the screen is started; the map layer and the
 * number shown on the markers are settings kept in [SettingsHelper].
 */
class BikeComposeActivity : BaseActivity() {

    /**
     * These functions take the activity as a parameter and reach its private members, which a
     * companion object of the same class is allowed to do.
     */
    companion object {
        /** Countries that measure distances in feet and miles. */
        private val IMPERIAL_UNIT_COUNTRIES = setOf("US", "LR", "MM")

        @JvmStatic
        fun launch(context: Context) {
            // The explicit intent carries no extras, so the screen starts from the stored settings
            // and the current location alone.
            context.launchActivity(Intent(context, BikeComposeActivity::class.java))
        }

        /**
         * The lazy markerIconHelper property calls this once per activity instance, so the helper
         * starts with the stored display option. After that it only learns of changes through
         * onStationDisplayChanged.
         */
        @JvmStatic
        fun provideFromActivity(activity: BikeComposeActivity): BikeMapMarkerIconHelper =
            BikeMapMarkerIconHelper(
                activity,
                EnvironmentUtils.isChinese(),
                activity.settingsHelper.bikeStationDisplay
            )

        @JvmStatic
        fun onBikeMapDisplayLayerChanged(activity: BikeComposeActivity, layer: SettingsHelper.BikeMapDisplayLayer) {
            // Only the stored setting is written. The map gets the new layer back through
            // bikeMapDisplayLayerState, which onCreate collects, and the options dialog stays open
            // after the change.
            activity.settingsHelper.bikeMapDisplayLayer = layer
        }

        /**
         * The marker helper switches first, so the markers drawn when the setting's state changes
         * already show the new number.
         */
        @JvmStatic
        fun onStationDisplayChanged(activity: BikeComposeActivity, display: SettingsHelper.BikeStationDisplay) {
            activity.markerIconHelper.bikeStationDisplay = display
            activity.settingsHelper.bikeStationDisplay = display
        }

        /**
         * The map's width caps the width of the selected station's name on its marker.
         */
        @JvmStatic
        fun onLayoutSizeChanged(activity: BikeComposeActivity, size: IntSize) {
            // The size comes from onSizeChanged on the map, so the width is in pixels, not dp.
            activity.markerIconHelper.mapWidth = size.width
        }

        /**
         * Once the map is loaded the user's location is read again, so the camera moves to it.
         */
        @JvmStatic
        fun initBikeCompose(activity: BikeComposeActivity) {
            // Without location permission nothing is read, and the camera stays where
            // rememberCameraPositionState first put it: the Taipei default, unless a location had
            // already arrived.
            if (activity.isMyLocationEnabled.value) {
                activity.viewModel.updateUserLocation(activity)
            }
        }
    }

    /**
     * BikeScreen pads the top bar by the status bar inset itself.
     */
    override val defaultHandleEdgeToEdge: Boolean = false

    /**
     * It is scoped to the activity, so the station data and the selection survive configuration
     * changes, while the composables are rebuilt.
     */
    private val viewModel: BikeViewModel by viewModels()

    /**
     * The shared preference listener for the state flows is registered on this instance in
     * onCreate and removed in onDestroy, so the same instance has to serve both calls.
     */
    private val settingsHelper by lazy { SettingsHelper(this) }

    private val markerIconHelper by lazy { provideFromActivity(this) }

    /**
     * A Compose state rather than a plain Boolean: the map's derivedStateOf reads it, so the
     * my-location layer turns on as soon as permission is granted.
     */
    private val isMyLocationEnabled = mutableStateOf(false)

    /**
     * It is evaluated again each time the setContent lambda recomposes, so a locale change shows
     * up on the next recomposition.
     */
    private val isMetricUnit: Boolean
        get() = Locale.getDefault().country !in IMPERIAL_UNIT_COUNTRIES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is registered before setContent collects the two settings states, so changes made
        // through the dialog reach the screen.
        settingsHelper.registerSharedPreferenceListenerForState()
        // The first value comes from the permission already held, so a user who granted it before
        // sees the location layer at once, without waiting for the request.
        isMyLocationEnabled.value = LocationHelper.ifLocationPermitted(this)
        // Only the grant path is handled. On a grant the flag flips and a fresh location is
        // fetched. BikeMap's camera effect is keyed on the user location, so it then moves the
        // camera there.
        requestLocationPermission(onGrant = {
            isMyLocationEnabled.value = true
            viewModel.updateUserLocation(this)
        })
        setContent {
            // Until the view model emits a location, the Taipei railway station point stands in.
            // It also sets the camera's first position, because that is taken from this state at
            // first composition.
            val userLocation = viewModel.userLocation.observeAsState(LocationHelper.LOCATION_TAIPEI_RAILWAY_STATION)
            val bikeData = viewModel.bikeData.observeAsState()
            val mapLayer = settingsHelper.bikeMapDisplayLayerState.collectAsState()
            val stationDisplay = settingsHelper.bikeStationDisplayState.collectAsState()
            // The activity's own methods go in as callbacks, so BikeScreen and everything below it
            // depend only on State values and lambdas.
            BikeScreen(
                userLocation = userLocation,
                isMyLocationEnabled = isMyLocationEnabled,
                bikeData = bikeData,
                isMetricUnit = isMetricUnit,
                markerIcon = markerIconHelper::getMarkerIcon,
                mapLayer = mapLayer,
                stationDisplay = stationDisplay,
                onLayerChanged = { onBikeMapDisplayLayerChanged(this, it) },
                onDisplayChanged = { onStationDisplayChanged(this, it) },
                onMapLoaded = { initBikeCompose(this) },
                onMapSizeChanged = { onLayoutSizeChanged(this, it) },
                onSheetBikeListItemClick = viewModel::selectStation
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This pairs with stopUpdate in onStop, so the view model updates only while the screen is
        // visible.
        viewModel.startUpdate()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopUpdate()
    }

    override fun onDestroy() {
        // Cleanup runs before super.onDestroy, while the activity is still valid for both helpers.
        settingsHelper.unregisterSharedPreferenceListenerForState()
        markerIconHelper.clean()
        super.onDestroy()
    }
}

/**
 * The Scaffold content lambda ignores its padding parameter. Only the top bar is offset, by the
 * status bar inset measured below.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun BikeScreen(
    userLocation: State<LatLng>,
    isMyLocationEnabled: State<Boolean>,
    bikeData: State<BikeViewModel.BikeData?>,
    isMetricUnit: Boolean,
    markerIcon: (station: BikeStation, isSelected: Boolean) -> BitmapDescriptor,
    mapLayer: State<SettingsHelper.BikeMapDisplayLayer>,
    stationDisplay: State<SettingsHelper.BikeStationDisplay>,
    onLayerChanged: (SettingsHelper.BikeMapDisplayLayer) -> Unit,
    onDisplayChanged: (SettingsHelper.BikeStationDisplay) -> Unit,
    onMapLoaded: () -> Unit,
    onMapSizeChanged: (IntSize) -> Unit,
    onSheetBikeListItemClick: (BikeStation?) -> Unit
) {
    val systemBars = WindowInsets.systemBars
    // This is the status bar's top inset in dp. It is passed to BikeTopAppBar so the bar sits
    // below the status bar.
    val topPadding = with(LocalDensity.current) {
        systemBars.asPaddingValues().calculateTopPadding()
    }
    // BusTheme provides LocalBusColor and LocalBusTextStyle, which every composable below reads.
    BusTheme {
        Scaffold(
            topBar = {
                BikeTopAppBar(
                    Modifier.padding(top = topPadding),
                    mapLayer.value,
                    stationDisplay.value,
                    onLayerChanged,
                    onDisplayChanged
                )
            }
        ) {
            BikeContent(
                userLocation = userLocation,
                isMyLocationEnabled = isMyLocationEnabled,
                bikeData = bikeData,
                isMetricUnit = isMetricUnit,
                markerIcon = markerIcon,
                mapLayer = mapLayer,
                stationDisplay = stationDisplay,
                onMapLoaded = onMapLoaded,
                onMapSizeChanged = onMapSizeChanged,
                onSheetBikeListItemClick = onSheetBikeListItemClick
            )
        }
    }
}

/**
 * Lays out the bottom sheet over the map and turns the sheet's drag position into a bottom padding
 * for the map.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BikeContent(
    userLocation: State<LatLng>,
    isMyLocationEnabled: State<Boolean>,
    bikeData: State<BikeViewModel.BikeData?>,
    isMetricUnit: Boolean,
    markerIcon: (station: BikeStation, isSelected: Boolean) -> BitmapDescriptor,
    mapLayer: State<SettingsHelper.BikeMapDisplayLayer>,
    stationDisplay: State<SettingsHelper.BikeStationDisplay>,
    onMapLoaded: () -> Unit,
    onMapSizeChanged: (IntSize) -> Unit,
    onSheetBikeListItemClick: (BikeStation?) -> Unit
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The sheet starts expanded, so the station list is visible as the screen opens.
        val bottomSheetState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Expanded)
        )
        // Half of the height available to the content. For example, 800dp of height gives a 400dp
        // cap for the sheet.
        val maxHeightDp = maxHeight * 0.5f
        // This is a plain Int so it can take part in the integer arithmetic below. It is also the
        // peek height of the collapsed sheet.
        val minHeight = 48
        // Sheet height between the peek height and half the screen, following the drag fraction.
        val currentSheetHeightDp =
            (bottomSheetState.currentFraction * (maxHeightDp.value.roundToInt() - minHeight) + minHeight).dp
        val bottomSheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)

        BottomSheetScaffold(
            sheetContent = {
                BikeSheet(
                    minHeight = 48.dp,
                    maxHeight = maxHeightDp,
                    isMetricUnit = isMetricUnit,
                    bikeDataState = bikeData,
                    onBikeStationSelected = onSheetBikeListItemClick
                )
            },
            scaffoldState = bottomSheetState,
            sheetShape = bottomSheetShape,
            sheetElevation = 16.dp,
            sheetPeekHeight = minHeight.dp
        ) {
            // bikeData.value is read here, so BikeContent recomposes on each new station list and
            // BikeMap gets a plain value.
            BikeMap(
                mapLayer = mapLayer,
                stationDisplay = stationDisplay,
                isMyLocationEnabled = isMyLocationEnabled,
                userLocation = userLocation,
                bottomSheetHeight = currentSheetHeightDp,
                markerIcon = markerIcon,
                onMapLoaded = onMapLoaded,
                onMapSizeChanged = onMapSizeChanged,
                bikeData = bikeData.value,
                onMarkerClick = onSheetBikeListItemClick
            )
        }
    }
}

/**
 * Draws the markers, keeps the camera on the selected station or on the user, and reports map
 * clicks as selection changes.
 */
@Composable
private fun BikeMap(
    mapLayer: State<SettingsHelper.BikeMapDisplayLayer>,
    stationDisplay: State<SettingsHelper.BikeStationDisplay>,
    isMyLocationEnabled: State<Boolean>,
    userLocation: State<LatLng>,
    bottomSheetHeight: Dp,
    markerIcon: (station: BikeStation, isSelected: Boolean) -> BitmapDescriptor,
    onMapLoaded: () -> Unit,
    onMapSizeChanged: (IntSize) -> Unit,
    bikeData: BikeViewModel.BikeData?,
    onMarkerClick: (BikeStation?) -> Unit
) {
    // derivedStateOf reads the two State objects itself, so the remembered properties update when
    // permission or the layer changes, with no remember keys. The zoom stays between 12 and 18.
    val mapProperties by remember {
        derivedStateOf {
            MapProperties(
                isMyLocationEnabled = isMyLocationEnabled.value,
                mapType = mapLayer.value.toMapType(),
                maxZoomPreference = 18f,
                minZoomPreference = 12f
            )
        }
    }
    // This stays false until the map reports that it has loaded. The camera effect and the marker
    // filter wait for it, because the projection is needed for filtering and the camera should
    // move only once the map is there.
    var isMapLoaded by remember { mutableStateOf(false) }
    // The block runs only at first composition, at zoom 15. Later location changes move the camera
    // through the effect below.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(userLocation.value, 15f)
    }
    // A map tap sets this flag, so the effect run caused by the resulting deselection leaves the
    // camera alone. Marker clicks clear it.
    var isDeselectByUserClick by remember { mutableStateOf(false) }

    val selectedStation = if (bikeData != null) {
        // The selection is the station at currentPosition in the sorted list. getOrNull turns a
        // negative or out-of-range index into no selection.
        bikeData.sortedBikeStationList.getOrNull(bikeData.currentPosition)
    } else {
        null
    }
    if (isMapLoaded) {
        // Because the effect sits inside the if, it enters composition, and runs, only once the
        // map has loaded. After that it restarts whenever the selection or the location changes.
        // For example, selecting a station centers on its lat/lon, and clearing the selection by
        // other means recenters on the user.
        LaunchedEffect(selectedStation, userLocation.value) {
            // A deselect by tapping the map keeps the camera where it is.
            if (isDeselectByUserClick) {
                // The flag is reset here, so later selection or location changes move the camera
                // again.
                isDeselectByUserClick = false
            } else {
                val target = if (selectedStation != null) {
                    LatLng(selectedStation.lat, selectedStation.lon)
                } else {
                    userLocation.value
                }
                // The move is animated over 300 ms. If a key changes mid-animation, the effect is
                // cancelled and restarted with the new target.
                cameraPositionState.animate(CameraUpdateFactory.newLatLng(target), 300)
            }
        }
    }
    // This keeps the last filtered list, so existing markers stay on screen while the camera is
    // moving and the filter is paused.
    val filteredStations = remember {
        mutableStateOf<List<BikeStation>>(emptyList())
    }
    // The filter reruns when the camera stops moving, when a new station list arrives, and
    // when the selection changes. It also reruns when the sheet height changes, because that
    // changes the map's content padding, and when the station display option changes.
    LaunchedEffect(
        isMapLoaded,
        cameraPositionState.isMoving,
        bikeData?.sortedBikeStationList,
        selectedStation,
        bottomSheetHeight,
        stationDisplay.value
    ) {
        // Only stations inside the visible map region get markers.
        if (isMapLoaded && !cameraPositionState.isMoving) {
            // No station data, or a null projection, yields an empty list, which clears all
            // markers.
            filteredStations.value =
                bikeData?.sortedBikeStationList?.let { stations ->
                    cameraPositionState.projection?.let { projection ->
                        filterByProjection(stations, projection)
                    }
                } ?: emptyList()
        }
    }
    // contentPadding lifts the map's usable area above the sheet, so camera targets center in the
    // part not covered by it.
    GoogleMap(
        modifier = Modifier
            .testTag("google_map")
            .fillMaxSize()
            .onSizeChanged(onMapSizeChanged),
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        onMapClick = {
            isDeselectByUserClick = true
            onMarkerClick(null)
        },
        onMapLoaded = {
            isMapLoaded = true
            onMapLoaded()
        },
        contentPadding = PaddingValues(bottom = bottomSheetHeight)
    ) {
        // Only stations inside the last visible region get markers. Each recomposition asks
        // markerIcon for the icon that matches the station's selected state.
        filteredStations.value.forEach { bikeStation ->
            val isSelectedBike = selectedStation != null && bikeStation.id == selectedStation.id
            // Returning false from onClick lets the Maps SDK run its default marker behaviour,
            // which moves the camera to the marker, in addition to the selection callback.
            Marker(
                state = MarkerState(LatLng(bikeStation.lat, bikeStation.lon)),
                icon = markerIcon(bikeStation, isSelectedBike),
                // Make selected marker always on top for visibility.
                zIndex = if (isSelectedBike) Float.MAX_VALUE else 0f,
                onClick = { _ ->
                    isDeselectByUserClick = false
                    onMarkerClick(bikeStation)
                    false
                }
            )
        }
    }
}

/**
 * @param onMapDisplayLayerChanged the dialog will not dismiss after this callback
 * @param onDismiss the callback dialog dismissed via the positive action
 */
@Composable
fun BikeMapOptionDialog(
    displayLayer: SettingsHelper.BikeMapDisplayLayer,
    stationDisplay: SettingsHelper.BikeStationDisplay,
    onMapDisplayLayerChanged: (SettingsHelper.BikeMapDisplayLayer) -> Unit,
    onStationDisplayChanged: (SettingsHelper.BikeStationDisplay) -> Unit,
    onDismiss: () -> Unit
) {
    // The single action uses common_ok and closes the dialog through onDismiss. Radio changes call
    // their callbacks right away.
    BusDialog<Unit>(
        stringResource(R.string.traffic_bike_dialog_options_title),
        stringResource(R.string.common_ok),
        "",
        null,
        onDismissRequest = { onDismiss() }
    ) { _, _, _, _ ->
        Column {
            Text(
                text = stringResource(R.string.traffic_bike_options_type),
                modifier = Modifier.padding(horizontal = 24.dp),
                style = LocalBusTextStyle.current.dialogSectionText
            )
            // Option labels follow the enum's declaration order. Because the selected index is the
            // ordinal, and a picked index maps back through values(), that order must match in
            // both places.
            BusRadioButton(
                options = SettingsHelper.BikeMapDisplayLayer.values().map { stringResource(it.nameStringRes) }.toImmutableList(),
                selectedIndex = displayLayer.ordinal,
                onOptionSelected = { index ->
                    onMapDisplayLayerChanged(SettingsHelper.BikeMapDisplayLayer.values()[index])
                }
            )
            Text(
                text = stringResource(R.string.traffic_bike_options_layer),
                modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 16.dp),
                style = LocalBusTextStyle.current.dialogSectionText
            )
            // Same ordinal mapping as above, for the station display enum.
            BusRadioButton(
                options = SettingsHelper.BikeStationDisplay.values().map { stringResource(it.nameStringRes) }.toImmutableList(),
                selectedIndex = stationDisplay.ordinal,
                onOptionSelected = { index ->
                    onStationDisplayChanged(SettingsHelper.BikeStationDisplay.values()[index])
                }
            )
        }
    }
}

/**
 * Shows the title bar with an overflow button that opens the options dialog.
 */
@Composable
private fun BikeTopAppBar(
    modifier: Modifier = Modifier,
    mapLayer: SettingsHelper.BikeMapDisplayLayer,
    stationDisplay: SettingsHelper.BikeStationDisplay,
    onLayerChanged: (SettingsHelper.BikeMapDisplayLayer) -> Unit,
    onDisplayChanged: (SettingsHelper.BikeStationDisplay) -> Unit
) {
    // Dialog visibility is local UI state. Picking an option keeps the dialog open, and only
    // onDismiss hides it.
    val showOptionDialog = remember { mutableStateOf(false) }
    BusTopAppBar(
        modifier,
        stringResource(R.string.traffic_bike_title),
        actions = {
            IconButton(onClick = { showOptionDialog.value = true }) {
                Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
            }
        }
    )
    if (showOptionDialog.value) {
        // It gets the current setting values, so its radio selection moves only after the settings
        // state emits the new choice.
        BikeMapOptionDialog(
            displayLayer = mapLayer,
            stationDisplay = stationDisplay,
            onMapDisplayLayerChanged = onLayerChanged,
            onStationDisplayChanged = onDisplayChanged,
            onDismiss = { showOptionDialog.value = false }
        )
    }
}

/**
 * Shows the sheet's drag handle above either the station list or a loader.
 */
@Composable
fun BikeSheet(
    minHeight: Dp,
    maxHeight: Dp,
    isMetricUnit: Boolean,
    bikeDataState: State<BikeViewModel.BikeData?>,
    onBikeStationSelected: (BikeStation) -> Unit
) {
    Column(modifier = Modifier.heightIn(min = minHeight, max = maxHeight)) {
        BikeSheetHeader()
        val bikeData = bikeDataState.value
        // The loader shows both before the first data arrives and when the station list is empty.
        if (bikeData != null && bikeData.sortedBikeStationList.isNotEmpty()) {
            val listState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.testTag("bike_list").fillMaxSize().padding(top = 1.dp),
                state = listState
            ) {
                // Items are built by index, so the row position can be compared with lastIndex and
                // matched with currentPosition for scrolling.
                items(bikeData.sortedBikeStationList.size) { index ->
                    val bike: BikeStation = bikeData.sortedBikeStationList[index]
                    // The highlight comes from selectedStationId, while BikeMap finds the
                    // selection through currentPosition. Both come from the same BikeData value.
                    BikeStationItemRow(
                        isMetricUnit,
                        bike,
                        bike.id == bikeData.selectedStationId,
                        bikeData.distanceMap,
                        onBikeStationSelected
                    )
                    // Dividers go only between rows, so the last row has none.
                    if (index != bikeData.sortedBikeStationList.lastIndex) {
                        Divider(color = LocalBusColor.current.single_line_primary, thickness = 1.dp)
                    }
                }
            }
            // When the selection's position changes, the list jumps to put that row at the top. A
            // negative position, meaning nothing selected, leaves the scroll where it is.
            LaunchedEffect(bikeData.currentPosition) {
                if (bikeData.currentPosition >= 0) {
                    listState.scrollToItem(bikeData.currentPosition)
                }
            }
        } else {
            Box(
                modifier = Modifier.testTag("sheet_loader").fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                BusLoader()
            }
        }
    }
}

@Composable
fun BikeSheetHeader() {
    // The flat, rectangular card adds a 2dp shadow under the handle to separate it from the list.
    Card(
        shape = RectangleShape,
        elevation = 2.dp
    ) {
        BikeSheetDragHandle(color = LocalBusColor.current.current_location)
    }
}

@Composable
fun BikeSheetDragHandle(color: Color) {
    // A 32×4dp rounded bar, centered 12dp below the top of the sheet.
    Box(
        modifier = Modifier
            .testTag("sheet_drag_handle")
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 12.dp, bottom = 0.dp)
    ) {
        Canvas(
            modifier = Modifier
                .width(32.dp)
                .height(4.dp)
                .align(Alignment.Center)
        ) {
            drawRoundRect(color = color, cornerRadius = CornerRadius(x = 2.dp.toPx(), y = 2.dp.toPx()))
        }
    }
}

/**
 * A row of occupied count, station text and free count. The whole row is clickable and gets a grey
 * background when selected.
 */
@Composable
fun BikeStationItemRow(
    isMetricUnit: Boolean,
    bikeStation: BikeStation,
    isSelected: Boolean,
    distanceMap: ImmutableMap<Int, Int>,
    onBikeStationSelected: (BikeStation) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                if (isSelected) LocalBusColor.current.info_area_gray
                else Color.Transparent
            )
            .clickable { onBikeStationSelected(bikeStation) }
            .padding(horizontal = 12.dp)
    ) {
        // A closed station shows empty circles in the disabled colour on both sides instead of
        // numbers.
        if (bikeStation.open) {
            BikeStationNumber(
                text = bikeStation.occupied.toString(),
                color = LocalBusColor.current.bike_station_occupied
            )
        } else {
            BikeStationNumber(
                text = "",
                color = LocalBusColor.current.bike_station_disabled_bg
            )
        }
        BikeStationItemText(isMetricUnit, bikeStation, distanceMap)
        if (bikeStation.open) {
            BikeStationNumber(
                text = bikeStation.free.toString(),
                color = LocalBusColor.current.bike_station_free
            )
        } else {
            BikeStationNumber(
                text = "",
                color = LocalBusColor.current.bike_station_disabled_bg
            )
        }
    }
}

/**
 * Shows the station name, its update time and, when known, its distance from the user.
 */
@Composable
fun RowScope.BikeStationItemText(
    isMetricUnit: Boolean,
    bikeStation: BikeStation,
    distanceMap: ImmutableMap<Int, Int>
) {
    // weight(1f) lets the text take all the width left between the two 48dp circles.
    Column(Modifier.weight(1f).padding(horizontal = 6.dp)) {
        Text(
            text = bikeStation.getName(isMetricUnit),
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 8.dp),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = LocalBusTextStyle.current.default.copy(color = LocalBusColor.current.text_primary, fontSize = 16.textDp)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.traffic_bike_station_update_time, bikeStation.time),
                modifier = Modifier.padding(bottom = 12.dp),
                style = LocalBusTextStyle.current.default.copy(color = LocalBusColor.current.text_secondary, fontSize = 12.textDp)
            )
            // A station missing from the map counts as distance 0. Only positive distances are
            // shown, in the units chosen by isMetricUnit.
            val distance = distanceMap.getOrDefault(bikeStation.id, 0)
            if (distance > 0) {
                Text(
                    text = stringResource(
                        R.string.traffic_bike_station_distance,
                        LocationHelper.getDistanceText(LocalContext.current, distance, isMetricUnit)
                    ),
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = LocalBusTextStyle.current.default.copy(color = LocalBusColor.current.text_secondary, fontSize = 12.textDp)
                )
            }
        }
    }
}

/**
 * A 48dp circle in the given colour, with white centered text. Closed stations pass empty text.
 */
@Composable
fun BikeStationNumber(text: String, color: Color) {
    Box(
        modifier = Modifier
            .padding(top = 8.dp)
            .width(48.dp)
            .height(48.dp)
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = LocalBusTextStyle.current.default.copy(color = LocalBusColor.current.pure_white, fontSize = 18.textDp)
        )
    }
}

/**
 * Returns the stations whose coordinates lie inside the map's current visible region.
 */
private suspend fun filterByProjection(
    bikeList: List<BikeStation>,
    cameraProjection: Projection
): List<BikeStation> {
    // The visible region is read on the calling thread, before the switch. Only the plain list
    // filtering moves to Dispatchers.Default.
    val bounds = cameraProjection.visibleRegion.latLngBounds
    return withContext(Dispatchers.Default) {
        bikeList.filter { bikeStation: BikeStation ->
            bounds.contains(LatLng(bikeStation.lat, bikeStation.lon))
        }
    }
}

/**
 * The when is exhaustive over the enum with no else branch, so adding a layer value fails to
 * compile until a branch is added here.
 */
private fun SettingsHelper.BikeMapDisplayLayer.toMapType(): MapType =
    when (this) {
        SettingsHelper.BikeMapDisplayLayer.Normal -> MapType.NORMAL
        SettingsHelper.BikeMapDisplayLayer.Hybrid -> MapType.HYBRID
        SettingsHelper.BikeMapDisplayLayer.Satellite -> MapType.SATELLITE
    }
