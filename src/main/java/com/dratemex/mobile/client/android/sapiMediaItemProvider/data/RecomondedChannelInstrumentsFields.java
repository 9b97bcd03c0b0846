package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

/**
 * The members of a recommended video's "instrument" object (the playlist instrumentation that
 * SapiMediaItem keeps) that the playlist beacons read; "context" and "algo" are the names the
 * instrument response declares.
 */
public enum RecomondedChannelInstrumentsFields {
    PLAYLIST_BUCKET("bucket"),
    PLAYLIST_POSITION("position"),
    PLAYLIST_CONTEXT("context"),
    PLAYLIST_SEED("seed"),
    ALGO("algo");

    private final String attributeName;

    RecomondedChannelInstrumentsFields(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeName() {
        return attributeName;
    }
}
