/*
 * Holds one shared instance that passes cookie, partner id, user agent and API key calls on to a
 * SnoopyHelper, and turns display-type strings into integer constants. getInstance creates the
 * instance lazily on first use. The helper field starts out null, so setSnoopyHelper must run
 * before getA1Cookie, getA3Cookie, getBCookie, getPartnerId, getUserAgent or setApiKey; each of
 * these dereferences the helper directly and would throw a NullPointerException otherwise.
 * setAdServerUrl works apart from the helper and writes into the shared ad settings.
 */
package com.flurry.android.internal;

import com.flurry.android.impl.ads.FlurryAdInternalSettings;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.snoopy.SnoopyHelper;

/**
 * Internal entry point that holds the SnoopyHelper.
 */
public class FlurryInternal {

    public static final String D_TYPE_SINGLE = "single";
    public static final String D_TYPE_CAROUSEL = "carousel";
    public static final String D_TYPE_ROTATOR = "rotator";
    /**
     * parseDisplayType accepts this spelling as well as the one above, and both give
     * DISPLAY_TYPE_ROTATOR.
     */
    public static final String D_TYPE_ROTATER = "rotater";
    public static final String D_TYPE_FULLPAGE = "fullpage";

    public static FlurryInternal instance = null;

    public SnoopyHelper snoopyHelper;

    /** All unknown values are this. */
    public static final int DISPLAY_TYPE_UNKNOWN = 0;

    /** Simple banner */
    public static final int DISPLAY_TYPE_SINGLE = 1;

    /** Carousel ad unit */
    public static final int DISPLAY_TYPE_CAROUSEL = 2;

    /** Rotating display within the ad slot */
    public static final int DISPLAY_TYPE_ROTATOR = 3;

    /** Full page ad */
    public static final int DISPLAY_TYPE_FULLPAGE = 4;

    /** default does not implies anything about layout**/
    public static final int LAYOUT_TYPE_NONE = 0;

    public static final int MEDIA_TYPE_DEFAULT_IMAGE = 100;
    public static final int MEDIA_TYPE_DEFAULT_NONE = 101;
    public static final int MEDIA_TYPE_VIDEO = 102;

    /**
     * Synchronized on the class, so threads that call this at the same moment cannot each build
     * their own instance.
     */
    public static synchronized FlurryInternal getInstance() {
        if (instance == null) {
            instance = new FlurryInternal();
        }
        return instance;
    }

    /**
     * Each check calls equals on the constant, so a null s matches nothing and gives
     * DISPLAY_TYPE_UNKNOWN. Matching is case-sensitive: "Carousel" also gives
     * DISPLAY_TYPE_UNKNOWN, while "carousel" gives 2.
     */
    public static int parseDisplayType(String s) {
        if (D_TYPE_SINGLE.equals(s)) {
            return DISPLAY_TYPE_SINGLE;
        }
        if (D_TYPE_CAROUSEL.equals(s)) {
            return DISPLAY_TYPE_CAROUSEL;
        }
        if (D_TYPE_ROTATOR.equals(s) || D_TYPE_ROTATER.equals(s)) {
            return DISPLAY_TYPE_ROTATOR;
        }
        if (D_TYPE_FULLPAGE.equals(s)) {
            return  DISPLAY_TYPE_FULLPAGE;
        }
        return DISPLAY_TYPE_UNKNOWN;
    }

    public static int parseUnitLayoutType(String s) {
        // layout types are not parsed; always none
        return LAYOUT_TYPE_NONE;
    }

    public String getA1Cookie() {
        return getSnoopyHelper().getA1Cookie();
    }

    public String getA3Cookie() {
        return getSnoopyHelper().getA3Cookie();
    }

    public String getBCookie() {
        return getSnoopyHelper().getBCookie();
    }

    public String getPartnerId() {
        return getSnoopyHelper().getPartnerId();
    }

    public SnoopyHelper getSnoopyHelper() {
        return snoopyHelper;
    }

    public String getUserAgent() {
        return getSnoopyHelper().getUserAgent();
    }

    /**
     * Overrides the ad server url and the ad log url.
     * @param url set the ad server address to use
     */
    public void setAdServerUrl(String url) {
        // The same url overrides both the ad server address and the ad log address.
        FlurryAdInternalSettings.getInstance().setOverrideAdServerUrl(url);
        FlurryAdInternalSettings.getInstance().setOverrideAdLogUrl(url);
    }

    public void setApiKey(String apiKey) {
        getSnoopyHelper().setApiKey(apiKey);
    }

    public void setSnoopyHelper(SnoopyHelper snoopyHelper) {
        Flog.p(5, FlurryInternal.class.getCanonicalName(), "Setting SnoopyHelper - " + snoopyHelper);
        this.snoopyHelper = snoopyHelper;
    }

}
