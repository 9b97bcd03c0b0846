package com.flurry.android.impl.ads.adobject;

import android.content.Context;

import com.flurry.android.impl.ads.controller.AdController;

/**
 * An ad object of the ad SDK: it has an id, lives in a context, and is run by an ad controller.
 */
public interface IAdObject {
    int getId();

    Context getAdContext();

    AdController getAdController();

    boolean isExpired();

    void pause();

    void resume();

    void destroy();

    void cancelPendingNetworkRequests();
}
