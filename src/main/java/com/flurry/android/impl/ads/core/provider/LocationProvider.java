package com.flurry.android.impl.ads.core.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;

/** The device's last known location for ad requests, when the app may read it. */
public class LocationProvider {
    /** Ad requests carry coordinates cut to this many decimal places. */
    private static final int AD_REQUEST_LOCATION_PRECISION = 3;

    private static LocationProvider sInstance;

    public static synchronized LocationProvider getInstance() {
        if (sInstance == null) {
            sInstance = new LocationProvider();
        }
        return sInstance;
    }

    public static int getAdRequestLocationPrecision() {
        return AD_REQUEST_LOCATION_PRECISION;
    }

    /** The newest last known location of the device's providers, or null without permission. */
    public Location getLocation() {
        Context context = FlurryAdModuleInternal.getInstance().getApplicationContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
