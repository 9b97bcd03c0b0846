/*
 * Inline presentation that builds Abu ad and content sinks and routes chrome, share and pop-out
 * calls to them. It can show controls for a limited time through one reusable main-thread Handler.
 * It also remembers the last control options so that 360 videos can have the pop-out button turned
 * off on entering content. The sink fields are filled only when the base class calls the create
 * methods, so the pass-through methods need those calls to have run first.
 */
package com.yahoo.mobile.client.android.abu.video.presentation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.abu.video.VideoPopoutInterceptor;
import com.yahoo.mobile.client.android.abu.video.VideoUtilsKt;
import com.yahoo.mobile.client.android.abu.video.ui.AbuVideoViewImpl;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AdSinkWithControls;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.ContentController;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.ContentSinkWithControls;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;

/**
 * Inline video presentation that gives control over the chrome of its video view.
 */
public class AbuInlineVideoPresentation extends InlineVideoPresentation {

    /**
     * Set by createAdSinkWithControl.
     */
    protected AbuAdSinkWithControls abuAdSinkWithControls;
    /**
     * Set by createContentSinkWithControl; used by every share, visibility, pop-out and
     * hide-after-playing pass-through.
     */
    protected AbuContentSinkWithControls abuContentSinkWithControls;
    private VideoPopoutInterceptor.AutoPopOutListener autoPopOutListener;

    /**
     * Created lazily by the first showControlsForPeriod, so cancelling before then does nothing.
     */
    private Handler handler;
    /**
     * The single pending hide task; it is replaced on each showControlsForPeriod call.
     */
    private Runnable runnable;
    /**
     * Last options passed to setPlayerControlOptions, read back in enterContentState.
     */
    private YVideoPlayerControlOptions options;

    public AbuInlineVideoPresentation(Context context, FrameLayout container, String presentationId) {
        super(context, container, presentationId);
    }

    /**
     * Removes the pending hide; showControlsForPeriod keeps at most one pending at a time.
     */
    public void cancelShowControlsForPeriod() {
        if(handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void enterContentState(int oldState) {
        super.enterContentState(oldState);
        // The pop-out check runs only when the previous state was 1. Options are rebuilt only if
        // pop-out is currently visible, which avoids pushing identical options again.
        if (oldState == 1) {
            VideoController player = getPlayer();
            if (player != null && VideoUtilsKt.is360(player.getVideoInfo())) {
                if (options.withPopOutVisible()) {
                    // Goes through the overridden setter, so the stored options are updated to the
                    // version without pop-out.
                    setPlayerControlOptions(
                            VideoUtilsKt.createBuilder(options).withPopOutVisible(false).build()
                    );
                }
            }
        }
    }

    /**
     * Flashes both chromes, since either the ad or the content view may be on screen.
     */
    public void flashControls() {
        abuContentSinkWithControls.flashChrome();
        abuAdSinkWithControls.flashChrome();
    }

    @Override
    protected ContentSinkWithControls createContentSinkWithControl(FrameLayout container) {
        abuContentSinkWithControls = new AbuContentSinkWithControls(this, container);
        return abuContentSinkWithControls;
    }

    @Override
    protected AdSinkWithControls createAdSinkWithControl(FrameLayout container) {
        abuAdSinkWithControls = new AbuAdSinkWithControls(this, container);
        return abuAdSinkWithControls;
    }

    public void setShouldHideControlAfterPlaying(boolean bool) {
        abuContentSinkWithControls.setShouldHideControlAfterPlaying(bool);
    }

    public void setControlVisibilityChangeListener(AbuVideoViewImpl.ControlVisibilityChangeListener controlVisibilityChangeListener) {
        abuContentSinkWithControls.setControlVisibilityChangeListener(controlVisibilityChangeListener);
    }

    public void setPopOutViewClickListener(View.OnClickListener listener) {
        abuContentSinkWithControls.setPopOutViewClickListener(listener);
    }

    public boolean isLive() {
        // A missing controller counts as not live instead of throwing.
        ContentController controller = getMainSink().getContentController();
        return controller != null && controller.isLive();
    }

    @Override
    public void setPlayerControlOptions(YVideoPlayerControlOptions options) {
        super.setPlayerControlOptions(options);
        // Stored after the base call so that enterContentState can later copy these options into a
        // builder.
        this.options = options;
    }

    @Override
    public void setShouldPopBack(boolean shouldPopBack) {
        super.setShouldPopBack(shouldPopBack);
        // Lets the listener follow each pop-back change, including repeated calls with the same
        // value.
        if (autoPopOutListener != null) {
            autoPopOutListener.onSetAutoPopOut(this, shouldPopBack);
        }
    }

    public VideoPopoutInterceptor.AutoPopOutListener getAutoPopOutListener() {
        return autoPopOutListener;
    }

    public void setAutoPopOutListener(VideoPopoutInterceptor.AutoPopOutListener autoPopOutListener) {
        this.autoPopOutListener = autoPopOutListener;
    }

    /**
     * Sets the click listener of the share button.
     * @param listener
     */
    public void setShareClickListener(View.OnClickListener listener) {
        abuContentSinkWithControls.setShareClickListener(listener);
    }

    public View getShareButtonView() {
        return abuContentSinkWithControls.getShareButtonView();
    }

    /**
     * Shows the controls now and hides them after the given milliseconds. An earlier call's
     * pending hide is cancelled first.
     */
    public void showControlsForPeriod(long duration) {
        showControls();
        if(handler == null) {
            // A no-argument Handler binds to the looper of the calling thread, so the hide runs on
            // that thread.
            handler = new Handler();
        }
        handler.removeCallbacks(runnable);
        // A new Runnable is made each time so that removeCallbacks on the next call removes
        // exactly this pending hide.
        runnable = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
        handler.postDelayed(runnable, duration);
    }

}
