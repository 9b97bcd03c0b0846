package com.yahoo.mobile.android.broadway.model;

import com.google.android.gms.maps.model.LatLng;
import com.yahoo.mobile.android.broadway.util.MapUtils;

import java.util.Map;

/**
 * One pin of a map node, read from a card data entry: "location" ("latitude,longitude"), "label",
 * "title", "subtitle", "address" and "color". Whether its label shows and its default image come
 * from the map node.
 */
public class MapPin {
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUBTITLE = "subtitle";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_COLOR = "color";

    private LatLng location;
    private String label;
    private String title;
    private String subtitle;
    private String address;
    private String color;
    private Boolean showLabel;
    private String defaultPinImage;

    /** Throws NumberFormatException when the location is not "latitude,longitude". */
    public MapPin(Map<String, Object> data) {
        Object locationValue = data.get(KEY_LOCATION);
        location = locationValue != null ? MapUtils.parseLatLong(locationValue.toString()) : null;
        label = asString(data.get(KEY_LABEL));
        title = asString(data.get(KEY_TITLE));
        subtitle = asString(data.get(KEY_SUBTITLE));
        address = asString(data.get(KEY_ADDRESS));
        color = asString(data.get(KEY_COLOR));
    }

    private static String asString(Object value) {
        return value != null ? value.toString() : null;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getLabel() {
        return label;
    }

    /** The first character of the label (a map marker shows one), or "" without a label. */
    public String getShortLabel() {
        return label != null && label.length() > 0 ? label.substring(0, 1) : "";
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAddress() {
        return address;
    }

    public String getColor() {
        return color;
    }

    public Boolean getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(Boolean showLabel) {
        this.showLabel = showLabel;
    }

    public String getDefaultPinImage() {
        return defaultPinImage;
    }

    public void setDefaultPinImage(String defaultPinImage) {
        this.defaultPinImage = defaultPinImage;
    }
}
