/*
 * Gathers a page's settings through chained setters, each returning this same page, and builds one
 * new unit for each build call from the context, placement and listener it is given.
 */
package com.cyratra.android;

/*
 * Plain stand-in for the content-recommendation ad SDK's classic page: holds the page settings and
 * builds units that fetch nothing.
 */

import android.content.Context;

import com.cyratra.android.listeners.TBLClassicListener;

import java.util.HashMap;
import java.util.Map;

public class TBLClassicPage {

    /**
     * Starts empty; setPageExtraProperties adds to it rather than replacing it.
     */
    private final Map<String, String> mPageExtraProperties = new HashMap<>();
    private String mPageUrl;
    private String mPageType;
    private String mUserId;

    public TBLClassicPage setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
        return this;
    }

    public TBLClassicPage setPageType(String pageType) {
        mPageType = pageType;
        return this;
    }

    public TBLClassicPage setPageExtraProperties(Map<String, String> properties) {
        // A null map changes nothing; otherwise entries are merged in, so repeated calls add up
        // and a later value replaces an earlier one for the same key.
        if (properties != null) {
            mPageExtraProperties.putAll(properties);
        }
        return this;
    }

    public TBLClassicPage setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public TBLClassicUnit build(Context context, String placement, String mode, int placementType, TBLClassicListener listener) {
        // Each call returns a new unit.
        return new TBLClassicUnit(context, placement, listener);
    }
}
