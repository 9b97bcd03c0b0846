/*
 * Keeps one process-wide interceptor beside the video SDK's pop-out manager. push hands a player
 * to the manager and stores the launch box, getCurrentPopoutPresentation reads back the
 * presentation the manager built, and forceInjectClickListener puts a touch listener on it, so
 * that a tap calls the box's launchToNext and a dismissal marks the box dismissed. init must run
 * once with the Application before push, pop or popForId. The lifecycle callbacks read the pop-out
 * again on each resume, and they pop it and destroy the pushed player when the app's only task
 * loses its root activity. currentPresentation, popOutLaunchBox and playerRef are shared by all
 * these paths.
 */
package com.yahoo.mobile.client.android.abu.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.PopOutTouchListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PopOutVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * This class is the wrapper workaround class of @PopOutManager
 *
 */
public class VideoPopoutInterceptor implements  Application.ActivityLifecycleCallbacks{
    private static final String TAG = "VideoPopoutInterceptor";
    /**
     * Created eagerly and reached only through getInstance, so PopOutLaunchBox code can use it
     * directly from its static context.
     */
    private static VideoPopoutInterceptor INSTANCE = new VideoPopoutInterceptor();
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that initializes
     * this class, and that thread must have one; auto pop-out runnables are posted and removed
     * here.
     */
    private static Handler handler = new Handler();

    /**
     * Null until init runs; pop, popForId and push dereference it without a check.
     */
    private PopOutManager popOutManager;
    private Context context;
    /**
     * The pop-out presentation last read from the manager. push, resume and auto pop-out refresh
     * it, and pop, popForId and destroy clear it.
     */
    private PopOutVideoPresentation currentPresentation;
    /**
     * Built once in init and shared by every PopOutTouchListener installed, so its onClick reads
     * the current fields at tap time, not values from install time.
     */
    private PresentationControlListener presentationControlListener;

    private boolean isRegistered = false;
    /**
     * Weak so the interceptor does not keep the pushed player alive; onActivityDestroyed destroys
     * it only if it is still reachable.
     */
    private WeakReference<YVideoToolbox> playerRef = new WeakReference<YVideoToolbox>(null);

    /**
     * Dismisses the presentation with the pause flag reported by the touch listener, marks the box
     * dismissed so its owner can see this through isDismissed, then drops the box so later taps or
     * resumes do not act for it.
     */
    private PopOutTouchListener.Callback popOutTouchCallback = new PopOutTouchListener.Callback() {
        @Override
        public void onDismissed(boolean pausedWasRequested) {
            Log.d(TAG, "onDismissed");
            if (currentPresentation != null) {
                currentPresentation.getPlayer();
                currentPresentation.dismiss(pausedWasRequested);
                Log.d(TAG, "onDismissed - currentPresentation " + currentPresentation + " player = " + currentPresentation.getPlayer());
            }
            if (popOutLaunchBox != null) {
                popOutLaunchBox.isDismissed = true;
            }
            popOutLaunchBox = null;
        }
    };

    /**
     * The box that owns the shown pop-out; while null, taps on the pop-out launch nothing. It is
     * cleared by dismissal, a click, a resume with no match, onSetAutoPopOut(false) and destroy.
     */
    private PopOutLaunchBox popOutLaunchBox;

    public interface AutoPopOutListener {
        void onSetAutoPopOut(VideoPresentation videoPresentation, boolean isAutoPopout);
    }

    /**
     * Subclasses open the next screen for a popped-out video through the abstract launchToNext. As
     * an AutoPopOutListener, the box also asks the interceptor to adopt a pop-out that a
     * presentation started on its own.
     */
    public static abstract class PopOutLaunchBox implements AutoPopOutListener {
        private VideoPresentation cachedPresentation = null;
        private Runnable autoPopOutRunnable = new Runnable() {
            @Override
            public void run() {
                runAutoPopOut();
            }
        };

        /**
         * getVideoStateCache returns null both when no cache was given and when the cache has been
         * collected.
         */
        private WeakReference<YVideoStateCache> videoStateCacheReference = new WeakReference<YVideoStateCache>(null);
        /**
         * Compared in onActivityResumed with the pop-out player's video id to decide whether this
         * box still belongs to the pop-out on screen.
         */
        private String videoId;

