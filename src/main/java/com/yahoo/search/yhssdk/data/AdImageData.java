/*
 * Holds the fields of one sponsored image result through plain getters and setters, with no logic
 * of its own. A flag records whether the CSC beacon has been fired, which callers set and check.
 */
package com.yahoo.search.yhssdk.data;

import java.util.ArrayList;

/**
 * The sponsored image shown among image results: its picture, headline and label, where a tap leads, and
 * the beacon and tracking URLs that report it.
 */
public class AdImageData {

    /**
     * The high-quality image's URL, height and width, read through the getmHq and getHqImageWidth
     * accessors as named.
     */
    private String hqImageUrl;
    private int hqImageHeight;
    private int hqImageWidth;
    private String headline;
    private String sponsoredLabel;
    private String landingUrl;
    private String cscBeacon;
    /**
     * False until setCSCBeaconFired(true) is called; nothing in this class resets it.
     */
    private boolean cscBeaconFired;
    /**
     * Both tracking lists are kept as the given references, not copies, so later changes to a
     * passed list show here; they are null until set.
     */
    private ArrayList<String> imprTrackingUrl;
    private ArrayList<String> clickTrackingUrl;

    public String getmHqImageUrl() {
        return hqImageUrl;
    }

    public void setmHqImageUrl(String hqImageUrl) {
        this.hqImageUrl = hqImageUrl;
    }

    public int getmHqImageHeight() {
        return hqImageHeight;
    }

    public void setmHqImageHeight(int hqImageHeight) {
        this.hqImageHeight = hqImageHeight;
    }

    public int getHqImageWidth() {
        return hqImageWidth;
    }

    public void setHqImageWidth(int hqImageWidth) {
        this.hqImageWidth = hqImageWidth;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getSponsoredLabel() {
        return sponsoredLabel;
    }

    public void setSponsoredLabel(String sponsoredLabel) {
        this.sponsoredLabel = sponsoredLabel;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getCSCBeacon() {
        return cscBeacon;
    }

    public void setCSCBeacon(String cscBeacon) {
        this.cscBeacon = cscBeacon;
    }

    public boolean isCSCBeaconFired() {
        return cscBeaconFired;
    }

    public void setCSCBeaconFired(boolean cscBeaconFired) {
        this.cscBeaconFired = cscBeaconFired;
    }

    public void setImprTrackingUrl(ArrayList<String> imprTrackingUrl) {
        this.imprTrackingUrl = imprTrackingUrl;
    }

    public void setClickTrackingUrl(ArrayList<String> clickTrackingUrl) {
        this.clickTrackingUrl = clickTrackingUrl;
    }
}
