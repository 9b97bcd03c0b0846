/*
 * Callbacks that a video controller fires into instrumentation as playback moves through its
 * lifecycle: view preparation, user and programmatic play, volume and caption changes, content
 * switches, video and ad session starts, uuid fetches and video end. Content and ad sessions are
 * handed over through separate setters, and several session callbacks carry the media item, a uuid
 * and the default analytics parameter map.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

import java.util.Map;

public interface VideoControllerInstrumentationEventsListener {

    void setContentSession(YVideoInstrumentationSession contentSession);

    void setAdSession(YVideoInstrumentationSession adSession);

    void onViewPrepared();

    void onUserRequestedPlay();

    void onPlayCalled();

    void onVolumeChange(int newState);

    void onCaptionsToggle(boolean isEnabled);

    void onContentChanged(boolean isFirstVideo, boolean isAutoplaying);

    void onVideoEnded(boolean isAd);

    void onToolboxInitialized(final long endTime);

    void onUpdateDefaultParamsWithoutVideoInfo(Map<SnoopyManager.Params, Object> defaultOmniData);

    void onNewVideoSession(MediaItem mediaItem, String uuid, Map<SnoopyManager.Params, Object> defaultOmniData);

    void onStartOrResumeVideoSession(MediaItem mediaItem, String uuid, Map<SnoopyManager.Params,
                                     Object> defaultOmniData, final long startTime);

    void onStartNewAdSession(MediaItem mediaItem, String uuid, Map<SnoopyManager.Params, Object> defaultOmniData);

    void onLoadNewVideo();

    void onUuidFetchReturned();

    void onVideoInfoNotAvailable();
}
