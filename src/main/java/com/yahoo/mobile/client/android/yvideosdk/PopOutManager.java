package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManagerRegistry;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PopOutVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * Pops a video out of its screen into a small window above the current activity's content; the
 * window follows the user from activity to activity until it is popped. While a pop-out shows, the
 * autoplay managers hear of it (their inline videos do not autoplay).
 */
public class PopOutManager implements Application.ActivityLifecycleCallbacks {

    private static final float POP_OUT_WIDTH_FRACTION = 0.5f;
    private static final float POP_OUT_ASPECT_RATIO = 16f / 9f;

    protected final Context context;
    protected final AutoPlayManagerRegistry autoPlayManagerRegistry;
    protected final FeatureManager featureManager;
    @Nullable
    protected Activity currentActivity;
    @Nullable
    protected VideoPresentation popOutPresentation;

    public PopOutManager(Context context, AutoPlayManagerRegistry autoPlayManagerRegistry, FeatureManager featureManager) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.autoPlayManagerRegistry = autoPlayManagerRegistry;
        this.featureManager = featureManager;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean hasPopout() {
        return popOutPresentation != null && popOutPresentation.isPresenting();
    }

    /**
     * The id of the video in the pop-out, or null when none shows.
     */
    @Nullable
    public String getPopOutVideoId() {
        if (popOutPresentation == null) {
            return null;
        }
        MediaItem mediaItem = popOutPresentation.getCurrentMediaItem();
        return mediaItem == null || mediaItem.getMediaItemIdentifier() == null
                ? null : mediaItem.getMediaItemIdentifier().getId();
    }

    /**
     * Pops the toolbox's video out; it plays on in the pop-out.
     */
    public void push(YVideoToolbox toolbox) {
        swap(toolbox, true);
    }

    /**
     * Shows the toolbox's video in the pop-out, in place of the one there; it plays on if it
     * was playing.
     */
    public void swap(YVideoToolbox toolbox) {
        if (toolbox != null) {
            swap(toolbox, toolbox.isPlaying());
        }
    }

    protected void swap(YVideoToolbox toolbox, boolean playOnLoad) {
        if (toolbox == null) {
            return;
        }
        createPopOutPresentation(toolbox, playOnLoad);
        if (popOutPresentation != null) {
            // The pop-out's video is the one that plays.
            toolbox.setIsActive(true);
            popOutPresentation.swap(toolbox);
        }
        updateAutoPlayManagers();
    }

    /**
     * Closes the pop-out.
     */
    public void pop() {
        if (popOutPresentation != null) {
            removeViewFromParent(popOutPresentation);
            disposePresentation(popOutPresentation);
            popOutPresentation = null;
            updateAutoPlayManagers();
        }
    }

    /**
     * A new pop-out window in the current activity, for the toolbox's video.
     */
    protected void createPopOutPresentation(@NonNull YVideoToolbox toolbox, boolean playOnLoad) {
        if (currentActivity == null) {
            return;
        }
        if (popOutPresentation != null) {
            removeViewFromParent(popOutPresentation);
            disposePresentation(popOutPresentation);
            popOutPresentation = null;
        }
        FrameLayout container = new FrameLayout(currentActivity);
        MediaItem mediaItem = toolbox.getCurrentMediaItem();
        String vId = mediaItem == null || mediaItem.getMediaItemIdentifier() == null
                ? null : mediaItem.getMediaItemIdentifier().getId();
        attachPresentation(vId, playOnLoad, 0, container);
        addToActivity(currentActivity, container);
    }

    protected void attachPresentation(String vId, boolean playOnLoad, int videoScaleType, FrameLayout container) {
        popOutPresentation = new PopOutVideoPresentation(currentActivity, container, vId);
        popOutPresentation.setWillAutoplay(playOnLoad && shouldAutoPlay(popOutPresentation));
    }

    /**
     * Whether the pop-out plays its video by itself.
     */
    protected boolean shouldAutoPlay(VideoPresentation videoPresentation) {
        return true;
    }

    private void addToActivity(@NonNull Activity activity, @NonNull FrameLayout container) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * POP_OUT_WIDTH_FRACTION);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width / POP_OUT_ASPECT_RATIO));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        content.addView(container, params);
    }

    protected void removeViewFromParent(@NonNull VideoPresentation presentation) {
        ViewGroup parent = (ViewGroup) presentation.getContainer().getParent();
        if (parent != null) {
            parent.removeView(presentation.getContainer());
        }
    }

    /**
     * The presentation lets go of its toolbox, which stops playing.
     */
    protected void disposePresentation(@NonNull VideoPresentation presentation) {
        YVideoToolbox toolbox = presentation.pop();
        if (toolbox != null) {
            toolbox.pause();
        }
    }

    protected void updateAutoPlayManagers() {
        for (AutoPlayManager<?> autoPlayManager : autoPlayManagerRegistry.getAllAutoPlayManagers()) {
            autoPlayManager.updatePresentations();
        }
    }

    /**
     * Hears the casting of a pop-out.
     */
    public static class PopoutCallback {
        public void onStartCast() {
        }

        public void onStopCast() {
        }

        public void afterCast() {
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * The pop-out moves along into the activity that comes to the front.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        if (popOutPresentation != null
                && popOutPresentation.getContainer().getParent() != activity.findViewById(android.R.id.content)) {
            removeViewFromParent(popOutPresentation);
            addToActivity(activity, popOutPresentation.getContainer());
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
