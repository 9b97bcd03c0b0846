/*
 * Basic player controls: retry, pause, play, and error and location queries.
 */
package com.yahoo.mobile.client.android.yvideosdk.interfaces;

@Deprecated
public interface PlaybackInterface {

    void retry();

    boolean pause();

    boolean play();

    String getFatalErrorStatusCode();

    boolean hasLocation();
}
