/*
 * Holds the settings for a map view: style, pins, center, span, traffic, dragging, the directions
 * endpoints and the my-location flag, with getters, setters and a copy method. Unset fields keep
 * Java defaults, except the style, which starts as ROADMAP.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapProperties {
    private MapType mapType = MapType.ROADMAP;
    private List<MapPin> pins;
    private LatLng center;
    private int span;
    private boolean traffic;
    private boolean draggable;
    private String directionsFrom;
    private String directionsTo;
    private boolean myLocationEnabled;

    /**
     * Copies every field into a new instance. The pin list is a new list holding the same MapPin
     * objects, so adding or removing pins on the copy leaves this list alone, while changes made
     * inside a pin show in both. The center is the same LatLng reference in both.
     */
    public MapProperties deepCopy() {
        MapProperties copy = new MapProperties();
        copy.center = center;
        copy.span = span;
        copy.mapType = mapType;
        copy.traffic = traffic;
        copy.draggable = draggable;
        // Stays null if no pin list was ever set.
        copy.pins = pins == null ? null : new ArrayList<>(pins);
        copy.directionsFrom = directionsFrom;
        copy.directionsTo = directionsTo;
        copy.myLocationEnabled = myLocationEnabled;
        return copy;
    }

    public LatLng getCenter() {
        return center;
    }

    public String getDirectionsFrom() {
        return directionsFrom;
    }

    public String getDirectionsTo() {
        return directionsTo;
    }

    public MapType getMapType() {
        return mapType;
    }

    public List<MapPin> getPins() {
        return pins;
    }

    public int getSpan() {
        return span;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setDirectionsFrom(String directionsFrom) {
        this.directionsFrom = directionsFrom;
    }

    public void setDirectionsTo(String directionsTo) {
        this.directionsTo = directionsTo;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
    }

    public void setPins(List<MapPin> pins) {
        this.pins = pins;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }
}
