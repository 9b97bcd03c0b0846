package com.yahoo.mobile.client.android.yvideosdk.ui;

/**
 * An app's own overlays for a presentation's player states, handed over with
 * {@code VideoPresentation.provideExtendedOverlays}: before play, paused, completed, error, and the
 * one shown over the video while it plays.
 */
public abstract class YExtendedOverlayProvider {

    public abstract YCustomOverlay getCustomPreVideoOverlay();

    public abstract YCustomOverlay getCustomPausedVideoOverlay();

    public abstract YCustomOverlay getCustomCompletedVideoOverlay();

    public abstract YCustomOverlay getCustomErrorVideoOverlay();

    public abstract YCustomOverlay getCustomPlayVideoOverlay();
}
