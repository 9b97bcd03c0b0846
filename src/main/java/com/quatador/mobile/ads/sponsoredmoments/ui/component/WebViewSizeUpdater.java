package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.widget.FrameLayout;

// helper runnable used to update the size of the display ad and apply the change to the display ad web view
public final class WebViewSizeUpdater implements Runnable {
    /**
     * Width and height are given in dp and converted to pixels when the task runs.
     */
    public final SMDisplayAdWebView webView;
    public final int width;
    public final int height;

    public WebViewSizeUpdater(SMDisplayAdWebView webView, int width, int height) {
        this.webView = webView;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // The result is truncated, not rounded: 300 dp at density 2.75 gives 825 px, and 301 dp
        // gives 827 px rather than 828.
        int scaledWidth = (int) (width * webView.getResources().getDisplayMetrics().density);
        int scaledHeight = (int) (height * webView.getResources().getDisplayMetrics().density);
        // Replaces the layout params with new FrameLayout params, so any margins or gravity set
        // before are lost.
        webView.setLayoutParams(new FrameLayout.LayoutParams(scaledWidth, scaledHeight));
    }
}
