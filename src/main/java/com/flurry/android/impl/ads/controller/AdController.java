/*
 * Holds the ad unit data for one ad request, grouped by section name, and picks one unit as
 * current; most methods simply forward to that current AdUnitData, so what they return depends on
 * which unit is selected. The constructors pick the starting unit, and setCurrentAdUnit later
 * switches to another unit in a named section. Each controller takes a new id from a static
 * counter, and compareTo orders controllers by that id. The diagnostics and internal error strings
 * are stored on the controller itself rather than on any ad unit.
 */
package com.flurry.android.impl.ads.controller;

import android.text.TextUtils;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.enums.AdFormatType;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;
import com.flurry.android.impl.ads.protocol.v14.FrequencyCapResponseInfo;
import com.flurry.android.impl.ads.protocol.v14.NativeAdInfo;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.vast.VASTManager;
import com.flurry.android.impl.ads.video.ads.VideoState;
import com.flurry.android.impl.ads.views.FlurryFullScreenViewState;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AdController implements Comparable<AdController> {

    /**
     * Shared by every controller; both constructors pre-increment it before reading, so the first
     * controller gets id 1, the next id 2, and so on.
     */
    public static int idCounter = 0;

    /**
     * Fixed at construction and used by compareTo, so controllers created earlier sort before
     * later ones.
     */
    public final int controllerId;

    // sectionsName -> list of ad unit data
    public ArrayListMultimap<String, AdUnitData> adUnitsBySection = new ArrayListMultimap<>();
    // current ad unit data
    public AdUnitData currentAdUnitData;

    // diagnostics description
    public String diagnostics;

    // internal error description
    public String internalError;

    public AdController(ArrayListMultimap<String, AdUnitData> adUnitsMap) {
        // The check runs before idCounter is touched, so a rejected map does not use up an id.
        if (adUnitsMap == null || adUnitsMap.size() == 0) {
            throw new IllegalArgumentException("Ad units map is empty. Cannot create ad controller.");
        }

        controllerId = ++idCounter;
        // Replaces the empty multimap from the field initializer with the caller's map reference.
        adUnitsBySection = adUnitsMap;

        // Takes index 0 of the first section the key set yields, then stops; which section that is
        // depends on the multimap's key iteration order, and that section's list must hold at
        // least one unit.
        for (String section: adUnitsBySection.keySet()) {
            List<AdUnitData> adUnitsData = adUnitsBySection.get(section);
            currentAdUnitData = adUnitsData.get(0);
            break;
        }
    }

    /**
     * Creates a controller for a single ad unit, stored under its ad space as section name.
     */
    public AdController(AdUnit adUnit) {
        // Unlike the map constructor, this one does no null or empty check before taking an id.
        controllerId = ++idCounter;
        AdUnitData adUnitData = new AdUnitData(adUnit);

        // The field-initialized empty multimap receives this single unit under adUnit.adSpace, so
        // getAllAdUnitSections then yields just that one section.
        adUnitsBySection.put(adUnit.adSpace, adUnitData);

        currentAdUnitData = adUnitData;
    }

    @Override
    public int compareTo(AdController another) {
        // Null is rejected explicitly instead of being ordered before or after other controllers.
        if (another == null) {
            throw new NullPointerException("another cannot be null");
        }
        // Compares rather than subtracting the ids; for ids 3 and 5, comparing 3 to 5 returns -1
        // and 5 to 3 returns 1.
        if (controllerId > another.controllerId) {
            return 1;
        } else if (controllerId < another.controllerId) {
            return -1;
        } else {
            return 0;
        }
    }

    public boolean canFireEvent(String frameId) {
        // From here on, most accessors forward to currentAdUnitData, so their results change after
        // setCurrentAdUnit selects a different unit.
        return currentAdUnitData.canFireEvent(frameId);
    }

    public void clearViewState() {
        currentAdUnitData.clearViewState();
    }

    public AdFormatType getAdFormatType() {
        return currentAdUnitData.getAdFormatType();
    }

    public AdFormatType getAdFormatType(int frameIdx) {
        return currentAdUnitData.getAdFormatType(frameIdx);
    }

    public AdFrame getAdFrameAtIndex(int frameIdx) {
        return currentAdUnitData.getAdFrameAtIndex(frameIdx);
    }

    public AdUnityAdLog getAdLog() {
        return currentAdUnitData.getAdLog();
    }

    public AdUnityAdLog getAdLog(String guid) {
        return currentAdUnitData.getAdLog(guid);
    }

    public String getAdSpace() {
        return currentAdUnitData.getAdSpace();
    }

    public AdUnit getAdUnit() {
        return currentAdUnitData.getAdUnit();
    }

    public AdUnitData getAdUnitData() {
        return currentAdUnitData;
    }

    public List<AdUnitData> getAdUnitDataForSection(String section) {
        // Reads straight from the section map, so it covers every unit in the section, not only
        // the current one.
        return adUnitsBySection.get(section);
    }

    public Set<String> getAllAdUnitSections() {
        // Returns the multimap's key set, with one entry per section supplied at construction.
        return adUnitsBySection.keySet();
    }

    public List<String> getCacheableAssetUrls() {
        return currentAdUnitData.getCacheableAssetUrls();
    }

    public List<String> getCacheableAssetUrls(int frameIdx) {
        return currentAdUnitData.getCacheableAssetUrls(frameIdx);
    }

    public AdFormatType getCurrentAdFormat() {
        return currentAdUnitData.getCurrentAdFormat();
    }

    public AdFrame getCurrentAdFrame() {
        return currentAdUnitData.getCurrentAdFrame();
    }

    public int getCurrentAdFrameIdx() {
        return currentAdUnitData.getCurrentAdFrameIdx();
    }

    public String getCurrentAdGuid() {
        return currentAdUnitData.getCurrentAdGuid();
    }

    public int getCurrentBinding() {
        return currentAdUnitData.getCurrentBinding();
    }

    public String getDiagnostics() {
        // Stored per controller, so switching the current ad unit does not change it.
        return diagnostics;
    }

    public int getId() {
        return controllerId;
    }

    public String getInternalError() {
        return internalError;
    }

    public List<NativeAsset> getNativeAdAssets() {
        return currentAdUnitData.getNativeAdAssets();
    }

    public NativeAdInfo getNativeAdInfo() {
        return currentAdUnitData.getNativeAdInfo();
    }

    public String getPreRenderResponseString() {
        return currentAdUnitData.getPreRenderResponseString();
    }

    public boolean getShouldCloseAdOnUserEngagement() {
        return currentAdUnitData.getShouldCloseAdOnUserEngagement();
    }

    public FrequencyCapResponseInfo getStreamFrequencyCapResponseInfo() {
        return currentAdUnitData.getStreamFrequencyCapResponseInfo();
    }

    public VASTManager getVASTData() {
        return currentAdUnitData.getVASTData();
    }

    public VASTManager getVASTData(int frameIdx) {
        return currentAdUnitData.getVASTData(frameIdx);
    }

    public VideoState getVideoState() {
        return currentAdUnitData.getVideoState();
    }

    public VideoState getVideoState(int frameIdx) {
        return currentAdUnitData.getVideoState(frameIdx);
    }

    public boolean hasCacheableAssets(int frameIdx) {
        return currentAdUnitData.hasCacheableAssets(frameIdx);
    }

    public boolean isAdFrameTakeover() {
        return currentAdUnitData.isAdFrameTakeover();
    }

    public boolean isExpired() {
        return currentAdUnitData.isExpired();
    }

    public boolean isMraidAd() {
        return currentAdUnitData.isMraidAd();
    }

    public boolean isPrecachingEnabled() {
        return currentAdUnitData.isPrecachingEnabled();
    }

    public boolean isPrecachingRequired() {
        return currentAdUnitData.isPrecachingRequired();
    }

    public boolean isShowingFullScreenAd() {
        return currentAdUnitData.isShowingFullScreenAd();
    }

    /**
     * Peek and remove both lock on this controller, so a peek and a remove made through it cannot
     * run at the same time.
     */
    public synchronized FlurryFullScreenViewState peekLastKnownViewState() {
        return currentAdUnitData.peekLastKnownViewState();
    }

    public synchronized FlurryFullScreenViewState removeLastKnownViewState() {
        return currentAdUnitData.removeLastKnownViewState();
    }

    public void resetEventFired(String frameId) {
        currentAdUnitData.resetEventFired(frameId);
    }

    public void setCacheableAssetUrls(int frameIdx, List<String> assetUrls) {
        currentAdUnitData.setCacheableAssetUrls(frameIdx, assetUrls);
    }

    public void setCurrentAdFrameIdx(int currentAdFrameIdx) {
        currentAdUnitData.setCurrentAdFrameIdx(currentAdFrameIdx);
    }

    public void setCurrentAdUnit(String section, int id) {
        // A null or empty section leaves the current unit unchanged.
        if (!TextUtils.isEmpty(section)) {
            List<AdUnitData> adUnitsData = adUnitsBySection.get(section);

            // Picks the first unit in that section whose id matches; for a section holding units
            // with ids 4 and 7, id 7 selects the second, and an id with no match keeps the current
            // unit.
            for (AdUnitData adUnitData : adUnitsData) {
                if (adUnitData.getId() == id) {
                    currentAdUnitData = adUnitData;
                    break;
                }
            }
        }
    }

    public void setDiagnostics(String diagnostics) {
        this.diagnostics = diagnostics;
    }

    public void setEventFired(String frameId) {
        currentAdUnitData.setEventFired(frameId);
    }

    public void setEventLogged(String frameId) {
        currentAdUnitData.setEventLogged(frameId);
    }

    public void setInternalError(String error) {
        // Like diagnostics, kept on the controller rather than forwarded to the current ad unit.
        internalError = error;
    }

    public void setLastKnownViewState(FlurryFullScreenViewState obj) {
        currentAdUnitData.setLastKnownViewState(obj);
    }

    public void setMraidAd(boolean isMraidAd) {
        currentAdUnitData.setMraidAd(isMraidAd);
    }

    public void setPreRenderResponseString(String preRenderAdData) {
        currentAdUnitData.setPreRenderResponseString(preRenderAdData);
    }

    public void setShouldCloseAdOnUserEngagement(boolean shouldCloseAdOnUserEngagement) {
        currentAdUnitData.setShouldCloseAdOnUserEngagement(shouldCloseAdOnUserEngagement);
    }

    public void setShowingFullScreenAd(boolean isShowingFullScreenAd) {
        currentAdUnitData.setShowingFullScreenAd(isShowingFullScreenAd);
    }

    public void setVASTData(int frameIdx, VASTManager vastData) {
        currentAdUnitData.setVASTData(frameIdx, vastData);
    }

    public void setVideoState(VideoState videoState) {
        currentAdUnitData.setVideoState(videoState);
    }

    public void setVideoState(int frameIdx, VideoState videoState) {
        currentAdUnitData.setVideoState(frameIdx, videoState);
    }

    public boolean shouldLogEvent(String frameId) {
        return currentAdUnitData.shouldLogEvent(frameId);
    }
}
