/*
 * Records how many ads to queue for each ad location and rejects invalid entries when they are
 * added.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import android.text.TextUtils;

import java.util.HashMap;

public class SMAdUnitQueueConfig {
    public final HashMap<String, Integer> adUnitQueueConfigMap = new HashMap<>();

    /**
     * Zero is accepted; an empty or null location or a negative count throws, and a repeated
     * location replaces its count.
     */
    public void add(String adLocation, int numberOfAds) throws IllegalArgumentException {
        if (!TextUtils.isEmpty(adLocation) && numberOfAds >= 0) {
            this.adUnitQueueConfigMap.put(adLocation, numberOfAds);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public HashMap<String, Integer> getAdUnitQueueConfigMap() {
        return adUnitQueueConfigMap;
    }
}
