/*
 * Accepts or rejects one ad unit by checking that its needed assets are present and well formed,
 * then asking AdBlockManager whether the ad should be blocked.
 */
package com.flurry.android.impl.ads.internal.filter;

import com.flurry.android.impl.ads.internal.AdBlockManager;
import com.flurry.android.internal.YahooNativeAdUnit;

/**
 * Performs a basic filter check for essential assets.
 * Checks for headline, summary, LREC, URLs
 */
public class BasicAdFilter implements AdFilter {
    @Override
    public boolean filter(YahooNativeAdUnit adUnit) {
        if (adUnit == null) {
            return false;
        }

        final String rect = adUnit.getLRECAdMarkUp();
        // An ad carrying LREC markup skips the headline, summary and URL checks, so only the block
        // check applies to it.
        if (rect != null && !rect.isEmpty()) {
            return !AdBlockManager.getInstance().shouldBlock(adUnit);
        }

        String s = adUnit.getHeadline();
        if (s == null || s.length() == 0) {
            return false;
        }

        s = adUnit.getSummary();
        if (s == null || s.length() == 0) {
            return false;
        }

        s = adUnit.getShowURLFormat();
        if (s != null && s.length() != 0) {
            if (!(s.startsWith("http://") || s.startsWith("https://"))) {
                return false;
            }
        }

        s = adUnit.getClickURLFormat();
        if (s == null || s.length() == 0) {
            return false;
        } else {
            if (!(s.startsWith("http://") || s.startsWith("https://"))) {
                return false;
            }
        }

        return !AdBlockManager.getInstance().shouldBlock(adUnit);
    }
}
