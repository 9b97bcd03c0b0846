package com.flurry.android.impl.ads;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.core.event.Event;
import com.flurry.android.impl.ads.enums.AdErrorCode;

/** A change of an ad object's state (fetched, fetch failed, click failed, app exit). */
public class AdStateEvent extends Event {
    public static final String kEventName = "com.flurry.android.impl.ads.AdStateEvent";

    public enum AdEventType {
        kOnFetched,
        kOnFetchFailed,
        kOnClickFailed,
        kOnAppExit
    }

    public IAdObject fAdObject;
    public AdEventType fType;
    public AdErrorCode fErrorCode;

    public AdStateEvent() {
        super(kEventName);
    }
}
