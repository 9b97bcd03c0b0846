package com.yahoo.mobile.android.broadway.interfaces;

/**
 * Controls the visibility of an item's text.
 */
public interface ILightBoxTextVisibility {

    /**
     * Show or hide the item's text.
     */
    public void setItemTextVisibility(boolean visibility);
}
