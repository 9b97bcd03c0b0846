package com.yahoo.search.nativesearch.util.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.yahoo.search.nativesearch.util.PermissionUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep

public class LocationManager {
    public static final String TAG = LocationManager.class.getSimpleName();
    private static int UPDATE_INTERVAL = 10000; // 10 sec
    private static int FATEST_INTERVAL = 5000; // 5 sec

    private static LocationManager locationManagerInstance;
    private FusedLocationProviderClient mFusedLocationClient;
    private WeakReference<Activity> mActivity;
    private LocationRequest mLocationRequest;
    private Location mCachedLocation;
    private LocationSettingListener mLocationSettingListener;
    /**
     * Never assigned here, so the fallback location from getCachedLocation is 0,0.
     */
    private static double LAT;
    private static double LON;
    /**
     * Request code passed to startResolutionForResult; the activity must match it in
     * onActivityResult.
     */
    public static int REQUEST_CHECK_LOCATION_SETTINGS = 345;

    private LocationManager() {
    }

    /**
     * Returns an instance of location manager
     */
    public static synchronized LocationManager getInstance() {
        if (locationManagerInstance == null) {
            locationManagerInstance = new LocationManager();
        }
        return locationManagerInstance;
    }

    /**
     * Binds the manager to an activity and builds the location client and request.
     * @param activity activity used for location services
     */
    public void initialize(@NonNull Activity activity) {
        // Held weakly so the singleton does not keep the activity alive; later mActivity.get()
        // calls can return null once it is gone.
        mActivity = new WeakReference<>(activity);
        buildFusedLocationClient();
        createLocationRequest();
    }

    /**
     * Returns the cached lat/long if available, else returns dummy location.
     */
    public Location getCachedLocation() {
        if (mCachedLocation != null) {
            return mCachedLocation;
        }
        Location defaultLocation = new Location(TAG);
        defaultLocation.setLatitude(LAT);
        defaultLocation.setLongitude(LON);
        return defaultLocation;
    }

    /**
     * Returns the most recent location available.
     * Subsequent calls may return different locations (or no location)
     */
    public Single<Location> getLastLocation() {
        // The cache is updated only on success; errors leave the previous cached location in
        // place.
        return getLocation().doAfterSuccess(location -> this.mCachedLocation = location);
    }

