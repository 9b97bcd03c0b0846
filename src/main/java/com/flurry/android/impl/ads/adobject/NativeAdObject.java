/*
 * Tracks a native ad's INIT to READY state. fetchAd starts a server request while in INIT. Once
 * READY, it fires kOnFetched again without a request. The state moves to READY when this object's
 * own kOnFetched event arrives while a prepared controller is waiting.
 */
package com.flurry.android.impl.ads.adobject;

import android.content.Context;

import com.flurry.android.impl.ads.AdStateEvent;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.util.AdStateEventUtil;

import java.util.Collections;
import java.util.List;

/**
 * A native ad of one ad space: fetched from the ad server, ready once its answer is promoted;
 * its assets are those of the ad controller's current unit.
 */
public class NativeAdObject extends AdObjectBase {
    /**
     * Stored here but not read in this class.
     */
    public List<Integer> supportedStyles;

    public NativeAdObject(Context context, String adSpace) {
        super(context, null, adSpace);
        fState = State.INIT;
    }

    public void setSupportedStyles(List<Integer> supportedStyles) {
        this.supportedStyles = supportedStyles;
    }

    /**
     * Synchronized so it sees the state written under the lock in onAdStateEvent.
     */
    public synchronized boolean isReady() {
        return State.READY.equals(fState);
    }

    public List<NativeAsset> getAssetList() {
        // Before READY, returns an empty list instead of asking a controller that may be null.
        if (!isReady()) {
            return Collections.emptyList();
        }
        return getAdController().getNativeAdAssets();
    }

    public synchronized void fetchAd() {
        // Each call in INIT starts a new request, and fetchAdFromBase destroys any request still
        // pending.
        if (State.INIT.equals(fState)) {
            fetchAdFromBase();
        } else if (State.READY.equals(fState)) {
            AdStateEventUtil.fireOnFetched(this);
        }
    }

    @Override
    public void onAdStateEvent(AdStateEvent event) {
        // Every ad object hears every state event, so events for other objects and other types are
        // ignored.
        if (event.fAdObject != this || event.fType != AdStateEvent.AdEventType.kOnFetched) {
            return;
        }
        // The re-fired kOnFetched from a READY fetchAd has no prepared controller, so the current
        // ad is kept.
        if (getPreparedAdController() != null) {
            promotePreparedAd();
            synchronized (this) {
                fState = State.READY;
            }
        }
    }
}
