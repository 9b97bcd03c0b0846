/*
 * Extends the native ad unit implementation to customise click handling. notifyClicked posts a
 * redirect action through the action handler when a click URL exists, or otherwise builds click
 * parameters and fires a click event. buildClickParams encodes position, display type and asset id
 * into AD_POSN and merges extra parameters. fireClickEvent accumulates parameters into
 * clickParams, may launch a tile ad activity, and posts EV_CLICKED through the ad's controller.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import android.text.TextUtils;

import com.flurry.android.impl.ads.AdAction;
import com.flurry.android.impl.ads.AdEvent;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.LegacyCommand;
import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.controller.AdUnitData;
import com.flurry.android.impl.ads.enums.AdActionType;
import com.flurry.android.impl.ads.enums.AdEventType;
import com.flurry.android.impl.ads.internal.YahooNativeAdUnitImpl;
import com.flurry.android.impl.ads.util.AdEventUtil;
import com.flurry.android.impl.ads.util.LaunchUtils;
import com.flurry.android.internal.AdParams;
import com.flurry.android.internal.YahooNativeAdAsset;

import java.util.HashMap;
import java.util.Map;

/**
 * SM Native Ad Unit class.
 */
public class YahooNativeSMAdUnit extends YahooNativeAdUnitImpl {
    public final AdUnitData adUnitData;
    public final IAdObject adObject;
    public final String adUnitName;
    public final boolean presentAllowed;
    /**
     * Created lazily on the first fireClickEvent and merged on every click, so keys from earlier
     * clicks persist unless a later click overwrites them.
     */
    public HashMap clickParams;

    public YahooNativeSMAdUnit(AdUnitData adUnitData, IAdObject adObject, String adUnitName, Boolean presentAllowed) {
        super(adUnitData, adObject, adUnitName);
        this.adUnitData = adUnitData;
        this.adObject = adObject;
        this.adUnitName = adUnitName;
        // The Boolean argument is auto-unboxed here, so passing null throws NullPointerException.
        this.presentAllowed = presentAllowed;
    }

    @Override
    public void notifyClicked(final AdParams adParams) {
        if (!TextUtils.isEmpty(getClickUrlForFlurry())) {
            // Redirect through an ad action when a click url is present.
            HashMap params = buildClickParams(adParams);
            // "url" is added after the parameters are built, so it overrides any "url" supplied
            // through the additional parameters.
            params.put("url", getClickUrlForFlurry());
            AdEvent event = new AdEvent(AdEventType.EV_CLICKED, params, this.adObject.getAdContext(), this.adObject, this.adObject.getAdController());
            AdAction action = new AdAction(AdActionType.AC_PROCESS_REDIRECT, params, event);
            LegacyCommand command = new LegacyCommand(action);
            FlurryAdModuleInternal.getInstance().getActionHandler().performCommand(command, 0);
        } else {
            // The view is hidden when presenting is allowed or the caller asked not to present;
            // otherwise the click event is fired without hiding it.
            if (presentAllowed || adParams.isDoNotPresent()) {
                fireClickEvent(buildClickParams(adParams), true);
            } else {
                fireClickEvent(buildClickParams(adParams), false);
            }
        }
    }

    /**
     * Builds the HashMap of Click Params.
     *
     */
    public final HashMap buildClickParams(AdParams adParams) {
        StringBuilder sbPosition = new StringBuilder();
        // For position 4 in a carousel at carousel position 2 with an assetId asset "abc", this
        // builds "pp=m,pi=4,st=c,si=2,sa=abc".
        sbPosition.append("pp=m,pi=");
        sbPosition.append(adParams.getPosition());
        if (adParams.getAdDisplay() == AdParams.AdDisplay.CAROUSEL) {
            // The carousel segment is appended only for a non-null, non-negative carousel
            // position; pencil display always appends its marker.
            if (adParams.getCarouselPosition() != null && adParams.getCarouselPosition() >= 0) {
                sbPosition.append(",st=c,si=");
                sbPosition.append(adParams.getCarouselPosition());
            }
        } else if (adParams.getAdDisplay() == AdParams.AdDisplay.PENCIL) {
            sbPosition.append(",st=p");
        }

        YahooNativeAdAsset adAsset = getAsset("assetId");
        if (adAsset != null) {
            sbPosition.append(",sa=");
            sbPosition.append(adAsset.getValue());
        }
        HashMap hashMap = new HashMap();
        hashMap.put("AD_POSN", sbPosition.toString());
        if (adParams.isDoNotPresent()) {
            hashMap.put("doNotPresent", "true");
        }
        if(isTileAd()){
            hashMap.put("AD_PS", String.valueOf(3));
        }
        Map<String, String> additional = adParams.getAdditionalParamsMap();
        // Additional parameters are merged last, so they override AD_POSN, doNotPresent or AD_PS
        // when they use the same keys.
        if (!additional.isEmpty()) {
            hashMap.putAll(additional);
        }
        return hashMap;
    }

    /**
     * Fire the click event of an ad to Flurry for handling of click.
     *
     */
    public final void fireClickEvent(HashMap params, final boolean hideView) {

        if (clickParams == null) {
            clickParams = new HashMap();
        }

        // params is copied into clickParams before hide_view is added, so hide_view is never
        // stored there.
        clickParams.putAll(params);
        // The static impression is logged after the click is recorded and before the event is
        // posted.
        processLogStaticImpressionAfterClicked();

        if (hideView) {
            params.put("hide_view", "true");
        }

        if (isTileAd()) {
            // Open cover page ad for tile ads when there is no click Url.
            boolean isSuccess = LaunchUtils.launchTileAdActivity(this.adObject.getAdContext(), this.adObject.getId());
            // A successful tile launch sets hide_view even when the caller passed hideView as
            // false.
            if (isSuccess) {
                params.put("hide_view", "true");
            }
        }

        AdEventType adEventType = AdEventType.EV_CLICKED;
        // This unit is recorded as the controller's current ad unit before the click event is
        // posted with the same controller.
        this.adObject.getAdController().setCurrentAdUnit(this.adUnitName, this.adUnitData.getId());
        AdEventUtil.postEvent(adEventType, params, this.adObject.getAdContext(),
                this.adObject, this.adObject.getAdController(), 0);
    }
}