    /**
     * Returns the availability of location.
     * Subsequent calls should expect the same response
     */
    @SuppressLint("MissingPermission")
    public Single<Boolean> getLocationAvailability() {
        if (mFusedLocationClient == null) {
            Log.e(TAG, "Call initialize(activity) before requesting for location");
            return Single.error(new Exception(TAG + ": Call initialize(activity) before requesting for location"));
        }

        // Precondition order matters: mActivity is set only by initialize, so the client null
        // check must run before it is dereferenced here.
        if (!PermissionUtils.isPermissionGranted(mActivity.get(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.e(TAG, "Need Permission: ACCESS_COARSE_LOCATION");
            return Single.error(new PermissionDeniedException());
        }

        return Single.create(emitter -> requestLocationAvailability(this, emitter));
    }

    private static void requestLocationAvailability(LocationManager locationManager, SingleEmitter<Boolean> emitter) throws Exception {
        locationManager.subscribeLocationAvailability(emitter);
    }

    private static void emitLocationAvailability(SingleEmitter<Boolean> emitter, LocationAvailability locationAvailability) {
        emitter.onSuccess(locationAvailability.isLocationAvailable());
    }

    /**
     * Returns the location setting listener.
     */
    public LocationSettingListener getLocationListener() {
        return mLocationSettingListener;
    }

    /**
     * Requests the most recent location and stores it.
     * Subscribers should use getCachedLocation()
     */
    public void refreshLocation() {
        // Fire-and-forget refresh; errors such as missing permission or disabled location are
        // swallowed, and getCachedLocation keeps returning the old value or the 0,0 fallback.
        getLocation()
                .subscribe(
                        location -> {
                            mCachedLocation = location;
                        },
                        LocationManager::ignoreRefreshError
                );
    }

    private static void ignoreRefreshError(Throwable throwable) {}

    /**
     * Requests the last known location if the client is set up and permission is granted.
     */
    @SuppressLint("MissingPermission")
    private Single<Location> getLocation() {
        if (mFusedLocationClient == null) {
            Log.e(TAG, "Call initialize(activity) before requesting for location");
            return Single.error(new Exception(TAG + ": Call initialize(activity) before requesting for location"));
        }

        if (!PermissionUtils.isPermissionGranted(mActivity.get(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.e(TAG, "Need Permission: ACCESS_COARSE_LOCATION");
            return Single.error(new PermissionDeniedException());
        }

        return Single.create(emitter -> requestLastLocation(this, emitter));
    }

    private static void requestLastLocation(LocationManager locationManager, SingleEmitter<Location> emitter) throws Exception {
        locationManager.subscribeLastLocation(emitter);
    }

    private static void emitLocation(LocationManager locationManager, SingleEmitter<Location> emitter, Location location) {
        locationManager.emitLocationResult(emitter, location);
    }

    // Requests location
    private void subscribeLastLocation(SingleEmitter<Location> emitter) throws Exception {
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> emitLocation(this, emitter, location))
                .addOnFailureListener(e -> emitLocationError(emitter, e));
    }

    // Requests location availability
    private void subscribeLocationAvailability(SingleEmitter<Boolean> emitter) throws Exception {
        mFusedLocationClient.getLocationAvailability()
                .addOnSuccessListener(locationAvailability -> emitLocationAvailability(emitter, locationAvailability))
                .addOnFailureListener(e -> emitAvailabilityError(emitter, e));
    }

    // Emits location on success
    private void emitLocationResult(SingleEmitter<Location> emitter, Location location) {
        // getLastLocation can succeed with no location, for example when none is known yet; that
        // is reported as LocationDisabledException rather than a null success.
        if (location != null) {
            emitter.onSuccess(location);
        } else if (!emitter.isDisposed()) {
            emitter.onError(new LocationDisabledException());
        }
    }

    // Emits error for availability
    private static void emitAvailabilityError(SingleEmitter<Boolean> emitter, Exception e) {
        Log.e(TAG, e.getMessage());
        // The emitter is checked for disposal before onError, as in the location error path.
        if (!emitter.isDisposed()) {
            emitter.onError(e);
        }
    }

    // Emits error for location request
    private static void emitLocationError(SingleEmitter<Location> emitter, Exception e) {
        Log.e(TAG, e.getMessage());
        if (!emitter.isDisposed()) {
            emitter.onError(e);
        }
    }

    // Builds fused location client
    private void buildFusedLocationClient() {
        this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity.get());
    }

    // Builds location request
    private void createLocationRequest() {
        // Intervals in milliseconds: updates every 10 s, never faster than 5 s. This request is
        // also the one checked by requestLocationSetting, so initialize must run first.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FATEST_INTERVAL);
    }

    /**
     * Checks for location setting and starts the resolution dialog when one is required.
     * @param locationSettingListener listener stored for later retrieval
     * @return true if the resolution dialog was already started when this returns
     */
    public boolean requestLocationSetting(LocationSettingListener locationSettingListener) {
        this.mLocationSettingListener = locationSettingListener;
        // The settings check completes asynchronously, so this usually still holds false when the
        // method returns; true only if the task had already finished and the dialog was started.
        AtomicBoolean locationRequestStatus = new AtomicBoolean(false);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(mActivity.get());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnCompleteListener(task1 -> {
            try {
                task1.getResult(ApiException.class);
            } catch (ApiException exception) {
                // Only RESOLUTION_REQUIRED is handled; other failure codes and a successful check
                // change nothing.
                switch (exception.getStatusCode()) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvableApiException = (ResolvableApiException) exception; // Cast to a resolvable exception.
                            resolvableApiException.startResolutionForResult(mActivity.get(), REQUEST_CHECK_LOCATION_SETTINGS); // Show the dialog by calling startResolutionForResult().
                            locationRequestStatus.set(true);
                        } catch (IntentSender.SendIntentException | ClassCastException e) {
                            // Ignored.
                        }
                        break;
                }
            }
        });
        return locationRequestStatus.get();
    }

    /**
     * Stored by requestLocationSetting and exposed through getLocationListener; this class never
     * calls it.
     */
    public interface LocationSettingListener {
        void onLocationSettingsResult(); // Implemented by callers of requestLocationSetting
    }

    /** Told when the user turned the device location on after being asked to. */
    public interface ILocationSettingListener {
        void onLocationTurnedOn();
    }

    /**
     * Exception used when location is disabled at a system level
     */
    public class LocationDisabledException extends Exception {
        public LocationDisabledException() {
            super("Location Services Are Disabled");
        }
    }

    /**
     * Exception used when permissions are denied at the activity level
     */
    public class PermissionDeniedException extends Exception {
        public PermissionDeniedException() {
            super("Need Permission: ACCESS_COARSE_LOCATION");
        }
    }
}
