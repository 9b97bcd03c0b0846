/*
 * Keeps per-ad-unit runtime state keyed by frame position: the constructor builds one AdFrameData
 * per ad frame, in the same order as adUnit.adFrames, plus one AdGuidData per ad GUID, so an index
 * into adFrameData addresses the same frame as an index into adUnit.adFrames. Most accessors
 * resolve through currentAdFrameIdx, which starts at 0 and is reset to 0 by clearViewState. The
 * frame-data overloads that take an index ignore out-of-range indices on set and return null or an
 * empty list on get. Event fire and log flags, VAST data, video state and cacheable URLs all live
 * in the per-frame AdFrameData, while full-screen view states form a last-in-first-out stack
 * guarded by its own lock.
 */
package com.flurry.android.impl.ads.controller;

import com.flurry.android.impl.ads.cache.CachingType;
import com.flurry.android.impl.ads.enums.AdFormatType;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;
import com.flurry.android.impl.ads.protocol.v14.FrequencyCapResponseInfo;
import com.flurry.android.impl.ads.protocol.v14.FrequencyCapType;
import com.flurry.android.impl.ads.protocol.v14.NativeAdInfo;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.vast.VASTManager;
import com.flurry.android.impl.ads.video.ads.VideoState;
import com.flurry.android.impl.ads.viewability.Viewability;
import com.flurry.android.impl.ads.views.FlurryFullScreenViewState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * AdUnitData wraps an AdUnit and provides mechanisms to query data about that ad unit and modify
 * runtime state information about the ad unit.  It also provides the data access layer for
 * handling state information for a given AdUnit.
 * <p/>
 * Runtime state information available in AdUnitData:
 * <p/>
 * <li>Current ad frame index.
 * <li>VAST data map.
 * <li>Ad event fire state data.
 * <p/>
 * Some methods are provided for convenience because most data accessors operate relative to the current
 * ad frame index, but in some scenarios it is important to retrieve ad frame data of the next or previous
 * ad frame and specifying the ad frame index allows data methods to target ad frames beyond or before the
 * current ad frame index.
 */
public final class AdUnitData {
    /**
     * Shared counter across all instances; each constructor pre-increments it, so the first
     * AdUnitData gets id 1 and the second gets id 2.
     */
    public static int instanceCount = 0;
    /**
     * Holds one AdFrameData per ad frame, at the same position as that frame in adUnit.adFrames;
     * entries are read through casts because the list is raw.
     */
    public final ArrayList adFrameData = new ArrayList<>();
    public final AdUnit adUnit;
    /**
     * Maps each frame's adGuid to its AdGuidData; frames sharing a GUID share one entry, since a
     * later put replaces the earlier one.
     */
    public final HashMap adGuidData = new HashMap<>();
    /**
     * Full-screen view states with the newest at the head, because push, peek and pop all work on
     * the first element.
     */
    public final LinkedList<FlurryFullScreenViewState> viewStateStack = new LinkedList<>();
    public final int id;
    public final Viewability viewability;

    public String preRenderResponseString;
    /**
     * Defaults to 0, so a new instance addresses the first frame until setCurrentAdFrameIdx
     * changes it.
     */
    public int currentAdFrameIdx;
    public boolean mraidAd = false;
    public boolean showingFullScreenAd = false;
    public boolean shouldCloseAdOnUserEngagement = true;
    public HashMap<String, Object> snoopyLoggerParams = null;

    public AdUnitData(AdUnit adUnit) {
        id = ++instanceCount;
        this.adUnit = adUnit;

        // Builds frame data in frame order; an empty adFrames list leaves both collections empty.
        for (int i = 0; i < adUnit.adFrames.size(); i++) {
            adFrameData.add(new AdFrameData());
            String adGuid = adUnit.adFrames.get(i).adGuid;

            adGuidData.put(adGuid, new AdGuidData(adGuid));
        }

        viewability = new Viewability(this.adUnit.viewabilityRules);
    }

    /**
     * Reads the fire state kept for the current frame only, so the same event name is tracked
     * separately on each frame.
     */
    public boolean canFireEvent(String eventName) {
        AdFrameData adFrameData = ((AdFrameData)this.adFrameData.get(currentAdFrameIdx));

        return adFrameData.canFireEvent(eventName);
    }

