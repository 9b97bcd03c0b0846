package com.flurry.android.impl.ads.views;

import android.content.Context;

import com.flurry.android.impl.ads.adobject.IAdObject;

import java.lang.ref.WeakReference;

/**
 * Abstract TakeoverAdLauncher class, responsible for launching ads into takeover state
 */
public abstract class TakeoverAdLauncher {
    /**
     * Weakly held so a launcher does not keep a context alive; getContext may return null once it
     * is collected.
     */
    public final WeakReference<Context> contextRef;
    public final IAdObject adObject;

    public TakeoverAdLauncher(Context context, IAdObject adObject) {
        contextRef = new WeakReference<>(context);
        this.adObject = adObject;
    }

    /**
     * Launches takeover state for the AdObject.
     * <p>
     * Takes an ad object and launches it in the best possible takeover state for that ad.
     * </p>
     */
    public abstract void launchTakeover();

    public Context getContext() {
        return contextRef.get();
    }

    public IAdObject getAdObject() {
        return adObject;
    }

    /**
     * Fails with a null pointer if the ad object, its controller or its ad unit is null.
     */
    public String getAdSpace() {
        return adObject.getAdController().getAdUnit().adSpace;
    }
}
