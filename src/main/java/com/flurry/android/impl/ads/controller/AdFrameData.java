/*
 * Keeps the state of one ad frame: which tracked events have fired, which loggable events have
 * been logged, the cacheable asset URLs, the VAST data and the video state. canFireEvent,
 * setEventFired and resetEventFired work on the fired-flag map, while shouldLogEvent and
 * setEventLogged work on the loggable and logged lists.
 */
package com.flurry.android.impl.ads.controller;

import android.text.TextUtils;

import com.flurry.android.impl.ads.enums.AdEventType;
import com.flurry.android.impl.ads.vast.VASTManager;
import com.flurry.android.impl.ads.video.ads.VideoState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdFrameData {
    /**
     * Fixed set of four event names that shouldLogEvent allows only once per frame.
     */
    public final List<String> loggableEventNames;

    /**
     * setEventLogged appends without checking, so a name may appear more than once; shouldLogEvent
     * only tests whether it is present.
     */
    public final ArrayList loggedEventNames;

    /**
     * Only the keys seeded in the constructor are tracked, because setEventFired and
     * resetEventFired update existing keys and ignore any other name.
     */
    public final HashMap<String, Boolean> eventFiredFlags;

    /**
     * Stays null until set; the getter then returns an empty list instead.
     */
    public List<String> cacheableAssetUrls;

    public VASTManager vastManager;

    public VideoState videoState;

    public AdFrameData() {
        loggableEventNames = Arrays.asList(
                AdEventType.EV_CLICKED.getName(),
                AdEventType.EV_RENDERED.getName(),
                AdEventType.EV_PAGE_LOAD_FINISHED.getName(),
                AdEventType.EV_AD_CLOSED.getName());

        loggedEventNames = new ArrayList();

        eventFiredFlags = new HashMap();
        // EV_AD_CLOSED is put twice with the same value, so the map ends with three keys: closed,
        // rendered and render failed.
        eventFiredFlags.put(AdEventType.EV_AD_CLOSED.getName(), false);
        eventFiredFlags.put(AdEventType.EV_RENDERED.getName(), false);
        eventFiredFlags.put(AdEventType.EV_RENDER_FAILED.getName(), false);
        eventFiredFlags.put(AdEventType.EV_AD_CLOSED.getName(), false);

        // Starts non-null, so getVideoState returns an object until setVideoState replaces it.
        videoState = new VideoState();
    }

    public boolean canFireEvent(String frameId) {
        if (TextUtils.isEmpty(frameId)) {
            return false;
        }

        boolean canFire;
        // After setEventFired with the rendered event name, this returns false for that name until
        // resetEventFired clears the flag.
        if (eventFiredFlags.containsKey(frameId)) {
            // ok check if is possible to fire the event - if its not already fired
            canFire = !eventFiredFlags.get(frameId).equals(true);
        } else {
            // not in flag list, so can fire
            canFire = true;
        }

        return canFire;
    }

    public List<String> getCacheableAssetUrls() {
        // Collections.EMPTY_LIST cannot be modified, so callers must not add to the list returned
        // when nothing was set.
        return cacheableAssetUrls == null ? Collections.EMPTY_LIST : cacheableAssetUrls;
    }

    public VASTManager getVASTData() {
        return vastManager;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public void resetEventFired(String frameId) {
        if (TextUtils.isEmpty(frameId)) {
            return;
        }

        if (eventFiredFlags.containsKey(frameId)) {
            eventFiredFlags.put(frameId, false);
        }
    }

    public void setCacheableAssetUrls(List<String> assetUrls) {
        cacheableAssetUrls = assetUrls;
    }

    public void setEventFired(String frameId) {
        if (TextUtils.isEmpty(frameId)) {
            return;
        }

        if (eventFiredFlags.containsKey(frameId)) {
            eventFiredFlags.put(frameId, true);
        }
    }

    /**
     * Records a loggable event as logged.
     */
    public void setEventLogged(String frameId) {
        if (TextUtils.isEmpty(frameId)) {
            return;
        }

        // Names outside the loggable list are ignored, which keeps the logged list to those four
        // names.
        if (loggableEventNames.contains(frameId)) {
            loggedEventNames.add(frameId);
        }
    }

    public void setVASTData(VASTManager vastData) {
        vastManager = vastData;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

    public boolean shouldLogEvent(String frameId) {
        if (TextUtils.isEmpty(frameId)) {
            return false;
        }

        // events outside the loggable list are always logged, loggable ones only once
        return !loggableEventNames.contains(frameId) || !loggedEventNames.contains(frameId);
    }
}