        private boolean isDismissed = false;

        protected PopOutLaunchBox(String videoId, YVideoStateCache videoStateCache) {
            this.videoId = videoId;
            videoStateCacheReference = new WeakReference<>(videoStateCache);
        }

        protected PopOutLaunchBox(String videoId) {
            this(videoId, null);
        }

        private void runAutoPopOut() {
            INSTANCE.forceInjectForAutoPopout(PopOutLaunchBox.this);
        }

        public abstract boolean launchToNext(Context context, String videoId, int videoWidth, int videoHeight, String experienceName, VideoPresentation videoPresentation);

        /**
         * Reads the id, size and experience name from the pop-out's player and caches the
         * presentation for getCachedPresentation. A video without YVideo data is passed as 0 by 0.
         */
        private boolean launchToNext(Context context, PopOutVideoPresentation videoPresentation) {
            YVideoToolbox videoPanel = videoPresentation.getPlayer();
            YVideoInfo videoInfo = videoPanel.getVideoInfo();
            YVideo video = videoInfo.getYVideo();
            cachedPresentation = videoPresentation;
            return launchToNext(context, videoInfo.getVideoId(), video == null ? 0: video.getWidth(), video == null ? 0: video.getHeight(), videoPresentation.getExperienceName(), cachedPresentation);
        }
        public VideoPresentation getCachedPresentation() {
            return cachedPresentation;
        }

        @Override
        public void onSetAutoPopOut(VideoPresentation videoPresentation, boolean isAutoPopout) {
            if (isAutoPopout) {
                handler.post(autoPopOutRunnable);
            }else {
                handler.removeCallbacks(autoPopOutRunnable);
                INSTANCE.popOutLaunchBox = null;
            }
        }
        protected YVideoStateCache getVideoStateCache() {
            return videoStateCacheReference.get();
        }

        public boolean isDismissed() {
            return isDismissed;
        }
    }

    /**
     * The box is adopted only while the manager shows a pop-out; with none, the box is ignored and
     * currentPresentation becomes null.
     */
    void forceInjectForAutoPopout(PopOutLaunchBox popOutLaunchBox) {
        currentPresentation = getCurrentPopoutPresentation();
        if(currentPresentation != null) {
            forceInjectClickListener(currentPresentation);
            this.popOutLaunchBox = popOutLaunchBox;
        }
    }

    public static VideoPopoutInterceptor getInstance() {
        return INSTANCE;
    }

    private VideoPopoutInterceptor() {

    }

    /**
     * Repeat calls return at once. If the SDK has no pop-out manager, it throws before
     * registering, so a later call can try again.
     */
    public void init(Application context) {
        if (isRegistered) {
            return;
        }

        popOutManager = YVideoSdk.getInstance().getPopOutManager();
        if (popOutManager == null) {
            throw new RuntimeException("YVideoSdk is not init. Please init YVideosdk first!!");
        }
        this.context = context;

        context.registerActivityLifecycleCallbacks(this);
        isRegistered = true;

        presentationControlListener = new PresentationControlListener.ContextBase(this.context) {
            @Override
            public void onClick() {
                if (currentPresentation != null && currentPresentation.getPlayer() != null && popOutLaunchBox != null) {
                    // popOutLaunchBox may already have been dropped while the injected listener
                    // remains; in that case the click does nothing.
                    popOutLaunchBox.launchToNext(ActivityUtil.scanForActivity(currentPresentation.getContext()), currentPresentation);
                }
                // Cleared after every click, so one pop-out opens the next screen at most once per
                // adopted box.
                popOutLaunchBox = null;
            }
        };
    }


    private void disposePlayer(YVideoToolbox player) {
        if (player != null) {
            Log.d(TAG, "disposePlayer player = " + player);
            player.mapSinksForPresentationTransition();
            player.endPresentationTransition();

            player.destroy();
        }
    }


    /**
     * Checks hasPopout before popping, and clears currentPresentation in either case; the launch
     * box is left as it is.
     */
    public void pop() {
        if (popOutManager.hasPopout()) {
            popOutManager.pop();
        }
        currentPresentation = null;
    }

