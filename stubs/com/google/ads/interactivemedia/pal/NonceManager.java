// Stand-in for the IMA Programmatic Access Library (PAL, an ad SDK that no build here serves): holds a nonce and
// takes the ad events (no ad server here: the events are only counted).
package com.google.ads.interactivemedia.pal;

public final class NonceManager {
    private final String nonce;
    private int impressions;
    private int clicks;

    NonceManager(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public void sendAdImpression() {
        impressions++;
    }

    public void sendAdClick() {
        clicks++;
    }

    public void sendPlaybackStart() {
    }

    public void sendPlaybackEnd() {
    }
}
