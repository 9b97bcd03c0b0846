/*
 * Records a throttle interval for each ad location, checked when added and read back as the live
 * map.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import android.text.TextUtils;

import java.util.HashMap;

public class SMAdUnitThrottlingConfig {
    public final HashMap<String, Long> adUnitThrottlingConfigMap = new HashMap<>();

    /**
     * Zero passes; an empty location or a negative interval throws, a null interval with a
     * non-empty location fails on unboxing, and a repeated location overwrites its interval.
     */
    public void add(String adLocation, Long throttleInterval) throws IllegalArgumentException {
        if (!TextUtils.isEmpty(adLocation) && throttleInterval >= 0L) {
            this.adUnitThrottlingConfigMap.put(adLocation, throttleInterval);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public HashMap<String, Long> getAdUnitThrottlingConfigMap() {
        return adUnitThrottlingConfigMap;
    }
}
