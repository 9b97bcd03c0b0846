/*
 * Collects the device's location for analytics: on demand it reads the last known fix from the
 * passive and network location providers and from the Google Play fused client, keeps whichever is
 * newest, and adds a list of nearby Wi-Fi access points. Life-cycle events from
 * LifeCycleDataProvider arrive through onReceived; they trigger a refresh while the app is started
 * or resumed and also decide whether background tracking is allowed. State changes are routed
 * through runAsync. A refresh goes init, then updateData, then notifyObservers, and it publishes
 * null data when tracking is not permitted or no fix exists. forceOverride lets a caller replace
 * fields of the current reading with a supplied Location.
 */
package com.yahoo.uda.yi13n.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.LifeCycleData;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.Observer;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationDataProvider extends ProviderBase implements
        Observer.OnDataChangeObserver,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    protected LocationManager mLocationManager;
    // Set once the GoogleApiClient connection has been established
    protected boolean mIsInitialized = false;
    protected WifiManager mWifiManager;
    protected GoogleApiClient mLocationClient;

    /**
     * Starts true; the constructor task and enableLocationTracking overwrite it, and okToTrack
     * refuses to track while it is false.
     */
    protected boolean mIsLocationTrackingEnabled = true;

    /**
     * Latest capsule from LifeCycleDataProvider, written by onReceived and read by okToTrack;
     * while it is null the app counts as not visible.
     */
    public LifeCycleData lifeCycleData;

    public LocationDataProvider(String schemaName, QueueBase queue,
                                Properties properties, Context context) {
        super(schemaName, queue, properties, context);

        // Only a case-insensitive "false" turns tracking off, so a missing property, "FALSE" and
        // "false" behave as expected, while "no" or "0" leave tracking on.
        runAsync(new Runnable() {
            @Override
            public void run() {
                String trackLocation = mProperties.getProperty("enable_location_logging", "true");
                if (trackLocation.equalsIgnoreCase("false")) {
                    mIsLocationTrackingEnabled = false;
                } else {
                    mIsLocationTrackingEnabled = true;
                }
            }
        });
    }


    /**
     * The flag change and the refresh run in one task, so the published data (null when disabled)
     * reflects the new setting right away.
     */
    public void enableLocationTracking(final boolean trackLocation) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mIsLocationTrackingEnabled = trackLocation;
                // Force refresh will update the underlying data point and notify the observers
                forceRefresh(null);
            }
        });
    }

    /**
     * Builds a new LocationData from the current reading with every Location-derived field
     * replaced by the supplied location, keeping the current surroundings, and stores pageParams
     * with it; observers are notified and the callback receives status 0 and the new data.
     */
    public void forceOverride(final Location location, final PageParams pageParams, final Callback.LocationDataForceOverrideCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                float locationHorizontalAccuracy = 0;
                float locationSpeed = 0;
                float locationDirAngle = 0;
                double locationLatitude = 0;
                double locationLongitude = 0;
                double locationAltitude = 0;
                long locationTimestamp = 0;
                JSONArray locationSurroundings = new JSONArray();

                // Three cases: existing data with or without an override, or no data but an
                // override; with neither, every field stays zero and the surroundings stay empty,
                // so a zero-valued LocationData is published rather than null.
                if (LocationDataProvider.this.mData != null) {
                    LocationData impactedData = (LocationData)LocationDataProvider.this.mData;
                    locationLatitude = impactedData.mLatitude;
                    locationLongitude = impactedData.mLongitude;
                    locationAltitude = impactedData.mAltitude;
                    locationHorizontalAccuracy = impactedData.mHorizontalAccuracy;
                    locationSpeed = impactedData.mSpeed;
                    locationDirAngle = impactedData.mDirAngle;
                    locationTimestamp = impactedData.mTimestamp;
                    locationSurroundings = impactedData.mSurroundings;

                    // Apply overriding location
                    if (location != null) {
                        locationLatitude = location.getLatitude();
                    }

                    if (location != null) {
                        locationLongitude = location.getLongitude();
                    }

                    if (location != null) {
                        locationAltitude = location.getAltitude();
                    }

                    if (location != null) {
                        locationHorizontalAccuracy = location.getAccuracy();
                    }

                    if (location != null) {
                        locationSpeed = location.getSpeed();
                    }

                    if (location != null) {
                        locationDirAngle = location.getBearing();
                    }

                    if (location != null) {
                        // Integer division turns milliseconds into whole seconds, e.g. 1999 ms
                        // becomes 1.
                        locationTimestamp = location.getTime() / 1000;
                    }

                } else if (location != null) {
                    // Current data is null but an override is provided
                    locationLatitude = location.getLatitude();
                    locationLongitude = location.getLongitude();
                    locationAltitude = location.getAltitude();
                    locationHorizontalAccuracy = location.getAccuracy();
                    locationSpeed = location.getSpeed();
                    locationDirAngle = location.getBearing();
                    locationTimestamp = location.getTime() / 1000;
                    // No surroundings exist yet, so the override is published with an empty
                    // access-point list.
                    locationSurroundings = new JSONArray();
                }

                LocationDataProvider.this.mData = new LocationData(locationLatitude, locationLongitude, locationAltitude, locationHorizontalAccuracy,
                        locationSpeed, locationDirAngle, locationTimestamp, locationSurroundings, pageParams);

                LocationDataProvider.this.notifyObservers();

                if (callback != null) {
                    callback.onCompleted(0, (LocationData) LocationDataProvider.this.mData);
                }
            }
        });
    }

    /**
     * Force to refresh data: initializes the provider if needed, updates the data
     * and notifies the observers, then reports completion to the callback.
     */
    @Override
    public void forceRefresh(final Callback.ForceRefreshCallback callback) {
        // Calling init here lets a manual refresh start the Play services connection even when no
        // life-cycle event has done so.
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Take the chance and try initialize the internal data provider
                LocationDataProvider.this.init();

                // Ask location service for data retrieval and then notify observers
                LocationDataProvider.this.updateData();

                if (callback == null) {
                    return;
                }

                callback.onCompleted(0);
            }
        });
    }

    /**
     * Returns whichever location has the larger getTime(), or the non-null one, or null if both
     * are null; on equal times loc2 wins, e.g. both at 5000 ms returns loc2.
     */
    public Location freshestLocation(Location loc1, Location loc2) {
        if (loc1 == null && loc2 != null) {
            return loc2;
        }
        if (loc1 != null && loc2 == null) {
            return loc1;
        }
        if (loc1 == null && loc2 == null) {
            return null;
        }

        if (loc1.getTime() > loc2.getTime()) {
            return loc1;
        }
        return loc2;
    }


    /**
     * Looks up the system managers once, then builds the GoogleApiClient with this object as its
     * connection and failure listener and asks it to connect; the outcome arrives later in
     * onConnected, onConnectionFailed or onConnectionSuspended.
     */
    public void init() {
        boolean inited = mIsInitialized;
        if (inited) {
            // Early return, in case of repeated initialization
            return;
        }
        // Acquire a reference to the system Location Manager
        if (mLocationManager == null)
            mLocationManager = (LocationManager)
                    mContext.getSystemService(Context.LOCATION_SERVICE);

        if (mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }

        // Exceptions while building or connecting are logged and swallowed, so callers such as
        // forceRefresh still go on to updateData.
        try {
            // Initialization completes once the GoogleApiClient connection is established
            if (mLocationClient == null) {
                mLocationClient = new GoogleApiClient.Builder(mContext)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
            }
            mLocationClient.connect();
        } catch (Exception e) {
            Logger.w("LocationDataProvider", "Error happened when trying to initialize the gp location client", e);
        }
    }

    /**
     * return true if the location logging is enabled
     */
    public boolean isLocationLoggingEnabled() {
        // A one-element array lets the Runnable hand back a result, since the anonymous class can
        // only capture final locals; runSync is relied on to have finished before ret[0] is read.
        final boolean ret[] = {false};
        this.runSync(new Runnable() {
            @Override
            public void run() {
                ret[0] = locationLoggingEnabled();
            }
        });
        return ret[0];
    }

    public boolean locationLoggingEnabled() {
        return mIsLocationTrackingEnabled;
    }

    public boolean okToTrack() {
        // Tracking requires at least one location source object, the Wi-Fi manager and the logging
        // flag all to be present.
        if ((mLocationManager == null && mLocationClient == null) || mWifiManager == null || !locationLoggingEnabled()) {
            return false;
        }

        // When the app isn't visible, tracking is only allowed
        // 1) from SDK level 29 and
        // 2) when specific permission (android.permission.ACCESS_BACKGROUND_LOCATION) is granted
        boolean appVisible = false;
        if (this.lifeCycleData != null) {
            if (this.lifeCycleData.mState == LifeCycleData.ActivityState.ACTIVITY_STARTED ||
                    this.lifeCycleData.mState == LifeCycleData.ActivityState.ACTIVITY_RESUMED) {
                appVisible = true;
            }
        }
        // Tracking is eligible when the app is visible, or, on API 29 and later, when
        // ACCESS_BACKGROUND_LOCATION is granted; below API 29 an invisible app is never tracked.
        boolean backgroundTrackingEligible = appVisible ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        mContext.checkCallingOrSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED);

        if (!backgroundTrackingEligible) {
            return false;
        }

        boolean isNetworkEnabled = false;

        // A RuntimeException from the provider query leaves the flag false, so one failing
        // provider does not stop the other from counting.
        try {
            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            // treat as disabled
        }

        boolean isGPSEnabled = false;
        try {
            isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (RuntimeException e) {
            // treat as disabled
        }

        try {
            int googleFineLocation = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int googleCoarseLocation = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

            // Needs the Wi-Fi state permission, at least one of fine or coarse location, and at
            // least one of the network or GPS providers enabled.
            return mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED &&
                    (googleFineLocation == PackageManager.PERMISSION_GRANTED || googleCoarseLocation == PackageManager.PERMISSION_GRANTED) &&
                    (isNetworkEnabled || isGPSEnabled);
        } catch (RuntimeException e) {
            return false;
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Service is up and running, we can start init location utility
        Logger.d("LocationDataProvider", "GP Location connection has been established");
        // Marks initialization complete and refreshes at once, so the first fused fix is published
        // as soon as the client connects.
        this.runAsync(new Runnable() {
            @Override
            public void run() {
                mIsInitialized = true;
                LocationDataProvider.this.updateData();
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.w("LocationDataProvider", "GP Location connection failed :" + connectionResult);
        // Even without Play services a refresh still runs, so data from the LocationManager
        // providers is published; the fused source is skipped because the client is not connected.
        this.runAsync(new Runnable() {
            @Override
            public void run() {
                LocationDataProvider.this.updateData();
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Try to reconnect
        Logger.w("LocationDataProvider", "GP Location connection suspended :" + i);
        // Reconnects on the same client; mIsInitialized stays true, so init will not call
        // connect() again on its own.
        this.runAsync(new Runnable() {
            @Override
            public void run() {
                LocationDataProvider.this.mLocationClient.connect();
            }
        });
    }

    @Override
    public void onReceived(ProviderBase who, DataCapsuleBase data) {
        final ProviderBase source = who;
        final DataCapsuleBase capsule = data;

        this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Only life-cycle capsules matter; data from any other provider is ignored.
                if (!(source instanceof LifeCycleDataProvider)) {
                    return;
                }
                // Location data update is driven by life cycle events
                LocationDataProvider.this.lifeCycleData = (LifeCycleData)capsule;

                // Only update the data when the app is started or resumed
                if (LocationDataProvider.this.lifeCycleData.mState == LifeCycleData.ActivityState.ACTIVITY_STARTED ||
                        LocationDataProvider.this.lifeCycleData.mState == LifeCycleData.ActivityState.ACTIVITY_RESUMED) {
                    LocationDataProvider.this.init();
                    LocationDataProvider.this.updateData();
                }
            }
        });
    }

    @Override
    public void updateData() {
        // The parent's updateData runs first, before the permission checks and the null-or-new
        // data that this method publishes.
        super.updateData();

        // Publishing null tells observers that location is unavailable rather than leaving a stale
        // reading in place.
        if (!this.okToTrack()) {
            // If data is "null", it means that the location info isn't available
            this.mData = null;
            this.notifyObservers();
            return;
        }

        Location gpsLoc = null;
        Location networkLoc = null;
        Location googlePlayLoc = null;

        // Read location info from all 3 location sources when available and choose the
        // freshest

        if (this.okToTrack()) {
            // The passive provider is queried only with fine permission and fills gpsLoc; a
            // RuntimeException from the check leaves it unqueried.
            boolean passiveAvailable = false;
            try {
                passiveAvailable = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED &&  mLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            } catch (RuntimeException e) {
                // treat as unavailable
            }
            if (passiveAvailable) {
                gpsLoc = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }

        if (this.okToTrack()) {
            boolean networkAvailable = false;
            try {
                int googleFineLocation = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                int googleCoarseLocation = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                networkAvailable = (googleFineLocation == PackageManager.PERMISSION_GRANTED || googleCoarseLocation == PackageManager.PERMISSION_GRANTED)
                        && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (RuntimeException e) {
                // treat as unavailable
            }
            if (networkAvailable) {
                networkLoc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        // Google Play services fused location, only when the client is connected
        if (okToTrack()) {
            // The fused source is read only from a connected client; any exception from it is
            // logged and leaves googlePlayLoc null.
            if (mLocationClient == null ? false : mLocationClient.isConnected()) {
                try {
                    googlePlayLoc = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
                } catch (IllegalStateException e) {
                    Logger.w("LocationDataProvider", "GP service location data retrieval error " + e.toString());
                } catch (Exception e) {
                    // GP may throw various kinds of exceptions
                    Logger.w("LocationDataProvider", "GP service location data retrieval error " + e.toString());
                }
            }
        }

        // Pick up the most up to date
        Location loc = freshestLocation(freshestLocation(gpsLoc, googlePlayLoc), networkLoc);

        if (loc == null) {
            // No location available from any source
            this.mData = null;
            this.notifyObservers();
            return;
        }

        JSONArray surroundings = new JSONArray();
        // BSSID of the connected access point, compared with each scan result below to mark which
        // one is in use.
        String connectedMac = mWifiManager.getConnectionInfo().getBSSID();


        List<ScanResult> scanResults = null;
        // Try to fetch the scanResults, which may throw
        try {
            // A failing scan query leaves scanResults null, which just produces an empty
            // surroundings array.
            scanResults = mWifiManager.getScanResults();
        } catch(Exception e) {
            // ignore. supress the error
        }

        if (scanResults != null) {
            for (ScanResult s : scanResults) {
                // Each access point becomes an object with ssid, ss (signal level as a string,
                // e.g. -60 becomes "-60"), mac and, for the connected one only, connected set to
                // 1.
                JSONObject onesurrounding = new JSONObject();
                try {
                    onesurrounding.put("ssid", s.SSID);
                    onesurrounding.put("ss", Integer.toString(s.level));
                    onesurrounding.put("mac", s.BSSID);
                    if (s.BSSID.equals(connectedMac)) {
                        onesurrounding.put("connected", 1);
                    }
                } catch (Exception e) {
                    // After a failed put the partly filled object is still appended below, so the
                    // array keeps one entry per scan result.
                    Logger.w("LocationDataProvider", "Error happened when constructing one ap :", e);
                }
                surroundings.put(onesurrounding);
            }
        }

        // Timestamp is in seconds
        this.mData = new LocationData(
                loc.getLatitude(), loc.getLongitude(),
                loc.getAltitude(), loc.getAccuracy(), loc.getSpeed(),
                loc.getBearing(), loc.getTime() / 1000, surroundings);

        this.notifyObservers();
    }

}
