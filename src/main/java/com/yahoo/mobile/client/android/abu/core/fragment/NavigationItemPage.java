package com.yahoo.mobile.client.android.abu.core.fragment;

/**
 * There are some common behaviors that a page in navigation tab should have, ex:
 *  - decide if need keeping screen on
 *  - handle when click on the navigation again
 * This interface make it easier to manage different pages in one activity.
 *
 */
public interface NavigationItemPage extends VisibilityChangePage {
    /**
     * Should keep screen on when this navigation page is selected.
     */
    boolean shouldKeepScreenOn();

    /**
     * Called when the navigation item of this page is selected again.
     */
    void onNavigationReselected();
}
