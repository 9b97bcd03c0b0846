package com.yahoo.mobile.client.android.abu.core.fragment;

/**
 * Use this interface for views which should be scrolled to top when reselected.
 *
 */
public interface ReselectablePage {
    /**
     * Called when the page is selected again.
     */
    void scrollToTop();
}
