/*
 * Drives one TvStreamAutoPlayManager from a RecyclerView's scroll state. When scrolling settles,
 * it binds the visible item whose video container shows the largest share of its height. When a
 * drag starts, it stops playback on the presentations it has bound and pauses the manager.
 * resumePlayer creates the manager on demand and schedules that binding 500 ms later. pausePlayer
 * saves the manager's state cache and mute flag, detaches its video frames and destroys it, so the
 * next resumePlayer builds a fresh manager from the saved state. Scroll events do nothing until
 * resumePlayer has created a manager.
 */
package com.yahoo.mobile.client.android.apactv.common.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.video.VideoSettings;
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation.TvStreamVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scroll change listener for any recycle view scroll event
 */

public class VideoStreamScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "VideoStreamScrollListener";

    /**
     * The RecyclerView is held weakly, so each use checks get() for null.
     */
    private WeakReference<RecyclerView> containerRef;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Reused for every visibility measurement, so each call overwrites it.
     */
    private Rect visibilityRect = new Rect();

    /**
     * Presentations bound so far, held weakly; pauseAll drops the cleared ones.
     */
    private List<WeakReference<TvStreamVideoPresentation>> streamPresentations = new ArrayList<>();
    private TvStreamAutoPlayManager autoPlayManager;

    //indicate if there exists a past cache instance
    private YVideoStateCache videoStateCache = null;
    //default value
    private boolean isMute = true;

    /**
     * Delay in milliseconds before postDataChange binds a video.
     */
    private static final int POST_DATA_DELAY_MILI = 500;



    /**
     *
     * @param layoutManager - linear layout manager from the recycle view
     * @param container - recycleview view that provides the funciton
     */
    public VideoStreamScrollListener(@NonNull LinearLayoutManager layoutManager, RecyclerView container, YVideoStateCache stateCache) {
        linearLayoutManager = layoutManager;
        containerRef = new WeakReference<>(container);
        videoStateCache = stateCache;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Without a manager, which resumePlayer sets up, scroll changes are ignored.
        if(autoPlayManager == null) {
            return;
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            createVideoPresentation();
            autoPlayManager.onResume();

        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            pauseAll();
            autoPlayManager.onPause();
        }
    }

    /**
     * initialize the auto play manager
     */
    private void initAutoplayManager() {
        // Creating only when absent keeps a single manager per listener; it starts with the saved
        // mute flag and any state cache passed in or kept by pausePlayer. The RecyclerView must
        // still be alive here, since it is used without a null check.
        if(autoPlayManager != null) {
            return;
        }
        RecyclerView recyclerView = containerRef.get();
        final Context context = recyclerView.getContext();
        autoPlayManager = new TvStreamAutoPlayManager(context, videoStateCache);
        autoPlayManager.setMute(isMute);

        autoPlayManager.setContainer(recyclerView);
    }

    /**
     * resume the player to the same position as previous
     */
    public void resumePlayer() {
        initAutoplayManager();
        final Context context = autoPlayManager.getContext();
        final int networkPreferencePosition = VideoSettings.getAutoplayNetworkPreference(context);
        // Copies the autoplay network preference from settings only when it differs from the
        // manager's.
        if(autoPlayManager.getAutoplayNetworkPreference() != networkPreferencePosition) {
            autoPlayManager.setAutoplayNetworkPreference(networkPreferencePosition);
        }

        postDataChange();
    }

    /**
     * let the autoplay manager cache the current data source and then pausing and destroying the
     * player
     */
    public void pausePlayer() {
        if(autoPlayManager == null) {
            return;
        }
        autoPlayManager.onPause();
        // If the RecyclerView is gone, the manager is only paused and kept.
        if(containerRef == null || containerRef.get() == null) {
            return;
        }

        // The cache is captured before destruction so the next initAutoplayManager can restore
        // playback from it.
        videoStateCache = autoPlayManager.getVideoStateCache();
        for (WeakReference<TvStreamVideoPresentation> presentationWeakReference : streamPresentations) {
            TvStreamVideoPresentation presentation = presentationWeakReference.get();

            if(presentation != null) {
                FrameLayout videoFrame = presentation.getVideoFrame();
                if(videoFrame != null) {
                    autoPlayManager.stopManagingPresentation(videoFrame);
                    videoFrame.removeAllViews();
                }
            }
        }

        // The mute state is saved for the next manager and for isMute while none exists.
        isMute = autoPlayManager.isMute();

        autoPlayManager.setContainer(null);
        autoPlayManager.onDestroy();
        autoPlayManager = null;
    }

    public void postDataChange() {
        RecyclerView recyclerView = containerRef.get();
        if(recyclerView == null) {
            return;
        }

        // The runnable rechecks the manager and the RecyclerView, since either may be cleared
        // during the delay.
        recyclerView.postDelayed(postRunnable, POST_DATA_DELAY_MILI);
    }

    /**
     * Destroys the manager and drops the reference, so later calls create a new one.
     */
    public void destroyPlayer() {
        // Unlike pausePlayer, this keeps no state cache or mute state from the manager and
        // detaches no video frames.
        if(autoPlayManager != null) {
            autoPlayManager.onDestroy();
            autoPlayManager = null;
        }
    }

    /**
     * Both this and isMute fall back to the stored mute flag when there is no manager, e.g. after
     * pausePlayer.
     */
    public void setMute(boolean mute) {
        isMute = mute;
        if(autoPlayManager != null) {
            autoPlayManager.setMute(mute);
        }
    }

    public boolean isMute() {
        return autoPlayManager != null ? autoPlayManager.isMute() : isMute;
    }

    private Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            if(autoPlayManager == null) {
                return;
            }

            RecyclerView recyclerView = containerRef.get();
            if(recyclerView == null) {
                return;
            }

            createVideoPresentation();
            autoPlayManager.onResume();
        }
    };

    /**
     * create video presentation when the state is idle
     */
    private void createVideoPresentation() {
        if (containerRef == null || containerRef.get() == null) {
            return;
        }

        RecyclerView container = containerRef.get();
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        VideoPresenter maxVisibilityPresenter = null;

        // Only items with a visible share above zero can win, and the strict comparison keeps the
        // earlier item on a tie; e.g. items at 40% and 100% visible pick the second.
        float videoProgressPercentage = 0;
        //selecting the most visible rect in the recycle view
        for(int i = firstItemPosition; i <= lastItemPosition; i++) {
            RecyclerView.ViewHolder holder = container.findViewHolderForLayoutPosition(i);
            if(holder instanceof VideoPresentationHolder) {
                VideoPresentationHolder viewHolder = (VideoPresentationHolder) holder;
                VideoPresenter<TvStreamAutoPlayManager> videoPresenter = viewHolder.getVideoPresenter();
                //fixme: using height in case the video header is shown in part
                float visibleHeightPercentage = visibleHeightPercent(viewHolder.getVideoContainer());
                // Holders without a presenter are skipped even when visible.
                if(videoPresenter == null) {
                    continue;
                }
                if(visibleHeightPercentage > videoProgressPercentage) {
                    videoProgressPercentage = visibleHeightPercentage;
                    maxVisibilityPresenter = videoPresenter;
                }
            }
        }

        if(maxVisibilityPresenter != null) {
            // The presenter's presentation is cast to TvStreamVideoPresentation; each bind appends
            // another weak reference for pauseAll.
            TvStreamVideoPresentation streamVideoPresentation = (TvStreamVideoPresentation) maxVisibilityPresenter.bindAutoPlayManager(autoPlayManager);
            if(streamVideoPresentation != null) {
                streamVideoPresentation.enablePlaying(true);
                streamPresentations.add(new WeakReference<>(streamVideoPresentation));
            }
        }
    }

    /**
     *
     * @param view - recycle view for the visibility percentage checking
     * @return the percentage of visible height of the view
     */
    private float visibleHeightPercent(View view) {
        // A view with nothing on screen gets 0; otherwise the share is visible height over full
        // height, e.g. 100 of 400 pixels gives 0.25.
        if (!view.getLocalVisibleRect(visibilityRect)) {
            return 0;
        }

        return ((float) visibilityRect.height()) / view.getHeight();
    }

    private void pauseAll() {
        // Removing through the iterator lets cleared references be pruned during the loop without
        // a ConcurrentModificationException.
        for(Iterator<WeakReference<TvStreamVideoPresentation>> iterator = streamPresentations.iterator(); iterator.hasNext();) {
            TvStreamVideoPresentation presentation = iterator.next().get();
            if(presentation == null) {
                iterator.remove();
            } else {
                presentation.enablePlaying(false);
            }
        }
    }
}
