package com.yahoo.mobile.client.android.abu.core.fragment;

/**
 * An interface for listening page selected/unselected event.
 */
public interface PageSwipeListener {
    /**
     * Called when the page becomes the selected one.
     */
    void onPageIn();
    /**
     * Called when another page replaces this one.
     */
    void onPageOut();
}