    /**
     * Empties the stack under its lock, then returns to frame 0 so later current-frame accessors
     * start from the first frame again.
     */
    public void clearViewState() {
        synchronized (viewStateStack) {
            viewStateStack.clear();
        }

        setCurrentAdFrameIdx(0);
    }

    public AdFrame getAdFrameAtIndex(int frameIndex) {
        List<AdFrame> adFrames = adUnit.adFrames;

        // A null frame list, or an index at or past its size, yields null rather than an
        // exception.
        if (adFrames != null && adFrames.size() > frameIndex) {
            return adFrames.get(frameIndex);
        }

        return null;
    }

    public String getAdSpace() {
        return adUnit.adSpace;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    public AdFormatType getAdFormatType() {
        return getAdFormatType(getCurrentAdFrameIdx());
    }

    /**
     * Compares the frame's adSpaceLayout.format with each AdFormatType's toString and returns the
     * first equal constant; a missing frame leaves adFrameFormat null, which never equals a type
     * name, so the result is UNKNOWN, as it is when no name matches.
     */
    public AdFormatType getAdFormatType(int adFrameIdx) {
        String format = null;

        for (AdFormatType type : AdFormatType.values()) {
            format = type.toString();
            AdFrame adFrame = getAdFrameAtIndex(adFrameIdx);

            String adFrameFormat = null;

            if (adFrame != null) {
                adFrameFormat = adFrame.adSpaceLayout.format;
            }

            if (format.equals(adFrameFormat)) {
                return type;
            }
        }

        return AdFormatType.UNKNOWN;
    }

    public int getCurrentAdFrameIdx() {
        return currentAdFrameIdx;
    }

    public void setCurrentAdFrameIdx(int id) {
        currentAdFrameIdx = id;
    }

    public AdFormatType getCurrentAdFormat() {
        // Returns UNKNOWN for a null adUnit instead of resolving the frame.
        return adUnit != null ? getAdFormatType(currentAdFrameIdx) : AdFormatType.UNKNOWN;
    }

    public AdFrame getCurrentAdFrame() {
        return adUnit != null ? getAdFrameAtIndex(currentAdFrameIdx) : null;
    }

    public int getCurrentBinding() {
        return getCurrentAdFrame().binding;
    }

    public AdUnityAdLog getAdLog() {
        return getAdLog(getCurrentAdGuid());
    }

    /**
     * Looks up the AdGuidData by GUID; the no-argument overload passes the current frame's GUID.
     */
    public AdUnityAdLog getAdLog(String adGuid) {
        return ((AdGuidData) adGuidData.get(adGuid)).getAdLog();
    }

    public List<String> getCacheableAssetUrls() {
        return getCacheableAssetUrls(currentAdFrameIdx);
    }

    public List<String> getCacheableAssetUrls(int adFrameIdx) {
        // Indices below 0 or at or past the frame count give an empty list, so hasCacheableAssets
        // reports false for them.
        if (adFrameIdx >= 0 && adFrameIdx < adFrameData.size()) {
            AdFrameData adFrameData =
                    ((AdFrameData)this.adFrameData.get(adFrameIdx));
            return adFrameData.getCacheableAssetUrls();
        }
        return Collections.emptyList();
    }

    public boolean hasCacheableAssets(int adFrameIdx) {
        return !getCacheableAssetUrls(adFrameIdx).isEmpty();
    }

    public String getCurrentAdGuid() {
        // Reads the GUID from the ad unit's frame list, not from adFrameData; both share the same
        // indexing.
        AdFrame adFrame = adUnit.adFrames.get(currentAdFrameIdx);

        return adFrame.adGuid;
    }

    public String getPreRenderResponseString() {
        return preRenderResponseString;
    }

    public void setPreRenderResponseString(String preRenderResponseString) {
        this.preRenderResponseString = preRenderResponseString;
    }

    public int getId() {
        return id;
    }

    public List<NativeAsset> getNativeAdAssets() {
        NativeAdInfo nativeAdInfo = adUnit.nativeAdInfo;

        // Without native ad info the result is an empty list rather than null.
        if (nativeAdInfo != null) {
            return nativeAdInfo.assets;
        }

        return Collections.emptyList();
    }

    public NativeAdInfo getNativeAdInfo() {
        return adUnit.nativeAdInfo;
    }

    public Viewability getViewability() {
        return viewability;
    }

    /*
     * VAST support
     */
    public VASTManager getVASTData() {
        return getVASTData(currentAdFrameIdx);
    }

    /**
     * Out-of-range indices are ignored and no frame's VAST data changes.
     */
    public void setVASTData(int adFrameIdx, VASTManager vastData) {
        if (adFrameIdx >= 0 && adFrameIdx < adFrameData.size()) {
            AdFrameData adFrameData =
                    ((AdFrameData)this.adFrameData.get(adFrameIdx));
            adFrameData.setVASTData(vastData);
        }
    }

    /**
     * An out-of-range index returns null.
     */
    public VASTManager getVASTData(int adFrameIdx) {
        if (adFrameIdx >= 0 && adFrameIdx < adFrameData.size()) {
            AdFrameData adFrameData =
                    ((AdFrameData)this.adFrameData.get(adFrameIdx));
            return adFrameData.getVASTData();
        }
        return null;
    }

    public VideoState getVideoState() {
        return getVideoState(currentAdFrameIdx);
    }

    public VideoState getVideoState(int adFrameIdx) {
        if (adFrameIdx >= 0 && adFrameIdx < adFrameData.size()) {
            AdFrameData adFrameData =
                    ((AdFrameData)this.adFrameData.get(adFrameIdx));
            return adFrameData.getVideoState();
        }

        return null;
    }

    /**
     * Stores into the current frame through the index-taking overload, so the same bounds rule
     * applies.
     */
    public void setVideoState(VideoState videoState) {
        setVideoState(currentAdFrameIdx, videoState);
    }

    public boolean getShouldCloseAdOnUserEngagement() {
        return shouldCloseAdOnUserEngagement;
    }

    public void setShouldCloseAdOnUserEngagement(boolean shouldCloseAdOnUserEngagement) {
        this.shouldCloseAdOnUserEngagement = shouldCloseAdOnUserEngagement;
    }

    public boolean isAdFrameTakeover() {
        if (getCurrentAdFormat().equals(AdFormatType.TAKEOVER)) {
            return true;
        }

        return false;
    }

    /**
     * Treats an expiration of 0 or less as never expiring; otherwise compares wall-clock
     * milliseconds, so with expiration 5000 the unit counts as expired from time 5000 on,
     * including exactly 5000.
     */
    public boolean isExpired() {
        AdUnit adUnit = this.adUnit;

        return adUnit.expiration > 0 && System.currentTimeMillis() >= adUnit.expiration;
    }

    public boolean isMraidAd() {
        return mraidAd;
    }

    public void setMraidAd(boolean mraidExpanded) {
        this.mraidAd = mraidExpanded;
    }

    /**
     * True when at least one frame allows caching, as CACHE_ONLY or CACHE_OR_STREAM, and also has
     * cacheable asset URLs; a frame with such a type but no URLs does not count, and an empty
     * frame list gives false.
     */
    public boolean isPrecachingEnabled() {
        AdUnit adUnit = this.adUnit;
        List<AdFrame> adFrames = adUnit.adFrames;

        for (int adFrame = 0; adFrame < adFrames.size(); adFrame++) {
            CachingType cachingType =
                    CachingType.fromInteger(adFrames.get(adFrame).cachingEnum);

            if (((CachingType.CACHE_ONLY).equals(cachingType) ||
                    (CachingType.CACHE_OR_STREAM).equals(cachingType)) &&
                    hasCacheableAssets(adFrame)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Narrower than isPrecachingEnabled: only CACHE_ONLY frames with cacheable URLs make it true,
     * so a unit whose frames are all CACHE_OR_STREAM gives false.
     */
    public boolean isPrecachingRequired() {
        AdUnit adUnit = this.adUnit;
        List<AdFrame> adFrames = adUnit.adFrames;

        for (int adFrame = 0; adFrame < adFrames.size(); adFrame++) {
            CachingType cachingType =
                    CachingType.fromInteger(adFrames.get(adFrame).cachingEnum);

            if ((CachingType.CACHE_ONLY).equals(cachingType) && hasCacheableAssets(adFrame)) {
                return true;
            }
        }

        return false;
    }

    public boolean isShowingFullScreenAd() {
        return showingFullScreenAd;
    }

    public void setShowingFullScreenAd(boolean isShowingFullScreenAd) {
        this.showingFullScreenAd = isShowingFullScreenAd;
    }

    /**
     * Holds both the instance lock and the stack lock; returns the newest state without removing
     * it, or null when the stack is empty.
     */
    public synchronized FlurryFullScreenViewState peekLastKnownViewState() {
        synchronized (viewStateStack) {
            if (viewStateStack.size() <= 0) {
                return null;
            }

            return viewStateStack.peek();
        }
    }

    /**
     * Removes and returns the newest state, or returns null on an empty stack instead of letting
     * pop throw NoSuchElementException.
     */
    public synchronized FlurryFullScreenViewState removeLastKnownViewState() {
        synchronized (viewStateStack) {
            if (viewStateStack.size() <= 0) {
                return null;
            }

            return viewStateStack.pop();
        }
    }

    /**
     * Like the other event methods, acts only on the current frame's AdFrameData.
     */
    public void resetEventFired(String eventName) {
        ((AdFrameData)adFrameData.get(currentAdFrameIdx)).resetEventFired(eventName);
    }

    /**
     * Out-of-range indices are ignored.
     */
    public void setCacheableAssetUrls(int adFrameIdx, List<String> cacheableAssetUrls) {
        if (adFrameIdx >= 0 && adFrameIdx < adFrameData.size()) {
            AdFrameData adFrameData =
                    ((AdFrameData)this.adFrameData.get(adFrameIdx));
            adFrameData.setCacheableAssetUrls(cacheableAssetUrls);
        }
    }

    public void setVideoState(int adFrameIdx, VideoState videoState) {
        if (adFrameIdx >= 0 && adFrameIdx < adFrameData.size()) {
            AdFrameData adFrameData =
                    ((AdFrameData)this.adFrameData.get(adFrameIdx));
            adFrameData.setVideoState(videoState);
        }
    }

    public void setEventFired(String eventName) {
        ((AdFrameData)adFrameData.get(currentAdFrameIdx)).setEventFired(eventName);
    }

    public void setEventLogged(String eventName) {
        ((AdFrameData)adFrameData.get(currentAdFrameIdx)).setEventLogged(eventName);
    }

    public HashMap<String, Object> getSnoopyLoggerParams() {
        return snoopyLoggerParams;
    }

    public void setSnoopyLoggerParams(HashMap<String, Object> snoopyLoggerParams) {
        this.snoopyLoggerParams = snoopyLoggerParams;
    }

    /**
     * Pushes the state unless it equals the current top, so repeated reports collapse: pushing A
     * then A leaves one entry, but A, B, A leaves three.
     */
    public void setLastKnownViewState(FlurryFullScreenViewState viewState) {
        synchronized (viewStateStack) {
            boolean pushVal = true;
            FlurryFullScreenViewState topViewState = null;

            if (viewStateStack.size() > 0) {
                // A null top is not compared, so the new state is pushed over it.
                if ((topViewState = viewStateStack.peek()) != null &&
                        topViewState.equals(viewState)) {
                    pushVal = false;
                }
            }

            if (pushVal) {
                viewStateStack.push(viewState);
            }
        }
    }

    public boolean shouldLogEvent(String eventName) {
        AdFrameData adFrameData = ((AdFrameData)this.adFrameData.get(currentAdFrameIdx));

        return adFrameData.shouldLogEvent(eventName);
    }

    /**
     * Returns the first entry whose capType is STREAM; a null list or a list with no STREAM entry
     * yields null.
     */
    public FrequencyCapResponseInfo getStreamFrequencyCapResponseInfo() {
        List<FrequencyCapResponseInfo> frequencyCapResponseInfoList = adUnit.frequencyCapResponseInfoList;
        if (frequencyCapResponseInfoList == null) {
            return null;
        }

        for (FrequencyCapResponseInfo frequencyCapResponseInfo : frequencyCapResponseInfoList) {
            if (FrequencyCapType.STREAM.equals(frequencyCapResponseInfo.capType)) {
                return frequencyCapResponseInfo;
            }
        }

        return null;
    }
}
