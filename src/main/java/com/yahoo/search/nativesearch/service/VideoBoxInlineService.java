/*
 * Implements the inline video-box service with no behavior. Each callback does nothing, and
 * isInitialized always reports false.
 */
package com.yahoo.search.nativesearch.service;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;
import com.yahoo.mobile.android.broadway.video.VideoBoxPagerAdapter;

public class VideoBoxInlineService implements IVideoBoxInlineService {
    /**
     * The inline-video flag is accepted but not stored, so either value gives the same inert
     * service.
     */
    public VideoBoxInlineService(boolean supportsInlineVideo) {
        // Nothing for now.
    }

    @Override
    public void onSetVideoFrame(FrameLayout view, int position, Context context, String videoUrl) {

    }

    @Override
    public void onDestroyAllPlayer() {

    }

    @Override
    public void onDestroyPlayer(int position) {

    }

    @Override
    public void onRemoveVideoView(int position) {

    }

    @Override
    public void onRemoveAllVideoView() {

    }

    @Override
    public boolean isInitialized() {
        // Always false; no player is ever set up, since createAutoManager and onSetVideoFrame are
        // empty.
        return false;
    }

    @Override
    public void setUrlListener(VideoBoxPagerAdapter.onUrlListener onUrlHandleAdapter) {

    }

    @Override
    public void onNavigationButton(int position, ImageView videoBoxIndexButton, ImageView videoBoxLeftButton, ImageView videoBoxRightButton, ImageView videoBoxPlayAllButton, ImageView videoBoxShareButton) {

    }

    @Override
    public void onPausePlayer(int position) {

    }

    @Override
    public void createAutoManager(Context context, String videoUrl, int position, boolean b) {

    }
}
