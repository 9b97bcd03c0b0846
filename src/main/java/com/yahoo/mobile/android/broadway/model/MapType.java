/*
 * Lists the supported map styles, each tied to the matching GoogleMap map type constant that
 * getGoogleMapType returns for configuring the map.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.android.gms.maps.GoogleMap;

public enum MapType {
    ROADMAP(GoogleMap.MAP_TYPE_NORMAL),
    SATELLITE(GoogleMap.MAP_TYPE_SATELLITE),
    HYBRID(GoogleMap.MAP_TYPE_HYBRID);

    private int googleMapType;

    MapType(int googleMapType) {
        this.googleMapType = googleMapType;
    }
    
    public int getGoogleMapType() {
        return googleMapType;
    }
}
