package com.quatador.mobile.ads.sponsoredmoments.panorama;

/**
 * Listener for scroll changes of the panorama horizontal scroll view. It is implemented by Panorama,
 * which receives the current horizontal scroll position.
 */
public interface IHorizontalScrollViewListener {
    /**
     * x is the scroll view's current getScrollX value, in pixels.
     */
    void onScrollChanged(int x);
}
