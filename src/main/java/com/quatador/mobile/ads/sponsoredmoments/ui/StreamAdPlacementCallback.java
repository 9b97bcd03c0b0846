/*
 * Notified with a stream ad's position when that ad is hidden.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

public interface StreamAdPlacementCallback {

    void onAdHide(int position);
}
