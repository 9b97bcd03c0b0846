package com.flurry.android.impl.ads.adobject;

import android.content.Context;
import android.view.ViewGroup;

import com.flurry.android.impl.ads.AdStateEvent;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.core.event.Event;
import com.flurry.android.impl.ads.core.event.EventListener;
import com.flurry.android.impl.ads.core.event.EventManager;
import com.flurry.android.impl.ads.enums.AdErrorCode;
import com.flurry.android.impl.ads.request.AdRequester;
import com.flurry.android.impl.ads.util.AdStateEventUtil;
import com.flurry.android.impl.ads.util.AdsUtil;

import java.lang.ref.WeakReference;

/**
 * The common part of the ad objects: id, context, ad space, the state of the fetch and the ad
 * controllers. A fetch asks the ad server through an AdRequester; its answer becomes the prepared
 * controller, which the subclass promotes once it handles the kOnFetched state event.
 */
public abstract class AdObjectBase implements IAdObject {

    public enum State {
        INIT,
        READY
    }

    public final int fId;
    public final WeakReference<Context> fContext;
    public final WeakReference<ViewGroup> fViewGroup;
    public final String fAdSpace;
    public State fState;
    public String fFlurryApiKey;
    public AdController fAdController;
    public AdController fPreparedAdController;
    public AdRequester fAdRequester;
    public boolean fAppExit;

    public final EventListener fAdStateListener = new EventListener() {
        @Override
        public void notify(Event event) {
            onAdStateEvent((AdStateEvent) event);
        }
    };

    public AdObjectBase(Context context, ViewGroup viewGroup, String adSpace) {
        // The ad module runs from the first ad object that the app makes.
        FlurryAdModuleInternal.init(context);
        fId = AdsUtil.getNextId();
        fContext = new WeakReference<>(context);
        fViewGroup = new WeakReference<>(viewGroup);
        fAdSpace = adSpace;
        EventManager.getInstance().addListener(AdStateEvent.kEventName, fAdStateListener);
    }

    @Override
    public int getId() {
        return fId;
    }

    @Override
    public Context getAdContext() {
        return fContext.get();
    }

    public String getAdSpace() {
        return fAdSpace;
    }

    @Override
    public AdController getAdController() {
        return fAdController;
    }

    public AdController getPreparedAdController() {
        return fPreparedAdController;
    }

    /** Makes the prepared controller (the last fetch's answer) the one this ad shows. */
    public void promotePreparedAd() {
        fAdController = fPreparedAdController;
        fPreparedAdController = null;
    }

    public void setAppExit() {
        fAppExit = true;
    }

    public boolean isTileAd() {
        return fAdController != null && fAdController.getNativeAdInfo() != null
                && "tile".equals(fAdController.getNativeAdInfo().template);
    }

    @Override
    public boolean isExpired() {
        return fAdController != null && fAdController.isExpired();
    }

    /** The ad spaces that a fetch asks for; this object's own ad space. */
    public java.util.List<String> getRequestedAdSpaces() {
        return java.util.Collections.singletonList(fAdSpace);
    }

    /** Starts the request to the ad server; its answer comes back as a state event. */
    public void fetchAdFromBase() {
        if (fAdRequester != null) {
            fAdRequester.destroy();
        }
        fAdRequester = new AdRequester(fAdSpace);
        fAdRequester.requestAd(this);
    }

    /** The ad server's answer: ad units to show, or a failure. */
    public void onAdResponse(AdController adController, AdErrorCode errorCode) {
        fAdRequester = null;
        if (adController == null) {
            AdStateEventUtil.fireOnFetchFailed(this, errorCode != null ? errorCode : AdErrorCode.kUnfilled);
            return;
        }
        fPreparedAdController = adController;
        AdStateEventUtil.fireOnFetched(this);
    }

    public void onAdStateEvent(AdStateEvent event) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void cancelPendingNetworkRequests() {
        if (fAdRequester != null) {
            fAdRequester.destroy();
            fAdRequester = null;
        }
    }

    @Override
    public void destroy() {
        EventManager.getInstance().removeListener(AdStateEvent.kEventName, fAdStateListener);
        cancelPendingNetworkRequests();
        fAdController = null;
        fPreparedAdController = null;
    }
}
