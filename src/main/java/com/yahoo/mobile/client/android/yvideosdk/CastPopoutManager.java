/*
 * Manages a pop-out video presentation whose playback is handed to a CastManager instead of
 * playing locally. push and swap load a toolbox into a CastVideoPresentation, label it, show its
 * overlay and start casting; they then pause the local toolbox and refresh the auto-play managers.
 * startCasting takes session identifiers and caption state from the presentation's main sink and
 * forwards them to the CastManager, while the stop, pop and dismiss methods disconnect and tear
 * the presentation down. Cast events come back through CastPopoutCallback, and activity pause and
 * resume reach the CastManager after the base class handles them.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.VideoInstrumentationManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManagerRegistry;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.CastVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;
import com.yahoo.mobile.client.android.yvideosdk.util.TextUtil;

import javax.inject.Inject;
import javax.inject.Singleton;

@Deprecated
@Singleton
public class CastPopoutManager extends PopOutManager {

    private CastManager castManager;

    @Inject
    @SuppressWarnings("WeakerAccess")
    public CastPopoutManager(Context context, AutoPlayManagerRegistry autoPlayManagerRegistry,
                             CastManager castManager, FeatureManager featureManager) {
        super(context, autoPlayManagerRegistry, featureManager);
        this.castManager = castManager;
    }

    @Override
    protected boolean shouldAutoPlay(VideoPresentation videoPresentation) {
        return false;
    }

    @Override
    protected void attachPresentation(String vId, final boolean playOnLoad,
                                      final int videoScaleType, FrameLayout container) {
        // Replaces whatever presentation is currently held; the callback routes cast start, stop
        // and after-cast events back to this manager.
        popOutPresentation = new CastVideoPresentation(currentActivity, vId, playOnLoad, container,
                new CastPopoutCallback());
        popOutPresentation.setVideoScaleType(videoScaleType);
    }

    @Override
    public void push(YVideoToolbox toolbox) {
        // playOnLoad is always true here, unlike in swap, which forwards the caller's value.
        createPopOutPresentation(toolbox, true);
        popOutPresentation.push(toolbox);
        popOutPresentation.getContainer().setContentDescription(toolbox.getTitle());
        popOutPresentation.setTitle(TextUtil.decodeHTML(toolbox.getTitle()));
        YVideoInfo videoInfo = toolbox.getVideoInfo();
        // Only a SapiMediaItem supplies a thumbnail URL here; any other media item leaves the
        // poster unset.
        if (videoInfo != null && videoInfo.getMediaItem() != null && videoInfo.getMediaItem() instanceof SapiMediaItem) {
            popOutPresentation.setPosterUrl(((SapiMediaItem) videoInfo.getMediaItem()).getThumbnailUrl());
        }
        popOutPresentation.showOverlay();
        // startCasting needs the presentation, its player and its main sink, which the steps above
        // have just set up. The local toolbox is paused afterwards so it does not keep playing
        // alongside the cast.
        startCasting();
        toolbox.pause();

        updateAutoPlayManagers();
    }

    @Override
    protected void swap(YVideoToolbox toolbox, final boolean playOnLoad) {
        // A null toolbox is ignored. Otherwise swap follows the same steps as push, except that no
        // poster URL is set.
        if (toolbox == null) return;

        createPopOutPresentation(toolbox, playOnLoad);
        popOutPresentation.swap(toolbox);
        popOutPresentation.getContainer().setContentDescription(toolbox.getTitle());
        popOutPresentation.setTitle(TextUtil.decodeHTML(toolbox.getTitle()));
        popOutPresentation.showOverlay();
        startCasting();
        toolbox.pause();
        updateAutoPlayManagers();
    }

    public void dismissAfterStopCasting() {
        if(popOutPresentation != null) {
            stopCasting();
            pop();
        }
    }

    @Override
    public void pop() {
        // Setting the field to null after disposal turns repeat calls into no-ops and makes later
        // startCasting and placeholder calls return early.
        if(popOutPresentation != null) {
            removeViewFromParent(popOutPresentation);
            disposePresentation(popOutPresentation);
            popOutPresentation = null;
        }
    }

    /**
     * Unlike dismissAfterStopCasting, this delegates to the presentation's own pop and keeps this
     * manager's reference to it.
     */
    public void popAfterStopCasting() {
        if(popOutPresentation != null) {
            stopCasting();
            popOutPresentation.pop();
        }
    }

    /**
     * This is an inner, non-static class so that its callbacks can reach this manager's casting
     * methods.
     */
    public class CastPopoutCallback extends PopOutManager.PopoutCallback {
        public CastPopoutCallback() {
            super();
        }

        @Override
        public void onStartCast() {
            CastPopoutManager.this.startCasting();
        }

        @Override
        public void onStopCast() {
            CastPopoutManager.this.stopCasting();
        }

        @Override
        public void afterCast() {
            CastPopoutManager.this.updateAutoPlayManagers();
        }
    }

    private static final String SPACE_STRING = " ";

    public void startCasting() {
        // Casting does not start when there is no presentation, player or main sink.
        if (popOutPresentation == null) return;

        VideoPresentation popoutVideoPresentation = popOutPresentation;
        if (popoutVideoPresentation.getPlayer() == null || popoutVideoPresentation.getMainContentSink() == null) {
            return;
        }
        YVideoToolbox toolbox = popoutVideoPresentation.getPlayer();

        // The session ids and site stay TextUtil.EMPTY_STRING unless the sink's instrumentation
        // listener is a VideoInstrumentationManager.
        String videoSessionId = TextUtil.EMPTY_STRING;
        String playerSessionId = TextUtil.EMPTY_STRING;
        String site = TextUtil.EMPTY_STRING;

        VideoSink mainSink = popoutVideoPresentation.getMainContentSink();

        if (mainSink.getInstrumentationListener() instanceof VideoInstrumentationManager) {
            VideoInstrumentationManager instrumentationManager = (VideoInstrumentationManager) mainSink.getInstrumentationListener();
            videoSessionId = instrumentationManager.getVideoSessionId();
            playerSessionId = instrumentationManager.getPlayerSessionId();
            site = instrumentationManager.getSite();
        }

        // The system captioning enabled state is passed along with the listener, toolbox and
        // session values.
        castManager.startCasting(mainSink.getInstrumentationListener(), toolbox, mainSink.getSystemCaptioningSupport().isEnabled(),
                                 videoSessionId, playerSessionId, site);
    }

    public void stopCasting() {
        castManager.disconnect();
    }

    public boolean isCasting() {
        return castManager.isCasting();
    }

    public String getCastErrorMessage() {
        return getCastErrorString();
    }

    public String getCastErrorString() {
        return castManager.getContext().getString(R.string.yahoo_videosdk_acc_cast_error_msg);
    }

    public String getCastSuccessMsg() {
        // The message is the success text, a single space, then the connected device name.
        return getCastSuccessString() + SPACE_STRING + castManager.getCastDeviceName();
    }

    public String getCastSuccessString() {
        return castManager.getContext().getString(R.string.yahoo_videosdk_acc_cast_success_msg);
    }

    public Bitmap getPlaceHolderImage() {
        // Returns null when there is no presentation or main sink; the setter below does nothing
        // in the same case.
        if (popOutPresentation != null && popOutPresentation.getMainContentSink() != null) {
            return popOutPresentation.getMainContentSink().getFallbackPlaceholderImage();
        }
        return null;
    }

    public void setFallbackPlaceHolderImage(Bitmap bitmap) {
        if (popOutPresentation != null && popOutPresentation.getMainContentSink() != null) {
            popOutPresentation.getMainContentSink().setFallbackPlaceholderImage(bitmap);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The base class handles the activity first and then the CastManager is paused; resume
        // follows the same order.
        super.onActivityPaused(activity);
        castManager.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        castManager.onResume();
    }
}
