/*
 * A final subclass of SMWebView that adds no behaviour; its three constructors pass their
 * arguments unchanged to the matching parent constructors.
 */
package com.quatador.mobile.ads.sponsoredmoments.impl.ads.views;

import android.content.Context;
import android.util.AttributeSet;

public final class YahooAdWebView extends SMWebView {

    public YahooAdWebView(Context context) {
        super(context);
    }

    public YahooAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YahooAdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

}
