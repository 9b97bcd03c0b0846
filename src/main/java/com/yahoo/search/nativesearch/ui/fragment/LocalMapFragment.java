/*
 * Shows local search results as markers on a Google map, with a swipeable card pager that stays in
 * step with the markers. Swiping a card moves the camera and restyles the old and new selected
 * markers, and tapping a place marker scrolls the pager to its card. Results come first from the
 * fragment arguments and later from the LocalActivity response callbacks. When the fragment is not
 * resumed, those callbacks only set pendingRefresh, and onResume applies the change by clearing
 * and redrawing the map through resetMap and refreshMap. Lifecycle calls are forwarded to the
 * MapView, and taps, scrolls and zooms are logged through NSInstrumentationManager.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationData;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.ILocalCardClickListener;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity;
import com.yahoo.search.nativesearch.ui.view.LoadingView;
import com.yahoo.search.nativesearch.ui.view.LocalMapMarkerView;
import com.yahoo.search.nativesearch.ui.view.SearchViewPager;
import com.yahoo.search.nativesearch.util.ImageUtils;
import com.yahoo.search.nativesearch.util.LocalCardPagerAdapter;
import com.yahoo.search.nativesearch.util.LocalCardPagerTransformer;
import com.yahoo.search.nativesearch.util.LocalUtils;
import com.yahoo.search.nativesearch.util.Util;
import com.yahoo.search.nativesearch.util.location.LocationManager;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 *   LocalMapFragment implements google map in Native Search.
 */
