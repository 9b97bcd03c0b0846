package com.flurry.android.impl.ads.protocol.v14;

/**
 * What a frequency cap of the ad response counts: views of the ad in the stream.
 */
public enum FrequencyCapType {
    STREAM
}
