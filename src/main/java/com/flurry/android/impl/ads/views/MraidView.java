package com.flurry.android.impl.ads.views;

import android.content.Context;
import android.webkit.WebView;

/** The web view that shows an MRAID ad, placed inline in a page or as an interstitial. */
public class MraidView extends WebView {

    public enum PlacementType {
        INLINE,
        INTERSTITIAL
    }

    public MraidView(Context context) {
        super(context);
    }
}