public class LocalMapFragment extends Fragment implements OnMapReadyCallback,
                                                   View.OnClickListener,
                                                   GoogleMap.OnMapClickListener,
                                                   GoogleMap.OnMarkerClickListener,
                                                   ILocalCardClickListener,
                                                   ViewPager.OnPageChangeListener,
                                                   LocalActivity.OnLocalResponseListener,
                                                   GoogleMap.OnCameraIdleListener {

    /**
     * Screen values for instrumentation. The single name is chosen when localInfos holds exactly
     * one entry and the multiple name otherwise, except in logLocalMapTap, which always reports
     * the multiple name.
     */
    public static final String SCREEN_NAME_SINGLE = "singlelocalmap";
    public static final String SCREEN_NAME_MULTIPLE = "multilocalmap";

    /**
     * Set in onAttach, so it is available to onCreate, onCreateView and every map callback that
     * runs after attachment.
     */
    public Context context;
    public ConstraintLayout rootLayout;

    public MapView mapView;
    public GoogleMap googleMap;

    /**
     * Source of both the pager cards and the markers; a list index is the pager position and the
     * key into markers and markerViews. It is null when no results are available, and the footer
     * prompt is shown in that case.
     */
    public List<LocalInfo> localInfos;
    /**
     * Pager position whose marker is drawn as selected (z-index 1). It still holds the old
     * position during onPageSelected and is updated only at that method's end.
     */
    public int selectedPosition;

    public LocalCardPagerAdapter cardPagerAdapter;
    public LocalCardPagerTransformer cardPagerTransformer;

    /**
     * Marker and marker view per localInfos index. Entries without an address get no key, so
     * lookups for them return null.
     */
    public HashMap<Integer, Marker> markers;
    public HashMap<Integer, LocalMapMarkerView> markerViews;

    /**
     * Taken once in onCreate from the cached location and used for bounds, distance checks and the
     * user marker.
     */
    public LatLng userLocation;
    /**
     * Zoom level remembered so that onCameraIdle can tell a zoom gesture from a pan.
     */
    public float lastZoom;

    public SearchViewPager cardsPager;

    public ImageView locationButton;
    public ImageView directionButton;
    public LoadingView loadingView;
    public AppCompatTextView footerPrompt;

    /**
     * If current fragment is showing.
     */
    public boolean resumed = false;
    /**
     * Whether refresh map view is required.
     */
    public boolean pendingRefresh = false;
    /**
     * Whether local info response is received.
     */
    public boolean responseReceived = false;
    /**
     * Whether user location is added as marker
     */
    public boolean userMarkerAdded = false;

    /**
     * Wraps the list under "key_local_info", the key that onCreate and onResponseAdded read back.
     * An ArrayList is stored as is, and any other List is copied, because putParcelableArrayList
     * accepts only ArrayList.
     */
    public static Bundle buildLocalInfoArguments(List<LocalInfo> items) {
        Bundle extras = new Bundle();
        ArrayList<LocalInfo> localInfoArrayList;
        if (items instanceof ArrayList) {
            localInfoArrayList = (ArrayList<LocalInfo>)items;
        } else {
            localInfoArrayList = new ArrayList<>(items);
        }
        extras.putParcelableArrayList("key_local_info", localInfoArrayList);
        return extras;
    }

    /**
     * Logs a tap event named by slk. The sechlk value goes into the data's slk field, and the
     * screen is always reported as the multiple-results screen, whatever the list size.
     */
    public static void logLocalMapTap(String slk,
                                       String sec,
                                       String sechlk,
                                       String actn,
                                       String rspns,
                                       int pos,
                                       String t1,
                                       String t2,
                                       String t1Pos,
                                       int t2Pos,
                                       String t3Pos,
                                       String ltxt,
                                       String contsrc) {
        NSInstrumentationData.Builder builder = new NSInstrumentationData.Builder()
                .setSec(sec)
                .setSlk(sechlk)
                .setActn(actn)
                .setRspns(rspns)
                .setPos(pos)
                .setT1(t1)
                .setT2(t2)
                .setT1Pos(t1Pos)
                .setT2Pos(t2Pos)
                .setT3Pos(t3Pos)
                .setLtxt(ltxt)
                .setContsrc(contsrc)
                .setScreen(SCREEN_NAME_MULTIPLE);
        NSInstrumentationManager
                .getInstance()
                .logLocalMapEvent(slk, NSEventTrigger.TAP,
                        builder.build());
    }

    /**
     * Factory that carries the initial results in the fragment arguments so they survive fragment
     * recreation.
     */
    public static LocalMapFragment newInstance(ArrayList<LocalInfo> items) {
        LocalMapFragment localMapFragment = new LocalMapFragment();
        Bundle extras = buildLocalInfoArguments(items);
        localMapFragment.setArguments(extras);
        return localMapFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read only if no list is set yet and no response or error has arrived.
        // After onError, localInfos stays null instead of falling back to the arguments.
        if (localInfos == null && !responseReceived) {
            localInfos = bundle.getParcelableArrayList("key_local_info");
        }
        // The cached location is dereferenced directly, so one must already be cached before this
        // fragment is created.
        Location lastKnownLoc = LocationManager.getInstance().getCachedLocation();
        userLocation = new LatLng(lastKnownLoc.getLatitude(), lastKnownLoc.getLongitude());
        markers = new HashMap<>();
        markerViews = new HashMap<>();
        selectedPosition = 0;
        updateSelectedLocation(selectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.fragment_local_map, container, false);
        mapView = rootLayout.findViewById(R.id.nssdk_map);
        // The MapView needs its own onCreate with the saved state before use. getMapAsync then
        // calls onMapReady later, which is where markers are first drawn.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        cardsPager = rootLayout.findViewById(R.id.nssdk_local_map_cards_pager);
        cardPagerAdapter = new LocalCardPagerAdapter(context, localInfos);
        cardPagerTransformer = new LocalCardPagerTransformer(cardsPager, cardPagerAdapter);
        cardsPager.setAdapter(cardPagerAdapter);
        // Turning clipping off and adding equal side padding lets neighbouring cards show at the
        // pager edges.
        cardsPager.setClipToPadding(false);
        int paddingSide =
                ImageUtils.convertDpToPixel(
                        context.getResources().getDimension(R.dimen.nssdk_local_map_pager_side_padding),
                        (context));
        cardsPager.setPadding(paddingSide, 0, paddingSide, 0);
        // Two listeners are added: this fragment syncs markers and camera, and the transformer
        // handles card visuals for the same page changes.
        cardsPager.addOnPageChangeListener(this);
        cardsPager.addOnPageChangeListener(cardPagerTransformer);
        locationButton = rootLayout.findViewById(R.id.nssdk_local_map_location);
        directionButton = rootLayout.findViewById(R.id.nssdk_local_map_direction);
        locationButton.setOnClickListener(this);
        directionButton.setOnClickListener(this);
        footerPrompt = (AppCompatTextView) rootLayout.findViewById(R.id.nssdk_local_map_footer_prompt);
        loadingView = (LoadingView) inflater.inflate(R.layout.nssdk_loading_view, (ViewGroup) rootLayout, false);
        loadingView.setId(View.generateViewId());
        loadingView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT));
        // Screen view is logged as "singlelocal_map_view" for one result, "multilocal_map_view"
        // for several, and a null name when there are no results.
        NSInstrumentationManager.getInstance().logLocalMapScreenView(
                getMapViewName(),
                NSEventTrigger.SCREEN_VIEW,
                new NSInstrumentationData.Builder().setScreen(localInfos != null ?
                        (localInfos.size() == 1 ? SCREEN_NAME_SINGLE : SCREEN_NAME_MULTIPLE)
                      : null).build());
        return rootLayout;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("LocalMapFragment", "onMapReady: ");
        this.googleMap = googleMap;
        googleMap.setOnMapClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setOnCameraIdleListener(this);
        // The night style is applied only when dark mode is enabled in the app and the system is
        // also in dark mode. Parse failures and missing resources are logged, and the default
        // style is kept.
        if (Util.isDarkModeEnabled() && Util.isSystemInDarkMode(context)) {
            try {
                boolean success = this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        context, R.raw.map_style_night));
                if (!success) {
                    Log.e("LocalMapFragment", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("LocalMapFragment", "Can't find style. Error: ", e);
            }
        }
        // Runs the first marker and camera setup now that googleMap is non-null; refreshMap
        // dereferences it without a check.
        refreshMap();
    }

    @Override
    public void onClick(View view) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        if (view == locationButton) {
            logLocalTap("button", "getLocation", "rfrsh", 0, 0,
                    null, null, null, null, null, null);
            // The location button hides the cards, makes sure the user marker exists, then
            // animates to the user's position at zoom 17 with no tilt.
            if (cardsPager.getVisibility() == View.VISIBLE) {
                cardsPager.setVisibility(View.GONE);
            }
            addUserLocationMarker();
            LatLng latLng = userLocation;
            CameraPosition cameraPosition =
                    new CameraPosition.Builder().target(latLng)
                            .zoom(17).tilt(0).build();
            googleMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else if (view == directionButton) {
            logLocalTap("button", "getLocation", null, 0, 0, null,
                    null, null, null, null, null);
            // Directions need a valid selected index with an address. The coordinates form a
            // "google.navigation:q=lat,lng" URI for the Google Maps app, and a toast is shown when
            // no activity resolves the intent.
            if (localInfos != null && selectedPosition < localInfos.size()
                    && localInfos.get(selectedPosition).getAddress() != null) {
                LocalInfo selectedItem = localInfos.get(selectedPosition);
                Uri gmmIntentUri =
                        Uri.parse("google.navigation:q="
                                + selectedItem.getAddress().getLatitude() + ","
                                + selectedItem.getAddress().getLongitude());
                Intent mapIntent =
                        new Intent(
                                Intent.ACTION_VIEW,
                                gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    Toast.makeText(context, "Google Map is not installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView must receive each host lifecycle call to manage its rendering. The null check
        // covers lifecycle calls that arrive before onCreateView has created the view.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        this.resumed = true;
        // Applies a response, appended items or an error that arrived while the fragment was not
        // visible.
        if (pendingRefresh) {
            resetMap();
            pendingRefresh = false;
        }
        // The footer prompt is shown only when there are no results to display.
        if (localInfos != null) {
            footerPrompt.setVisibility(View.GONE);
        } else {
            footerPrompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (cardsPager.getVisibility() == View.VISIBLE) {
            cardsPager.setVisibility(View.GONE);
        }
        logMapEvent("map_tap", NSEventTrigger.TAP, "tap", "tap");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Draggable serves as the "place marker" flag: addMarker sets it true for result markers
        // and false for the user marker, which also has no tag. The tagged LocalInfo is looked up
        // in localInfos to find its pager position.
        if (marker.isDraggable()) {
            LocalInfo localInfo = (LocalInfo) marker.getTag();
            int position = localInfos.indexOf(localInfo);
            cardsPager.setCurrentItem(position);
            if (cardsPager.getVisibility() == View.GONE) {
                cardsPager.setVisibility(View.VISIBLE);
            }
            LocalInfo item = (LocalInfo) marker.getTag();
            logLocalTap("map", "marker", "upd", position, 0, null, null, null, null,
                    item.getTitle(), item.getReviewProvider());
            // Returning true consumes the tap. Returning false for the user marker leaves the
            // map's default marker handling in place.
            return true;
        }
        return false;
    }

    /**
     * Load stored local info result to map and make adjustments to show all local locations
     * with correct zoom level.
     */
    public final void refreshMap() {
        // googleMap.clear in resetMap also removes the user marker, so the flag is reset to let
        // addUserLocationMarker draw it again.
        userMarkerAdded = false;
        boolean validUserLocation = true;
        if (localInfos != null) {
            // The distances are in metres. validUserLocation becomes false once a processed
            // address leaves the running minimum at the 4000 m start, meaning no address up to
            // that point is closer than 4000 m, and it is not set back afterwards. For example, if
            // the first address is 5 km away, the flag is false even when a later one is 100 m
            // away. With no addresses at all, the flag stays true.
            float minDistance = 4000f;
            Address address;
            for (LocalInfo info : localInfos) {
                address = info.getAddress();
                if (address != null) {
                    float[] results = new float[1];
                    try {
                        Location.distanceBetween(address.getLatitude(), address.getLongitude(),
                                userLocation.latitude, userLocation.longitude, results);
                        minDistance = Math.min(minDistance, results[0]);
                        if (minDistance == 4000f) {
                            validUserLocation = false;
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e("LocalMapFragment",
                                "Error when calculating distance between user location and destination: " + e);
                    }
                }
            }
        }

        // The bounds cover every result with an address, plus the user location when it counts as
        // valid. With no results, they cover only the user location.
        LatLngBounds.Builder builder = null;
        LatLngBounds bounds;
        if (localInfos != null) {
            builder = LatLngBounds.builder();
            // The index advances for every entry, including those without an address, so marker
            // keys match localInfos and pager positions.
            int markerIndex = 0;
            for (LocalInfo info : localInfos) {
                Address address = info.getAddress();
                if (address != null) {
                    LatLng latLng =
                            new LatLng(address.getLatitude(), address.getLongitude());
                    builder = builder.include(latLng);
                    LocalMapMarkerView markerView =
                            (LocalMapMarkerView) LayoutInflater.from(context).inflate(
                                    R.layout.nssdk_local_marker, rootLayout, false);
                    markerViews.put(markerIndex, markerView);
                    boolean isSelected = markerIndex == selectedPosition;
                    // The marker view is bound to its selected or unselected look, then drawn to a
                    // bitmap, because map markers take bitmap icons rather than views.
                    markerView.bindTo(isSelected);
                    BitmapDescriptor bitmapDescriptor =
                            BitmapDescriptorFactory.fromBitmap(markerView.generateBitmap());
                    Marker marker = addMarker(latLng, bitmapDescriptor, true, info);
                    if (isSelected) {
                        marker.setZIndex(1);
                    }
                    markers.put(markerIndex, marker);
                }
                markerIndex++;
            }
            if (validUserLocation) {
                builder.include(userLocation);
            }
            bounds = builder.build();
        } else {
            bounds = LatLngBounds.builder()
                    .include(userLocation).build();
        }
        if (bounds != null) {
            int width = ImageUtils.getScreenWidth(context);
            int height = ImageUtils.getScreenHeight(context);
            // Fits all bounds on a screen-sized area with 300 px padding. moveCamera jumps without
            // animating.
            googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, width, height, 300));
        }
        // When the user is near a result, the camera is then recentred on the user while keeping
        // the zoom just set (-1 means current zoom).
        if (validUserLocation) {
            addUserLocationMarker();
            moveCameraTo(userLocation, -1);
        }
    }

    /**
     * Add user's current location as a marker. This method will do nothing if a marker is already added.
     */
    public final void addUserLocationMarker() {
        // The drawable is painted onto a bitmap at its intrinsic size, because
        // BitmapDescriptorFactory accepts bitmaps. The marker is added as non-draggable with no
        // tag, so onMarkerClick ignores it.
        if (!userMarkerAdded) {
            LatLng latLng = userLocation;
            int drawableId = R.drawable.ic_local_map_user_location;
            BitmapDescriptor bitmapDescriptor;
            try {
                Drawable drawable =
                        ResourcesCompat.getDrawable(getResources(), drawableId, null);
                Canvas canvas;
                Bitmap bitmap =
                        Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(),
                                Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            } catch (Resources.NotFoundException e) {
                Log.e("LocalMapFragment", "Drawable resource with id " + drawableId + " not found! Please check.");
                bitmapDescriptor =
                        BitmapDescriptorFactory.fromBitmap(
                                Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888));
            }
            addMarker(latLng, bitmapDescriptor, false, null);
            userMarkerAdded = true;
        }
    }

    /**
     * Add a marker to current map with given parameters.
     * @param latLng the lat-long location of the marker
     * @param bitmapDescriptor icon of the marker
     * @param draggable whether this marker can accept click action
     * @param localInfo LocalInfo object tagged to the marker
     * @return a Marker object that is added to current map. If current map is NULL, return null.
     */
    public final Marker addMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor,
                             boolean draggable, LocalInfo localInfo) {
        // The z-index starts at 0; the selected result marker is raised to 1 by the caller so it
        // draws on top.
        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            Marker marker = googleMap.addMarker(markerOptions);
            marker.setZIndex(0);
            if (localInfo != null) {
                marker.setTag(localInfo);
            }
            marker.setDraggable(draggable);
            return marker;
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Logs only when a drag begins, not when settling or idle.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            logLocalMapTap("multilocal_map_view_listing_scroll", "scroll", "listing scroll", "scroll", "upd", 0, null, null, null, 0, null, null, null);
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("LocalMapFragment", "onPageSelected: " + position);
        // The camera pans to the new card's place at the current zoom; a card without an address
        // leaves the camera where it is.
        Address newSelectedLocation = localInfos.get(position).getAddress();
        if (newSelectedLocation != null) {
            moveCameraTo(new LatLng(newSelectedLocation.getLatitude(), newSelectedLocation.getLongitude()), -1);
        }
        updateSelectedLocation(position);

        // selectedPosition still holds the previous page here. The old marker is unselected and
        // lowered before the new one is raised, and only then is selectedPosition updated;
        // reversing the order would restyle the wrong marker.
        Marker prevSelectedMarker = markers.get(selectedPosition);
        LocalMapMarkerView prevSelectedPageMarkerView = markerViews.get(selectedPosition);
        if (prevSelectedPageMarkerView != null && prevSelectedMarker != null) {
            prevSelectedPageMarkerView.unselectMarker();
            prevSelectedMarker.setIcon(prevSelectedPageMarkerView.getBitmapDescriptor());
            prevSelectedMarker.setZIndex(0);
        } else {
            Log.d("LocalMapFragment", "onPageSelected: prev selected page marker view is null, page: " + selectedPosition);
        }
        Marker newSelectedMarker = markers.get(position);
        LocalMapMarkerView newSelectedPageMarkerView = markerViews.get(position);
        if (newSelectedPageMarkerView != null && newSelectedMarker != null) {
            newSelectedPageMarkerView.selectMarker();
            newSelectedMarker.setIcon(newSelectedPageMarkerView.getBitmapDescriptor());
            newSelectedMarker.setZIndex(1);
        } else {
            Log.d("LocalMapFragment", "onPageSelected: new selected page marker view is null, page: " + position);
        }
        selectedPosition = position;
    }

    @Override
    public void onLocalCardClicked(LocalInfo item) {
        if (item != null) {
            Address address = item.getAddress();
            if (address != null) {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                // A card tap zooms in to level 17 on that card's address; cards without an address
                // are ignored.
                moveCameraTo(latLng, 17);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            try {
                // A NullPointerException from MapView.onDestroy is logged and swallowed, so
                // destruction of the fragment still completes.
                mapView.onDestroy();
            } catch (NullPointerException e) {
                Log.e("LocalMapFragment", "Error while attempting MapView.onDestroy(), ignoring exception", e);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestSent() {
        // While a new request is in flight, the map view is paused on the main thread, and the
        // response or error callback resumes it.
        if (resumed) {
            Observable.create(
                    emitter -> mapView.onPause(),
                    Emitter.BackpressureMode.NONE)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    @Override
    public void onResponseReady(Query query, CardResponse cardResponse) {
        // Only the first card of the response is used as the source of local results.
        // responseReceived stops onCreate from overwriting them with the arguments.
        responseReceived = true;
        List<CardInfo> cardInfos = cardResponse.getCardList();
        localInfos = LocalUtils.extractLocalInfo(cardInfos.get(0));
        // When visible, the map is rebuilt immediately and the paused MapView is resumed;
        // otherwise onResume rebuilds it later through pendingRefresh.
        if (resumed) {
            resetMap();
            footerPrompt.setVisibility(View.GONE);
            Observable.create(
                    emitter -> mapView.onResume(),
                    Emitter.BackpressureMode.NONE)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onResponseAdded(List<LocalInfo> items) {
        // Acts only while the fragment is not resumed. With no list yet, it reloads the list from
        // the arguments rather than from items; otherwise it appends items to the existing list.
        if (!resumed) {
            pendingRefresh = true;
            Bundle bundle = getArguments();
            if (localInfos == null) {
                localInfos = bundle.getParcelableArrayList("key_local_info");
            } else {
                localInfos.addAll(items);
            }
        }
    }

    @Override
    public void onError() {
        Log.e("LocalMapFragment", "onError: ");
        responseReceived = true;
        // Clearing the list makes refreshMap frame only the user location, and resetMap empties
        // the card pager.
        localInfos = null;
        if (resumed) {
            footerPrompt.setVisibility(View.VISIBLE);
            resetMap();
            Observable.create(
                    emitter -> mapView.onResume(),
                    Emitter.BackpressureMode.NONE)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        } else {
            pendingRefresh = true;
        }
    }

    public final void resetMap() {
        // Does nothing until the map is ready. Markers and their views are dropped before
        // refreshMap redraws them, then the selection and the pager go back to the first item and
        // the adapter gets the current list.
        if (googleMap != null) {
            googleMap.clear();
            markers.clear();
            markerViews.clear();
            refreshMap();
            selectedPosition = 0;
            updateSelectedLocation(selectedPosition);
            cardsPager.setCurrentItem(0);
            cardPagerAdapter.updateDataSet(localInfos);
        }
    }

    public final void moveCameraTo(LatLng latLng, float zoom) {
        if (googleMap != null) {
            // A negative zoom means "keep the current zoom". The move is animated with tilt reset
            // to 0, and the zoom read afterwards is stored for onCameraIdle.
            if (zoom < 0) {
                zoom = googleMap.getCameraPosition().zoom;
            }
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoom)
                    .tilt(0).build();
            googleMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition));
            lastZoom = googleMap.getCameraPosition().zoom;
        }
    }

    public final void updateSelectedLocation(int newSelectedPosition) {
        if ((localInfos != null) && (newSelectedPosition < localInfos.size())) {
            Address address = localInfos.get(newSelectedPosition).getAddress();
            if (address != null) {
                new LatLng(address.getLatitude(), address.getLongitude());
            }
        }
    }

    /**
     * Exactly one result gives the single name; any other size, including zero, gives the multiple
     * name; a null list gives null.
     */
    public final String getMapViewName() {
        if (localInfos != null) {
            return localInfos.size() == 1 ?
                    "singlelocal_map_view" : "multilocal_map_view";
        } else {
            return null;
        }
    }

    @Override
    public void onCameraIdle() {
        if (googleMap != null) {
            float newZoom = googleMap.getCameraPosition().zoom;
            // A changed zoom since the last idle is logged as a zoom; the same zoom is logged as a
            // map scroll.
            if (newZoom != lastZoom) {
                lastZoom = newZoom;
                logMapEvent("map_zoom", NSEventTrigger.SCROLL, "zoom", "zoom");
            } else {
                logMapEvent("map_scroll", NSEventTrigger.SCROLL, "scroll", "scroll");
            }
        }
    }

    public void logListingCardTap(LocalInfo item) {
        // The list index is sent as both pos and t2Pos, and indexOf returns -1 for an item not in
        // the list.
        int position = localInfos.indexOf(item);
        logLocalTap("sr",
                "listings",
                "rsbmt",
                position,
                position,
                "listingList",
                "listing",
                "3",
                "1",
                item.getTitle(),
                item.getReviewProvider());
    }

    public final void logLocalTap(String sec,
                             String sechlk,
                             String actn,
                             int pos,
                             int t2Pos,
                             String t1,
                             String t2,
                             String t1Pos,
                             String t3Pos,
                             String ltxt,
                             String contsrc) {
        // The event name is the map view name plus "_tap", for example "multilocal_map_view_tap".
        // The actn argument is passed in the rspns slot, and the actn slot is null.
        logLocalMapTap(getMapViewName() + "_tap", sec, sechlk, null, actn, pos, t1, t2, t1Pos, t2Pos, t3Pos, ltxt, contsrc);
    }

    public final void logMapEvent(String slk, NSEventTrigger eventTrigger, String sechlk, String actn) {
        // The event name joins the map view name and slk, for example
        // "multilocal_map_view_map_zoom", and the response value is always "upd".
        String mapViewName = getMapViewName();
        NSInstrumentationManager.getInstance().logLocalMapEvent(
                mapViewName + "_" + slk, eventTrigger,
                new NSInstrumentationData.Builder()
                        .setSec("map")
                        .setSlk(sechlk)
                        .setActn(actn)
                        .setRspns("upd")
                        .setScreen(localInfos != null ?
                                (localInfos.size() == 1 ?
                                        SCREEN_NAME_SINGLE : SCREEN_NAME_MULTIPLE) : null)
                        .build());
    }
}
