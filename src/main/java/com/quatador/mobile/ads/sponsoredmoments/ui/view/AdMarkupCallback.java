/*
 * Stores a web ad's page markup, which arrives asynchronously from a WebView script evaluation, in
 * the ad's debug-info map under "ad_markup". It then hands the whole map to the display view's
 * copyToClipboard. The markup is cut to a configured maximum length unless that limit is zero.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import android.webkit.ValueCallback;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class AdMarkupCallback implements ValueCallback {
    public final GAMAd gamAd;
    public final SMGAMDisplayAdView displayAdView;

    public AdMarkupCallback(GAMAd gamAd, SMGAMDisplayAdView displayAdView) {
        this.gamAd = gamAd;
        this.displayAdView = displayAdView;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String markup = (String) value;
        int stable = SMGAMDisplayAdView.$stable;
        int limit = SMAdManager.getInstance().getDebugInfoMarkupMaxLimit();
        GAMAd gamAd = this.gamAd;
        // A limit of zero means no cap. Otherwise, for example, a limit of 500 with a
        // 2,000-character result keeps only the first 500 characters.
        if (limit == 0) {
            Map debugInfo = gamAd.getDebugInfo$sponsoredmomentsad_release();
            if (debugInfo != null) {
                debugInfo.put("ad_markup", markup.toString());
            }
        } else {
            Map debugInfo = gamAd.getDebugInfo$sponsoredmomentsad_release();
            if (debugInfo != null) {
                debugInfo.put("ad_markup", StringsKt.take(markup.toString(), limit));
            }
        }

        HashMap<String, String> debugInfo = gamAd.getDebugInfo$sponsoredmomentsad_release();
        // The map is read again after the put, so the copied info includes the new markup entry.
        this.displayAdView.copyToClipboard(debugInfo);
    }

}