    public void popForId(@NonNull String videoId) {
        if (videoId == null) {
            return;
        }
        Log.d(TAG, "popForId = " + videoId);

        // With no presentation or player there is nothing to match, so the stale reference is just
        // dropped.
        if (currentPresentation == null || currentPresentation.getPlayer() == null) {
           currentPresentation = null;
        }else {
            // Matches on the player's uuid, not on the video id used by onActivityResumed.
            if (videoId.equals(currentPresentation.getPlayer().getVideoInfo().getUuid())) {
                popOutManager.pop();
                currentPresentation = null;
            }
        }
    }

    /**
     * Does nothing while a pop-out is shown or casting is active, so the first push wins.
     * popOutLaunchBox must be non-null, because its dismissed flag is reset before the push.
     */
    public void push(VideoPresentation videoPresentation, PopOutLaunchBox popOutLaunchBox) {
        if (videoPresentation == null) {
            return;
        }
        CastPopoutManager castPopoutManager = YVideoSdk.getInstance().getCastPopoutManager();
        if (!popOutManager.hasPopout() && !castPopoutManager.isCasting()) {
            playerRef = new WeakReference<>(videoPresentation.getPlayer());
            Log.d(TAG, "push - currentPresentation = " + currentPresentation + " videoPresentation = " + videoPresentation);
            popOutLaunchBox.isDismissed = false;
            popOutManager.push(videoPresentation.getPlayer());
            this.popOutLaunchBox = popOutLaunchBox;
            // Read back after the manager's push, since the manager creates the pop-out
            // presentation itself. The touch listener is not installed here; onActivityResumed or
            // an auto pop-out installs it.
            currentPresentation = getCurrentPopoutPresentation();
        }

    }

    /**
     * Reads PopOutManager's private popOutPresentation field via reflection.
     **/

    private PopOutVideoPresentation getCurrentPopoutPresentation() {
        // Returns null when there is no pop-out or the field cannot be read; a failure only prints
        // its stack trace.
        if (!popOutManager.hasPopout()) {
            return null;
        }
        try {
            final Class<?> pMgr = popOutManager.getClass();
            Field mCurPanelField = pMgr.getDeclaredField("popOutPresentation");
            mCurPanelField.setAccessible(true);
            return (PopOutVideoPresentation)mCurPanelField.get(popOutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Installs this interceptor's touch listener on the popout container.
     */
    private void forceInjectClickListener(PopOutVideoPresentation popOutVideoPresentation) {
        // Each call sets a new PopOutTouchListener, replacing any listener already on the
        // container.
        View playerContainer = popOutVideoPresentation.getContainer();
        playerContainer.setOnTouchListener(
                new PopOutTouchListener(playerContainer, presentationControlListener, popOutTouchCallback));

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every activity resume. The listener is installed again only if the held box's
        // video id matches the pop-out's player; otherwise the box is dropped.
        currentPresentation = getCurrentPopoutPresentation();
        if(currentPresentation != null) {
            Log.d(TAG, "onActivityResumed - currentPresentation = " + currentPresentation + " player = " + currentPresentation.getPlayer());
            if (popOutLaunchBox != null && popOutLaunchBox.videoId.equals(currentPresentation.getPlayer().getVideoInfo().getVideoId())) {
                forceInjectClickListener(currentPresentation);
            }else {
                popOutLaunchBox = null;
            }

        }else {
            popOutLaunchBox = null;
        }
    }



    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only when the last activity of the app's single task goes away: the pop-out is popped
        // and the pushed player destroyed, so that no floating player outlives the app's screens.
        if (isTopActivity(activity)) {
            popOutLaunchBox = null;

            popOutManager.pop();

            disposePlayer(playerRef.get());
            playerRef = new WeakReference<>(null);
            currentPresentation = null;
        }
    }

    private boolean isTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // True only with exactly one app task whose root is this activity; with two tasks it is
        // false, and the pop-out survives.
        return manager.getAppTasks().size() == 1 && activity.isTaskRoot();
    }

}
