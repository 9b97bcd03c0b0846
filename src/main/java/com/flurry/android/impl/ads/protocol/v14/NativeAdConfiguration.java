/*
 * Carries the requested style numbers and asset names for a native ad; toString prints both lists,
 * one per line.
 */
package com.flurry.android.impl.ads.protocol.v14;

import java.util.List;

public class NativeAdConfiguration {
    public List<Integer> requestedStyles;
    public List<String> requestedAssets;
    @Override
    public String toString() {
        return "\n { \n requestedStyles " + this.requestedStyles + ",\n requestedAssets " + this.requestedAssets + "\n } \n ";
    }
}
