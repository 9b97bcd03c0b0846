/*
 * Shows a map for a set of map properties and pins at a given size in dp. When Google Play
 * services is available, it embeds a MapView, drives its lifecycle by hand and configures it once
 * the map is ready: style, markers, map type and camera. Otherwise it shows a static map image
 * built from the same center and pins. isLiteModeEnabled is set while the map options are built
 * and is read later when choosing how to fit the camera. Touches on a draggable interactive map
 * stop parent views from intercepting.
 */
package com.yahoo.mobile.android.broadway.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.image.BWImageLoader;
import com.yahoo.mobile.android.broadway.model.MapPin;
import com.yahoo.mobile.android.broadway.model.MapProperties;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.MapUtils;

import java.util.List;

public class BWMapFrame extends FrameLayout {
    private final static String TAG = "BWMapFrame";
    /**
     * Zoom used when a center is given without a positive span, and when the camera is fitted to
     * exactly one pin.
     */
    private static int DEFAULT_ZOOM_LEVEL = 12;

    private boolean isGooglePlayAvailable;
    private boolean isLiteModeEnabled;
    private GoogleMap mMap;
    private MapProperties mMapProperties;
    private int mWidthDp, mHeightDp;

    public BWMapFrame(Context context, MapProperties mapProperties, int widthDp, int heightDp) {
        super(context);
        this.isGooglePlayAvailable = false;
        this.setId(R.id.map_fragment_container);
        mMapProperties = mapProperties;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        // Must be set before setupMap, which picks the interactive map or the static image from
        // it.
        this.isGooglePlayAvailable = isGooglePlayAvailable(context);
        setupMap(getContext());
    }

