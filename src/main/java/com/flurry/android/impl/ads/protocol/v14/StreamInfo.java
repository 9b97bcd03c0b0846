/*
 * Tracks an ad id, its last event name and a rendered time kept as a long; toString prints all
 * three.
 */
package com.flurry.android.impl.ads.protocol.v14;

public class StreamInfo {
    public String adId;
    public String lastEvent;
    public long renderedTime;

    @Override
    public String toString() {
        return "\n { \n adId " + this.adId + ",\n lastEvent " + this.lastEvent + ",\n renderedTime " + this.renderedTime + "\n } \n";
    }

}
