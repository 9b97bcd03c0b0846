/*
 * Shows an end-card web page in a WebView added to the overlay container, and records an end-card
 * impression on the native ad unit each time inflateIn runs. Navigation from the page goes through
 * EndCardWebViewClient, which handles two kinds of URL. A tel: link becomes a call action, and an
 * http link that matches no blacklist pattern becomes the ad's click URL; in both cases the
 * controller is told about the click. Any other URL, including a blacklisted one, loads in the
 * WebView as usual.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.flurry.android.impl.ads.internal.YahooNativeAdUnitImpl;
import com.quatador.mobile.ads.sponsoredmoments.impl.ads.views.YahooAdWebView;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.WebViewClientSwazzledHooks;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Overlay that displays an end card webpage.
 * Overlays should call notifyClicked in the VideoNativeAdController when appropriate (ex. the user clicked the CTA)
 */
public final class DefaultPostPlayCardOverlay extends VideoAdOverlay {
    public final VideoNativeAdController videoController;

    public DefaultPostPlayCardOverlay(VideoNativeAdController videoController) {
        this.videoController = videoController;
    }

    @Override
    public void inflateIn(FrameLayout container) {
        final Context context = container.getContext();
        final WebView endCardWebView = new YahooAdWebView(context);
        endCardWebView.setWebViewClient(new EndCardWebViewClient());

        container.addView(endCardWebView);
        endCardWebView.loadUrl(videoController.getNativeAdUnit().getVideoSection().getVideoEndCardUrl());
        YahooNativeAdUnit nativeAdUnit = videoController.getNativeAdUnit();
        if (nativeAdUnit != null) {
            HashMap<String, String> params = new HashMap<>(1);
            // The single parameter tags this impression as the end-card view, and each inflateIn
            // call sends another one.
            params.put("$(impr_label)", "endcard_view");
            nativeAdUnit.processEndCardImpression(params);
        }
    }

    public final class EndCardWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            return handleUrl(url);
        }

        /**
         * Newer platform versions call this overload with a request object, and it hands the URL
         * to the same logic as the string overload.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl().toString());
        }

        /**
         * Returning true tells the WebView the URL was handled here and must not load, while false
         * lets the WebView navigate to it.
         */
        public boolean handleUrl(String url) {
            if (url.startsWith("tel:")) {
                String phoneNumber = null;
                if (url.startsWith("tel:")) {
                    // This drops the four-character scheme, so tel:123 gives the number 123.
                    phoneNumber = url.substring(4);
                }

                YahooNativeAdUnitImpl.CallToActionSectionImpl callToAction
                        = new YahooNativeAdUnitImpl.CallToActionSectionImpl("call", null, phoneNumber, null);
                videoController.getNativeAdUnit().setCallToActionSection(callToAction);
                videoController.notifyClicked();
                return true;
            } else if (url.contains("http")) {
                String[] blacklistPatterns = videoController.getNativeAdUnit().getVideoSection().getVideoEndCardBlacklist();
                if (blacklistPatterns != null && blacklistPatterns.length > 0) {
                    for (String blacklist : blacklistPatterns) {
                        Pattern pattern = Pattern.compile(blacklist);
                        Matcher matcher = pattern.matcher(url);
                        // find() matches anywhere in the URL, so a pattern /ads/ blocks any URL
                        // with that path segment; a blocked URL returns false and opens inside the
                        // end card instead of counting as a click.
                        if (matcher.find()) {
                            return false;
                        }
                    }
                }
                videoController.getNativeAdUnit().setClickUrlForFlurry(url);
                videoController.notifyClicked();
                return true;
            }
            return false;
        }
    }

}
