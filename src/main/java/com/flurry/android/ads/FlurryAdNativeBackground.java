/*
 * Wraps a NativeAdObject for one ad space and exposes the native assets it fetched. The
 * constructor creates the ad object and registers eventListener with the EventManager. When an
 * AdStateEvent for this ad object arrives, the listener rebuilds the shared assets list and
 * forwards fetch, fetch-failure and click-failure events to the registered
 * FlurryAdNativeBackgroundListener on the main handler. getAssetList, getAsset and
 * getCallToActionAsset read the assets list while holding the list's own lock. destroy unregisters
 * the listener and releases the ad object, so the null-checking methods afterwards log an error
 * and return null or do nothing.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.flurry.android.impl.ads.AdStateEvent;
import com.flurry.android.impl.ads.Counter;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.adobject.NativeAdObject;
import com.flurry.android.impl.ads.core.event.Event;
import com.flurry.android.impl.ads.core.event.EventListener;
import com.flurry.android.impl.ads.core.event.EventManager;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.util.AdsUtil;
import com.flurry.android.impl.ads.views.FlurryRemoteAssetLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class FlurryAdNativeBackground {
    private static final String TAG = "FlurryAdNativeBackground";
    /**
     * Null if the constructor's try block failed before assignment, and set back to null by
     * destroy; methods without a null check then hit an exception that their catch blocks log.
     */
    public NativeAdObject adObject;
    /**
     * Raw list of FlurryAdNativeAsset that also serves as its own monitor: the event listener
     * writes it and the getters copy or scan it under the same lock.
     */
    public final ArrayList assets = new ArrayList();
    public FlurryAdNativeBackgroundListener listener;
    /**
     * Registered for every AdStateEvent, not only this ad's, so it first filters by identity of
     * the ad object.
     */
    public final EventListener eventListener = new EventListener() {
        @Override
        public final void notify(Event event) {
            AdStateEvent adStateEvent = (AdStateEvent) event;
            if (adStateEvent.fAdObject == FlurryAdNativeBackground.this.adObject) {
                if (adStateEvent.fType != null) {
                    // Assets are rebuilt on each kOnFetched, so a second fetch on the same object
                    // replaces the earlier set rather than adding to it.
                    if (AdStateEvent.AdEventType.kOnFetched.equals(adStateEvent.fType) && FlurryAdNativeBackground.this.adObject != null) {
                        // Sets i to 1 as soon as any origin name starts with "Flurry_Mopub", and
                        // stops scanning there.
                        Iterator it = AdsUtil.getOriginNames().iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            if (str != null && str.startsWith("Flurry_Mopub")) {
                                i = 1;
                                break;
                            }
                        }
                        // z stays true unless a showRating asset exists with a value other than
                        // "true". For example, showRating="false" makes z false, and the loop
                        // below then drops appRating, secRatingImg and secHqRatingIMg.
                        boolean z = true;
                        // Ads served through Mopub ignore the showRating asset
                        if (i == 0) {
                            synchronized (FlurryAdNativeBackground.this.assets) {
                                for (NativeAsset name : FlurryAdNativeBackground.this.adObject.getAssetList()) {
                                    if (name.name.equals("showRating")) {
                                        z = name.value.equals("true");
                                        break;
                                    }
                                }
                            }
                        }
                        int i2;
                        synchronized (FlurryAdNativeBackground.this.assets) {
                            // The list is cleared before refilling, so readers holding the lock
                            // see either the old set or the complete new one, never a mix.
                            FlurryAdNativeBackground.this.assets.clear();
                            for (NativeAsset nativeAsset : FlurryAdNativeBackground.this.adObject.getAssetList()) {
                                i2 = 0;
                                // The showRating flag itself is never exposed as an asset; it only
                                // controls the rating assets.
                                if (nativeAsset.name.equals("showRating")) {
                                    i2 = 1;
                                } else if (!z && (nativeAsset.name.equals("appRating") || nativeAsset.name.equals("secRatingImg") || nativeAsset.name.equals("secHqRatingIMg"))) {
                                    i2 = 1;
                                }
                                if (i2 == 0) {
                                    // Each kept asset is wrapped together with the ad object's id.
                                    FlurryAdNativeAsset flurryAdNativeAsset = new FlurryAdNativeAsset(nativeAsset, FlurryAdNativeBackground.this.adObject.getId());
                                    FlurryAdNativeBackground.this.assets.add(flurryAdNativeAsset);
                                }
                            }
                            // Two arrow button assets from the loader are appended after the
                            // server assets, with their size picked from the screen density.
                            FlurryRemoteAssetLoader flurryRemoteAssetLoader = new FlurryRemoteAssetLoader();
                            flurryRemoteAssetLoader.loadMediaPlayerAssets();
                            i2 = FlurryAdNativeBackground.this.adObject.getAdContext().getResources().getDisplayMetrics().densityDpi;
                            // Densities 120 and the default get the base arrows, 240 gets the 2x
                            // pair, and any other value gets the 3x pair. For example, densityDpi
                            // 480 fails both tests and takes the 3x branch.
                            if (i2 == 120 || i2 == DisplayMetrics.DENSITY_DEFAULT) {
                                FlurryAdNativeBackground.this.assets.add(new FlurryAdNativeAsset(flurryRemoteAssetLoader.getDownArrowButtonAsset(), FlurryAdNativeBackground.this.adObject.getId()));
                                FlurryAdNativeBackground.this.assets.add(new FlurryAdNativeAsset(flurryRemoteAssetLoader.getUpArrowButtonAsset(), FlurryAdNativeBackground.this.adObject.getId()));
                            } else if (i2 != 240) {
                                FlurryAdNativeBackground.this.assets.add(new FlurryAdNativeAsset(flurryRemoteAssetLoader.getDownArrow3xButtonAsset(), FlurryAdNativeBackground.this.adObject.getId()));
                                FlurryAdNativeBackground.this.assets.add(new FlurryAdNativeAsset(flurryRemoteAssetLoader.getUpArrow3xButtonAsset(), FlurryAdNativeBackground.this.adObject.getId()));
                            } else {
                                FlurryAdNativeBackground.this.assets.add(new FlurryAdNativeAsset(flurryRemoteAssetLoader.getDownArrow2xButtonAsset(), FlurryAdNativeBackground.this.adObject.getId()));
                                FlurryAdNativeBackground.this.assets.add(new FlurryAdNativeAsset(flurryRemoteAssetLoader.getUpArrow2xButtonAsset(), FlurryAdNativeBackground.this.adObject.getId()));
                            }
                        }
                    }
                    // The listener is read once into a final local, so the posted callback reaches
                    // the listener present now, even if setListener or destroy changes the field
                    // before it runs.
                    final FlurryAdNativeBackgroundListener flurryAdNativeBackgroundListener = FlurryAdNativeBackground.this.listener;
                    if (flurryAdNativeBackgroundListener != null) {
                        final AdStateEvent.AdEventType adEventType = adStateEvent.fType;
                        // The asset rebuild above finishes on the delivering thread before this
                        // post, so onFetched on the main thread already sees the new list.
                        FlurryAdModuleInternal.getInstance().postOnMainHandler(new Runnable() {
                            @Override
                            public final void run() {
                                // Event types other than the three handled here reach no callback.
                                switch (adEventType) {
                                    case kOnFetched:
                                        flurryAdNativeBackgroundListener.onFetched(FlurryAdNativeBackground.this);
                                        break;
                                    case kOnFetchFailed:
                                        flurryAdNativeBackgroundListener.onError(FlurryAdNativeBackground.this, FlurryAdErrorType.FETCH);
                                        break;
                                    case kOnClickFailed:
                                        flurryAdNativeBackgroundListener.onError(FlurryAdNativeBackground.this, FlurryAdErrorType.CLICK);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    static {
        HashSet hashSet = new HashSet();
        hashSet.add("YOUR_FLURRY_API_KEY_1");
        hashSet.add("YOUR_FLURRY_API_KEY_2");
        hashSet.add("YOUR_FLURRY_API_KEY_3");
        hashSet.add("YOUR_FLURRY_API_KEY_4");
        hashSet.add("YOUR_FLURRY_API_KEY_5");
    }

    /**
     * Missing SDK, a null context or an empty ad space throw to the caller. Failures inside the
     * try block are only logged, leaving adObject possibly null.
     */
    public FlurryAdNativeBackground(Context context, String str) {
        if (FlurryAdModuleInternal.getInstance() == null) {
            throw new IllegalStateException("Flurry SDK must be initialized before starting a session");
        } else if (context == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        } else if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Ad space must be specified!");
        } else {
            StringBuilder stringBuilder;
            try {
                // Unlike the first check, an exception thrown here is caught below and only
                // logged.
                if (FlurryAdModuleInternal.getInstance() == null) {
                    throw new IllegalStateException("Could not find FlurryAds module. Please make sure the library is included.");
                }
                this.adObject = new NativeAdObject(context, str);
                stringBuilder = new StringBuilder("NativeAdObject created: ");
                stringBuilder.append(this.adObject);
                Flog.d(TAG, stringBuilder.toString());
                ArrayList arrayList = new ArrayList();
                // Registers a single supported style with value 1 on the ad object before any
                // fetch.
                arrayList.add(Integer.valueOf(1));
                this.adObject.setSupportedStyles(arrayList);
                // Registration is keyed by the event class name string; destroy removes it with
                // the same key, and without that call this object keeps receiving events.
                EventManager.getInstance().addListener("com.flurry.android.impl.ads.AdStateEvent", this.eventListener);
            } catch (Throwable th) {
                Flog.e(TAG, "Exception: ", th);
            }
        }
    }

    public void setTargeting(FlurryAdTargeting flurryAdTargeting) {
        try {
            this.adObject.setAdTargeting(flurryAdTargeting);
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
        }
    }

    /**
     * A null argument clears the listener, so later events are handled without any callback.
     */
    public void setListener(FlurryAdNativeBackgroundListener flurryAdNativeBackgroundListener) {
        try {
            this.listener = flurryAdNativeBackgroundListener;
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
        }
    }

    /**
     * The fetch counter is incremented once per call, before the fetch is requested, so failed
     * fetches are counted too. The result arrives later through eventListener.
     */
    public void fetchAd() {
        try {
            StringBuilder stringBuilder = new StringBuilder("NativeAdObject ready to fetch ad: ");
            stringBuilder.append(this.adObject);
            Flog.d(TAG, stringBuilder.toString());
            Counter.getInstance().incrementCounter("nativeAdFetch", 1);
            this.adObject.fetchAd();
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
        }
    }

    /**
     * The listener is removed before the ad object is destroyed, so no event can rebuild assets
     * for an object being torn down. The assets list is not cleared, so getAssetList can still
     * return the last fetched assets.
     */
    public void destroy() {
        try {
            EventManager.getInstance().removeListener("com.flurry.android.impl.ads.AdStateEvent", this.eventListener);
            this.listener = null;
            if (this.adObject != null) {
                StringBuilder stringBuilder = new StringBuilder("NativeAdObject ready to destroy: ");
                stringBuilder.append(this.adObject);
                Flog.d(TAG, stringBuilder.toString());
                this.adObject.destroy();
                this.adObject = null;
                Flog.d(TAG, "NativeAdObject destroyed: null");
            }
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
        }
    }

    /**
     * Returns false on any exception, including the null adObject after destroy or a failed
     * construction.
     */
    public boolean isReady() {
        try {
            return this.adObject.isReady();
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
            return false;
        }
    }

    /**
     * Returns false on any exception, so a destroyed instance reports not expired rather than
     * failing.
     */
    public boolean isExpired() {
        try {
            return this.adObject.isExpired();
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
            return false;
        }
    }

    /**
     * Returns an unmodifiable copy taken under the lock. A later fetch that rebuilds the assets
     * does not change a list already returned.
     */
    public List<FlurryAdNativeAsset> getAssetList() {
        if (FlurryAdModuleInternal.getInstance() == null) {
            return Collections.emptyList();
        }
        try {
            List<FlurryAdNativeAsset> arrayList = new ArrayList();
            synchronized (this.assets) {
                arrayList.addAll(this.assets);
            }
            return Collections.unmodifiableList(arrayList);
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
            return Collections.emptyList();
        }
    }

    /**
     * Lookup is by exact name. "callToAction" is delegated to getCallToActionAsset, and "videoUrl"
     * falls back to the "vastAd" asset when no asset has that exact name.
     */
    public FlurryAdNativeAsset getAsset(String str) {
        if (FlurryAdModuleInternal.getInstance() == null) {
            return null;
        }
        FlurryAdNativeAsset flurryAdNativeAsset = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            boolean z;
            if ("callToAction".equals(str)) {
                return getCallToActionAsset();
            }
            synchronized (this.assets) {
                Iterator it = this.assets.iterator();
                z = false;
                while (it.hasNext()) {
                    FlurryAdNativeAsset flurryAdNativeAsset2 = (FlurryAdNativeAsset) it.next();
                    if (str.equals(flurryAdNativeAsset2.getName())) {
                        flurryAdNativeAsset = flurryAdNativeAsset2;
                        z = true;
                        break;
                    }
                }
            }
            // For example, asking for "title" returns the match or null after one scan, while
            // "videoUrl" with no match goes on to the second scan for "vastAd".
            if (z || !str.equals("videoUrl")) {
                return flurryAdNativeAsset;
            }
            synchronized (this.assets) {
                Iterator it2 = this.assets.iterator();
                while (it2.hasNext()) {
                    FlurryAdNativeAsset flurryAdNativeAsset3 = (FlurryAdNativeAsset) it2.next();
                    if ("vastAd".equals(flurryAdNativeAsset3.getName())) {
                        return flurryAdNativeAsset3;
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            Flog.e(TAG, "Exception: ", th);
            return null;
        }
    }

    /**
     * Prefers an asset named "clickToCall", and returns "callToAction" only when no clickToCall
     * asset exists; it returns null if neither is present. Unlike getAsset, it does not check the
     * SDK instance or catch exceptions.
     */
    public final FlurryAdNativeAsset getCallToActionAsset() {
        boolean z;
        FlurryAdNativeAsset flurryAdNativeAsset = null;
        synchronized (this.assets) {
            Iterator it = this.assets.iterator();
            z = false;
            while (it.hasNext()) {
                FlurryAdNativeAsset flurryAdNativeAsset2 = (FlurryAdNativeAsset) it.next();
                if ("clickToCall".equals(flurryAdNativeAsset2.getName())) {
                    z = true;
                    flurryAdNativeAsset = flurryAdNativeAsset2;
                    break;
                }
            }
        }
        if (!z) {
            synchronized (this.assets) {
                Iterator it2 = this.assets.iterator();
                while (it2.hasNext()) {
                    FlurryAdNativeAsset flurryAdNativeAsset3 = (FlurryAdNativeAsset) it2.next();
                    if ("callToAction".equals(flurryAdNativeAsset3.getName())) {
                        return flurryAdNativeAsset3;
                    }
                }
            }
        }
        return flurryAdNativeAsset;
    }

    /**
     * Returns null and logs after destroy or a failed construction.
     */
    public String getAdSpace() {
        if (this.adObject != null) {
            return this.adObject.getAdSpace();
        }
        Flog.e(TAG, "Ad object is null");
        return null;
    }

    /**
     * Does nothing but log an error when adObject is null.
     */
    public void logImpression() {
        if (this.adObject != null) {
            this.adObject.logImpression();
        } else {
            Flog.e(TAG, "Ad object is null");
        }
    }

    public void logClick() {
        if (this.adObject != null) {
            // A click is logged through logClickHideView rather than through a plain click method.
            this.adObject.logClickHideView();
        } else {
            Flog.e(TAG, "Ad object is null");
        }
    }

    /**
     * Returns null and logs an error when adObject is null.
     */
    public String getLandingPageUrl() {
        if (this.adObject != null) {
            return this.adObject.getLandingPageUrl();
        }
        Flog.e(TAG, "Ad object is null");
        return null;
    }
}
