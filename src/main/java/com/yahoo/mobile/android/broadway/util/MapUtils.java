package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.yahoo.mobile.android.broadway.model.MapPin;

import java.util.List;

public class MapUtils {

    private static final String BASE_MAP_URL = "https://sgws2.maps.yahoo.com/MapImage";
    private static final String GMAPS_BASE_URI = "http://maps.google.com/maps";
    private static final String MAP_POI_FORMATTER = ";,%1$s-xs-gws-2x,%2$s,%3$s";
    private static final String GEO_URI = "geo:%1$s,%2$s";
    private static final String GEO_URI_WITH_LABEL = "geo:0,0?q=%1$s,%2$s(%3$s)";
    private static final String GEO_ONLY_ADDRESS_URI = "geo:0,0?q=%1$s";
    private static final String GMAPS_DESTINATION_ADDRESS = "daddr";
    private static final String APPID = "appid";
    private static final String IMW = "imw";
    private static final String IMH = "imh";
    private static final String LAT = "clat";
    private static final String LON = "clon";
    private static final String POI = "poi";
    private static final String SEARCH = "search";
    private static final String ZOOM = "zoom";
    private static final String POI_VAL_INITIAL = "\',,,ll";
    private static final String GMAPS_PACKAGE_NAME = "com.google.android.apps.maps";
    private static final String ZOOM_LEVEL = "18";
    private static final String LAT_LNG_SEPARATOR = ",";

    private static double CIRCUMFERENCE_OF_EARTH_METERS = 40075000;
    private static int GOOGLE_MAPS_WIDTH_DP_ZOOM_0 = 256;
    private static int MAX_ZOOM_LEVEL = 21;

    /**
     * Constructs Uri that can be used for geo intents.
     * geo:latitude,longitude
     *
     * @param latitude
     * @param longitude
     * @return Uri
     */

    public static Uri constructGeoUri(double latitude, double longitude) {
        // Double.toString keeps full precision and always uses a dot as decimal separator, so the
        // URI does not depend on the device locale.
        return Uri.parse(String.format(GEO_URI, Double.toString(latitude),
                Double.toString(longitude)));
    }

    /**
     * Constructs the Google Maps Uri for navigation start
     *
     * @param latitude
     * @param longitude
     * @return Uri that can be used for Google Maps navigation start.
     */

    public static Uri constructGoogleMapsUri(double latitude, double longitude) {
        Uri.Builder builder = Uri.parse(GMAPS_BASE_URI).buildUpon();
        // String concatenation of doubles gives the same locale-independent form as
        // Double.toString, for example "37.4,-122.1".
        builder.appendQueryParameter("q", latitude + "," + longitude);
        return builder.build();
    }

    /**
     * Constructs the Yahoo Maps Uri
     *
     * @param center
     * @param width
     * @param height
     * @param mapPinList
     * @return Uri that can be used to load a Yahoo Map image
     */

    public static Uri constructMapImageUri(LatLng center, int width, int height, List<MapPin> mapPinList) {
        Uri.Builder builder = Uri.parse(BASE_MAP_URL).buildUpon();
        builder.appendQueryParameter(APPID, SEARCH);

        // Each of centre, width and height is optional; a null centre or a non-positive size
        // simply leaves that parameter out of the query.
        if (center != null) {
            builder.appendQueryParameter(LAT, Double.toString(center.latitude));
            builder.appendQueryParameter(LON, Double.toString(center.longitude));
        }

        if (width > 0) {
            builder.appendQueryParameter(IMW, Integer.toString(width));
        }

        if (height > 0) {
            builder.appendQueryParameter(IMH, Integer.toString(height));
        }

        boolean hasPOI = false;

        //build POI appended taggedLocations
        StringBuilder sb = null;
        // A null list skips the POI string entirely and falls back to a fixed zoom; a non-null
        // list without one usable pin gets the same zoom.
        if (mapPinList != null) {
            // Every pin appends its own formatted segment after this fixed prefix, so the prefix
            // is written once even for many pins.
            sb = new StringBuilder(POI_VAL_INITIAL);
            for (MapPin pin : mapPinList) {
                // Null pins and pins without a location are skipped and do not count towards
                // hasPOI.
                if (pin != null && pin.getLocation() != null) {
                    hasPOI = true;
                    LatLng location = pin.getLocation();
                    // The label test checks getLabel but writes getShortLabel, so a pin with a
                    // label always contributes its short label text.
                    sb.append(String.format(MAP_POI_FORMATTER, pin.getLabel() != null ? pin.getShortLabel() : "", location.latitude, location.longitude));
                }
            }

            if (hasPOI) {
                builder.appendQueryParameter(POI, sb.toString());
            }

            // Zoom is only sent when no pin was added, so the POI set alone decides the view
            // whenever pins exist.
            if (!hasPOI) {
                builder.appendQueryParameter(ZOOM, ZOOM_LEVEL);
            }
        } else {
            builder.appendQueryParameter(ZOOM, ZOOM_LEVEL);
        }

        return builder.build();
    }

