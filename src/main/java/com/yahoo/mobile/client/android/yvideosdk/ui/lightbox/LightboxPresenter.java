/*
 * Presenter for the lightbox screen that sits between an injected LightboxModel and LightboxView,
 * shared within the lightbox activity scope. Lifecycle calls are forwarded from outside: onCreate
 * sets up the view and registers a model callback, onResume asks the model for related videos, and
 * onDestroy tears down the model and then the view. Data flows from model to view only through
 * that callback, and the model asks the view whether a next video exists. Control,
 * picture-in-picture, configuration and layout calls pass straight to the view.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import android.content.res.Configuration;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.component.LightboxActivityScope;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import java.util.List;

import javax.inject.Inject;

@LightboxActivityScope
public class LightboxPresenter {

    private final LightboxModel lightboxModel;
    private final LightboxView lightboxView;

    @Inject
    public LightboxPresenter(LightboxModel lightboxModel, LightboxView lightboxView) {
        this.lightboxModel = lightboxModel;
        this.lightboxView = lightboxView;
    }

    public void onCreate() {
        lightboxView.onCreate();

        // The model can reach the view only through this callback, so model events sent before
        // onCreate registers it have nowhere to go.
        lightboxModel.registerCallback(new LightboxModel.Callback() {

            @Override
            public boolean hasNextVideo() {
                return lightboxView.hasNextVideo();
            }

            @Override
            public void onVideosUpdated(List<SapiMediaItem> videos) {
                lightboxView.addVideos(videos);
            }

            @Override
            public void onPlayCurrentVideo(String currentId) {
                playCurrentVideo(currentId);
            }

            @Override
            public void onPlayNextVideo(String nextId) {
                playNextVideo(nextId);
            }
        });
    }

    public void onResume() {
        // Runs on every resume, so related videos are requested again each time the screen returns
        // to the foreground.
        lightboxModel.fetchRelatedVideos();
    }

    public void onDestroy() {
        lightboxModel.onDestroy();
        lightboxView.onDestroy();
    }

    public void showControls() {
        lightboxView.showControls();
    }

    public void hideControls() {
        lightboxView.hideControls();
    }

    public void onUserLeave() {
        lightboxView.onUserLeave();
    }

    public void onPipModeChanged(boolean isPipMode) {
        lightboxView.onPipModeChanged(isPipMode);
    }

    public void playCurrentVideo(String currentId) {
        lightboxView.playCurrentVideo(currentId);
    }

    public void playNextVideo(String nextId) {
        lightboxView.playNextVideo(nextId);
    }

    @Nullable
    public VideoPresentation getPipPresentation() {
        return lightboxView.getPipPresentation();
    }

    public void onConfigurationChanged(Configuration configuration) {
        lightboxView.onConfigurationChanged(configuration);
    }

    @LayoutRes
    public int getViewLayout() {
        return lightboxView.getViewLayout();
    }
}
