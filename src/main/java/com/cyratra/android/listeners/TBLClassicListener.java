package com.cyratra.android.listeners;

/*
 * Plain stand-in for the content-recommendation ad SDK's classic unit listener: every callback does
 * nothing by default.
 */

public class TBLClassicListener {

    public void onAdReceiveSuccess() {
    }

    public void onAdReceiveFail(String error) {
    }

    /**
     * @deprecated kept in the form the callers override.
     * @return true to let the unit open the clicked item itself.
     */
    @Deprecated
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
        return true;
    }
}