    /**
     * Calculates appropriate zoom level for a given span (in meters) and map view width in dp
     */
    public static float convertSpanToZoomLevel(float spanInMeters, float mapViewWidthDp) {
        // Zoom is log2 of how many 256 dp tiles the Earth spans at this scale; e.g. a 1000 m span
        // on a 256 dp view gives log2(40075) ≈ 15.3.
        float value = (float) (Math.log((mapViewWidthDp / spanInMeters) * CIRCUMFERENCE_OF_EARTH_METERS / GOOGLE_MAPS_WIDTH_DP_ZOOM_0) / Math.log(2));
        // Clamped to 0..21; a zero span yields infinity and clamps to 21, while a NaN result
        // passes both tests unchanged.
        if (value < 0) {
            value = 0;
        } else if (value > MAX_ZOOM_LEVEL) {
            value = MAX_ZOOM_LEVEL;
        }
        return value;
    }

    /**
     * Creates the google maps uri for directions with the given location
     *
     * @param context     Context to check if google maps is installed
     * @param address - destination address to send in the directions request
     * @return - A geolocation uri if google maps is not installed and a google maps directions uri
     * if it is
     */
    public static Uri createGoogleMapsDirectionsUri(Context context, String address) {
        // With Google Maps installed a daddr directions URI is built; otherwise a plain geo query
        // for the address is returned.
        if (isGoogleMapsInstalled(context)) {
            Uri.Builder builder = Uri.parse(GMAPS_BASE_URI).buildUpon();
            // An empty address leaves the URI without a destination rather than sending an empty
            // daddr.
            if (!TextUtils.isEmpty(address)) {
                builder.appendQueryParameter(GMAPS_DESTINATION_ADDRESS, address);
            }
            return builder.build();
        } else {
            return constructGeoUri(address);
        }
    }

    public static Uri constructGeoUri(String address){
        // The address is encoded, so reserved characters in it stay part of the query.
        return Uri.parse(String.format(GEO_ONLY_ADDRESS_URI, Uri.encode(address)));
    }

    /**
     * Use package manager to see if Google Maps application is installed
     *
     * @param context     The context to access package manager
     * @return - True if install false otherwise
     */
    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            // Only the thrown NameNotFoundException signals absence; the returned info is not
            // used.
            context.getPackageManager().getApplicationInfo(GMAPS_PACKAGE_NAME, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Utility method to parse a string latitude and longitude in the format "latitude,longitude"
     *
     * @param latLongString Latitude and longitude as a string in the format "latitude,longitude"
     * @return LatLng object with lat and long parsed from the input
     * @throws NumberFormatException if latLongString does not consist of two numbers separated by a
     *                               comma
     */
    public static LatLng parseLatLong(String latLongString) throws NumberFormatException {
        // Null or empty input returns null instead of throwing.
        if (TextUtils.isEmpty(latLongString)) {
            return null;
        }

        // Input without a comma leaves one element, so reading coords[1] throws
        // ArrayIndexOutOfBoundsException rather than NumberFormatException; extra fields are
        // ignored.
        String[] coords = latLongString.split(LAT_LNG_SEPARATOR);
        Double latitude = Double.parseDouble(coords[0]);
        Double longitude = Double.parseDouble(coords[1]);
        return new LatLng(latitude, longitude);
    }
}
