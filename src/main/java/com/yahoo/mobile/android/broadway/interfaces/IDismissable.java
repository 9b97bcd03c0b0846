package com.yahoo.mobile.android.broadway.interfaces;

/**
 * Indicator that the view should be hidden when the user makes this action.
 */
public interface IDismissable {

    /**
     * Close or hide the view from the user.
     */
    public void close();
}
