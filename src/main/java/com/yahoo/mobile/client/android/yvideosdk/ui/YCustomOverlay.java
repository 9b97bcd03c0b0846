package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An overlay that a video view shows over the player for one of the {@link YCustomOverlayType}
 * states: it inflates its view into the player's overlay container and hears of the load of the
 * video it covers.
 */
public interface YCustomOverlay {

    /**
     * The inflated view, or null before {@link #inflate}.
     */
    View getView();

    void inflate(LayoutInflater layoutInflater, ViewGroup parent);

    void onLoadStarted();

    void onLoadComplete(boolean success);

    void onReset();
}
