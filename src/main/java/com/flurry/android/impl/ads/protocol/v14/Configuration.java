/*
 * Holds an asset URL string and three integer limits whose units appear only in their names;
 * toString prints all four, one per line.
 */
package com.flurry.android.impl.ads.protocol.v14;

public class Configuration {
    public String sdkAssetUrl;
    public int cacheSizeMb;
    public int maxAssetSizeKb;
    public int maxBitRateKbps;
    @Override
    public String toString() {
        return "\n { \n" + "sdkAssetUrl " + this.sdkAssetUrl + ",\n cacheSizeMb " + this.cacheSizeMb + ",\n maxAssetSizeKb " + this.maxAssetSizeKb + ",\n maxBitRateKbps " + this.maxBitRateKbps + "\n } \n";
    }

}
