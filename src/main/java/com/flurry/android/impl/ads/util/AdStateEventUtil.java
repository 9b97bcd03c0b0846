/*
 * Both public methods build a new AdStateEvent for the ad object through fire and post it. A
 * fetched event carries a null error code, and a failed fetch carries the code it was given.
 */
package com.flurry.android.impl.ads.util;

import com.flurry.android.impl.ads.AdStateEvent;
import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.enums.AdErrorCode;

/** Posts the state events of an ad object. */
public final class AdStateEventUtil {

    /**
     * No instances are made; every method is static.
     */
    private AdStateEventUtil() {
    }

    public static void fireOnFetched(IAdObject adObject) {
        fire(adObject, AdStateEvent.AdEventType.kOnFetched, null);
    }

    public static void fireOnFetchFailed(IAdObject adObject, AdErrorCode errorCode) {
        fire(adObject, AdStateEvent.AdEventType.kOnFetchFailed, errorCode);
    }

    private static void fire(IAdObject adObject, AdStateEvent.AdEventType type, AdErrorCode errorCode) {
        AdStateEvent event = new AdStateEvent();
        event.fAdObject = adObject;
        event.fType = type;
        event.fErrorCode = errorCode;
        event.post();
    }
}
