package com.yahoo.search.yhssdk.utils;

import android.content.Context;
import android.location.Location;

/** The location that the local search sends with its query. */
public class LocationManager {

    private static LocationManager instance;

    private final Context context;

    private LocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    /** The latest known fix, or null. */
    public Location getLastLocation() {
        return LocationHelper.getInstance(context).getLocation();
    }
}
