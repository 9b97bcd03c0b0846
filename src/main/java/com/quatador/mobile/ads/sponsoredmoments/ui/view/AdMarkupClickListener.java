/*
 * Handles a click for a display ad by looking for a WebView inside the ad view and asking it for
 * the page's full HTML, which AdMarkupCallback later stores and copies. When no WebView exists or
 * the lookup throws, a placeholder or error text goes into the debug map's "ad_markup" entry and
 * the map is copied at once. In every case the target view is hidden.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import java.util.Map;

public final class AdMarkupClickListener implements View.OnClickListener {
    public final AdManagerAdView adView;
    public final GAMAd gamAd;
    public final SMGAMDisplayAdView displayAdView;
    public final View targetView;

    public AdMarkupClickListener(AdManagerAdView adView, GAMAd gamAd, SMGAMDisplayAdView displayAdView, View targetView) {
        this.adView = adView;
        this.gamAd = gamAd;
        this.displayAdView = displayAdView;
        this.targetView = targetView;
    }

    @Override
    public final void onClick(View v) {
        AdManagerAdView adView = this.adView;
        GAMAd gamAd = this.gamAd;
        SMGAMDisplayAdView displayAdView = this.displayAdView;
        View targetView = this.targetView;

        int stable = SMGAMDisplayAdView.$stable;

        try {
            WebView webView = MiscUtils.findWebViewInViewGroup(adView);
            if (webView != null) {
                // Evaluation is asynchronous, so the copy happens later in the callback, after the
                // finally block has already hidden the target view.
                webView.evaluateJavascript("document.documentElement.outerHTML", new AdMarkupCallback(gamAd, displayAdView));
            } else {
                Map debugInfo = gamAd.getDebugInfo$sponsoredmomentsad_release();
                if (debugInfo != null) {
                    debugInfo.put("ad_markup", "No ad markup found");
                }

                displayAdView.copyToClipboard(gamAd.getDebugInfo$sponsoredmomentsad_release());
            }
        } catch (Exception exception) {
            exception.toString();
            Map debugInfo = gamAd.getDebugInfo$sponsoredmomentsad_release();
            if (debugInfo != null) {
                // The exception's string form, its class name plus message, is appended to the
                // error text.
                debugInfo.put("ad_markup", "Error on getting ad markup: " + exception);
            }

            displayAdView.copyToClipboard(gamAd.getDebugInfo$sponsoredmomentsad_release());
        } finally {
            targetView.setVisibility(View.GONE);
        }

    }

}
