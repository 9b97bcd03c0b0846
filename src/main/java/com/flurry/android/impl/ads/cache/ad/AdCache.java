package com.flurry.android.impl.ads.cache.ad;

import com.flurry.android.impl.ads.controller.AdController;

import java.util.LinkedList;

/** The fetched ads of one ad space that wait to be shown, oldest first. */
public class AdCache {
    public final String adSpace;
    public final LinkedList<AdController> adControllers = new LinkedList<>();

    public AdCache(String adSpace) {
        this.adSpace = adSpace;
    }

    public synchronized void destroy() {
        adControllers.clear();
    }
}