    private void configureMap(final MapView mapView) {
        // Runs only after getMapAsync has delivered the map. Missing map or properties leave the
        // map unconfigured.
        if (mMap == null || mMapProperties == null) {
            return;
        }

        if (DisplayUtils.isSystemInDarkMode(getContext())) {
            setMapStyleForDarkMode();
        }

        // Add map pins to the map
        final List<MapPin> mapPinList = mMapProperties.getPins();
        if (mapPinList != null) {
            // Null pins are skipped; each other pin becomes one marker with a rendered icon.
            for (MapPin mapPin : mapPinList) {
                if (mapPin == null) {
                    continue;
                }
                mMap.addMarker(createMarker(mapPin));
            }
        }

        mMap.setMyLocationEnabled(mMapProperties.isMyLocationEnabled());
        mMap.setMapType(mMapProperties.getMapType().getGoogleMapType());
        mMap.setTrafficEnabled(mMapProperties.isTraffic());
        mMap.getUiSettings().setZoomControlsEnabled(false);

        // Adjust the camera to size of the image/pins nicely
        LatLng latLng = mMapProperties.getCenter();
        if (latLng != null) {
            // A positive span is converted to a zoom level using the view height in dp. A span of
            // 0 or less falls back to zoom 12.
            float zoomLevel = mMapProperties.getSpan() > 0 ? MapUtils.convertSpanToZoomLevel(mMapProperties.getSpan(), mHeightDp) :
                    DEFAULT_ZOOM_LEVEL;
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        } else {
            // Without a center, the camera is fitted to the pins' locations. If no pin has a
            // location, the bounds are null and the camera is left as is.
            final LatLngBounds bounds = getLatLngBoundforMarkerPins(mapPinList);
            if (bounds != null) {
                if (isLiteModeEnabled) {
                    // In lite mode, the bounds are fitted without an explicit size, which needs
                    // the view to be laid out first, so the move waits for the first global
                    // layout.
                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removes itself first, so later layout passes do not move the camera
                            // again.
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Use the default zoom level if we have one marker
                            if (mapPinList.size() == 1) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapPinList.get(0).getLocation(),
                                        DEFAULT_ZOOM_LEVEL));
                            } else {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                        bounds, 0));
                                // After fitting the bounds with no padding, one zoom-out step
                                // keeps pins on the edge from being clipped.
                                mMap.moveCamera(CameraUpdateFactory.zoomOut());
                            }
                        }
                    });
                } else {
                    // The explicit size lets the camera move before layout. The dp values are
                    // converted to pixels first.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                            Math.round(DisplayUtils.convertDpToPixel(mWidthDp)),
                            Math.round(DisplayUtils.convertDpToPixel(mHeightDp)), 0));
                }
            }
        }
    }

    private ImageView createMapImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Adds itself to this frame, filling it, before the image is loaded.
        addView(imageView);
        return imageView;
    }

    @SuppressLint("InflateParams")
    private MarkerOptions createMarker(MapPin pin) {
        // Missing title and subtitle become empty strings, so the marker has no popup text for
        // them.
        String title = pin.getTitle() != null ? pin.getTitle() : "";
        if (pin.getColor() != null) {
            pin.getColor();
        }
        String shortLabel = pin.getLabel() != null ? pin.getShortLabel() : "";
        LatLng location = pin.getLocation();
        String subtitle = pin.getSubtitle() != null ? pin.getSubtitle() : "";
        if (pin.getAddress() != null) {
            pin.getAddress();
        }
        Boolean showLabel = pin.getShowLabel();
        String defaultPinImage = pin.getDefaultPinImage() != null ? pin.getDefaultPinImage() : "";

        //load the default image if exists
        MapPinMarkerView markerView = (MapPinMarkerView) LayoutInflater.from(getContext()).inflate(R.layout.map_pin_marker, null, true);
        // A non-empty image name is looked up as a drawable in the app's package. If it is found,
        // it becomes the background. If the name resolves to no id, the bundled bw_map_pin is
        // used. An empty name keeps the layout's own background.
        if (defaultPinImage != null && !TextUtils.isEmpty(defaultPinImage)) {
            int resID = getContext().getResources().getIdentifier(defaultPinImage, "drawable", getContext().getPackageName());
            if (resID != 0) {
                try {
                    final Drawable background = getContext().getResources().getDrawable(resID);
                    markerView.setBackground(background);
                } catch (Resources.NotFoundException e) {
                    Log.e(TAG, "Drawable resource with name " + defaultPinImage + " not found! Please check.");
                }
            } else {
                markerView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bw_map_pin));
            }
        }

        if (showLabel) {
            markerView.setLabel(shortLabel);
        }

        return new MarkerOptions()
                .title(title)
                .position(location)
                .snippet(subtitle)
                .icon(BitmapDescriptorFactory.fromBitmap(markerView.makeIcon()));
    }

    /**
     * Returns null when the list is null or no pin has a location. The hasBuild flag guards
     * build(), which needs at least one point; for example, three pins with one missing location
     * give bounds over the other two.
     */
    private LatLngBounds getLatLngBoundforMarkerPins(List<MapPin> mapPins) {
        if (mapPins == null) {
            return null;
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boolean hasBuild = false;

        for (MapPin pin : mapPins) {
            if (pin == null || pin.getLocation() == null) {
                continue;
            }

            boundsBuilder.include(pin.getLocation());
            hasBuild = true;
        }

        return hasBuild ? boundsBuilder.build() : null;
    }

    private GoogleMapOptions initGoogleMapOptions() {
        final GoogleMapOptions mapOptions = new GoogleMapOptions();
        // Lets the map view follow the lifecycle calls made on it directly in setupMap.
        mapOptions.useViewLifecycleInFragment(true);

        boolean draggable = mMapProperties.isDraggable();

        // Those properties have to be disabled at once from MapOptions object
        mapOptions.rotateGesturesEnabled(draggable);
        mapOptions.scrollGesturesEnabled(draggable);
        mapOptions.tiltGesturesEnabled(draggable);

        // A map that is not draggable uses lite mode, and the flag recorded here later selects the
        // layout-deferred camera fit in configureMap.
        if (!draggable) {
            mapOptions.liteMode(true);
            isLiteModeEnabled = true;
        }

        return mapOptions;
    }

    private boolean isGooglePlayAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Applies the night map style from the raw resources.
     */
    private void setMapStyleForDarkMode() {
        // A style that fails to parse or a missing resource is only logged; the map keeps its
        // default style.
        try {
            // Associate with select map_style for dark mode
            boolean success = mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getContext(), R.raw.map_style_night));
            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Disable parent scrolling when it's an interactive map.
        ViewParent parent = getParent();
        // Applies on every event, and only for an interactive, draggable map, so drags pan the map
        // instead of scrolling an enclosing container. The static image and non-draggable maps let
        // the parent scroll.
        if (parent != null && isGooglePlayAvailable && mMapProperties != null && mMapProperties.isDraggable()) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setupMap(final Context context) {
        if (mMapProperties == null) {
            return;
        }

        if (isGooglePlayAvailable) {
            // Initializes the maps library before any MapView or bitmap descriptor is created.
            MapsInitializer.initialize(context);

            final GoogleMapOptions mapOptions = initGoogleMapOptions();
            final MapView mapView = new MapView(context, mapOptions);
            mapView.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            ));
            addView(mapView);

            try {
                // Initialise the MapView
                mapView.onCreate(null);
                mapView.onResume();

                // Disable map interaction
                mapView.setClickable(false);
                mapView.setEnabled(false);
                mapView.setActivated(false);

                // Set up map with async method
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The map is stored before configureMap runs, because configureMap and its
                        // deferred layout callback both read mMap.
                        mMap = googleMap;
                        configureMap(mapView);
                    }
                });
            } catch (Exception e) {
                // A failure while starting the map is reported through the crash manager instead
                // of being thrown from the constructor.
                BroadwayCrashManager.logHandledException(e);
            }
        } else {
            // Replace map with a static map image
            ImageView mapImageView = createMapImageView();
            // Builds the static image request at the frame's size in pixels. If no URI can be
            // built, the image view stays empty.
            Uri uri = MapUtils.constructMapImageUri(mMapProperties.getCenter(),
                    Math.round(DisplayUtils.convertDpToPixel(mWidthDp)),
                    Math.round(DisplayUtils.convertDpToPixel(mHeightDp)),
                    mMapProperties.getPins());
            if (uri != null) {
                BWImageLoader.getInstance().loadImage(
                        new BWImageLoader.Builder()
                                .url(uri.toString())
                                .scaleType(BWImageLoader.ScaleType.CENTER_CROP)
                                .into(mapImageView)
                );
            }
        }
    }
}
