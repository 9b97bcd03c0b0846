package com.yahoo.search.yhssdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the device's latest location for the search requests (the "ll" parameter and the
 * Geo-Position header): the last known fix of the network or GPS provider, refreshed while the
 * search screen runs location updates. The search screen starts the updates only once the
 * location permission is granted.
 */
public class LocationHelper implements LocationListener {

    private static final long UPDATE_INTERVAL_MS = 60_000L;
    private static final float UPDATE_DISTANCE_M = 100f;

    private static LocationHelper instance;

    private final android.location.LocationManager locationManager;
    private Location location;
    private boolean updating;

    private LocationHelper(Context context) {
        locationManager = (android.location.LocationManager)
                context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** The latest fix, or the providers' last known one; null when there is none or no permission. */
    public Location getLocation() {
        if (location == null) {
            location = lastKnownLocation();
        }
        return location;
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                android.location.LocationManager.GPS_PROVIDER}) {
            try {
                Location candidate = locationManager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // No permission, or the provider does not exist on this device.
            }
        }
        return best;
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        if (locationManager == null || updating) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER,
                    UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, this, Looper.getMainLooper());
            updating = true;
        } catch (SecurityException | IllegalArgumentException ignored) {
            // Without the permission or the provider the last known fix is used.
        }
    }

    public void stopLocationUpdates() {
        if (locationManager != null && updating) {
            locationManager.removeUpdates(this);
        }
        updating = false;
    }

    /** Lets go of the kept fix; the next request reads the last known one again. */
    public void disconnect() {
        stopLocationUpdates();
        location = null;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
