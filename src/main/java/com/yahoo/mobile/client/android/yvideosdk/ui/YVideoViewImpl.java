/*
 * Stacks a full-size PlayerView under a full-size chrome container that holds the controls. Each
 * control's view joins the chrome through onControlInflated. setPlaying, setPaused and flashChrome
 * decide when the chrome shows, and flashChrome's delayed hide is one shared runnable.
 * mChromeEnabled gates showChrome, so a disabled chrome stays hidden whatever the play state. The
 * pop-out's wanted visibility is kept in mPopOutVisible and applied again by
 * invalidateControlViews.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlaybackControl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPopOutControl;

/**
 * The video view of the legacy sinks: the unified {@link PlayerView} fills it, and a chrome
 * container above it holds the controls (the pop-out button). The chrome shows while the video is
 * paused and hides once it plays; {@link #flashChrome()} shows it for a moment.
 */
public class YVideoViewImpl extends RelativeLayout implements YVideoView, YPlaybackControl.Listener {

    /**
     * How long flashChrome leaves the chrome up before hiding it: 3000 ms.
     */
    private static final long FLASH_CHROME_MS = 3000L;

    protected ViewGroup chromeViewGroup;
    private PlayerView mPlayerView;
    private YPopOutControl mPopOutControl;
    private boolean mChromeEnabled = true;
    /**
     * Starts true to match the chrome container's initial visibility. Comparing against it lets
     * onChromeVisibilityChanged fire only on a real change.
     */
    private boolean mChromeVisible = true;
    private boolean mPopOutVisible;
    /**
     * A single instance, so removeCallbacks can find and cancel the hide that flashChrome posted.
     */
    private final Runnable mHideChromeRunnable = this::hideChrome;

    public YVideoViewImpl(Context context) {
        super(context);
        init(context);
    }

    public YVideoViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YVideoViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPlayerView = new PlayerView(context);
        addView(mPlayerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chromeViewGroup = new RelativeLayout(context);
        // Added after the player view, so the chrome draws above the video.
        addView(chromeViewGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called from the constructor, so a subclass's own field initializers have not yet run
        // when its override executes. An override that skips super leaves mPopOutControl null, and
        // the next line then throws.
        createControls();
        mPopOutControl.onContainerAvailable(chromeViewGroup);
    }

    /**
     * Creates the chrome's controls; subclasses add theirs.
     */
    protected void createControls() {
        mPopOutControl = new YPopOutControl(this);
    }

    @Nullable
    public View mapIdToView(int id) {
        return findViewById(id);
    }

    /**
     * Whether the view is shown in this video view's layout.
     */
    protected boolean isViewInLayout(@Nullable View view) {
        // Only the view's own visibility is checked; a visible view inside a hidden ancestor still
        // counts.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Climbs the parent chain until it meets this view or a parent that is not a View, which
        // ends the walk at the window root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == this) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public View asView() {
        return this;
    }

    @NonNull
    @Override
    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    @Override
    public void onControlInflated(@NonNull YPlaybackControl control) {
        // Inflated controls go into the chrome container, so they show and hide along with it.
        chromeViewGroup.addView(control.getView());
    }

    @Override
    public void onControlShown(@NonNull YPlaybackControl control) {
    }

    @Override
    public void onControlHidden(@NonNull YPlaybackControl control) {
    }

    @Override
    public void flashChrome() {
        showChrome();
        // Cancelling the pending hide first restarts the window. Flashes at 0 s and 2 s hide the
        // chrome at 5 s, not at 3 s.
        removeCallbacks(mHideChromeRunnable);
        postDelayed(mHideChromeRunnable, FLASH_CHROME_MS);
    }

    @Override
    public void showChrome() {
        // When the chrome is disabled, this hides it instead of showing it.
        setChromeVisible(mChromeEnabled);
    }

    @Override
    public void hideChrome() {
        // Cancels any pending flash hide, so a later flash starts a fresh timer.
        removeCallbacks(mHideChromeRunnable);
        setChromeVisible(false);
    }

    private void setChromeVisible(boolean visible) {
        // The visibility is applied on every call, but the callback runs only when the tracked
        // state changes.
        chromeViewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mChromeVisible != visible) {
            mChromeVisible = visible;
            onChromeVisibilityChanged(visible);
        }
    }

    protected void onChromeVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void enableChrome() {
        mChromeEnabled = true;
        // Whether the pop-out is gone follows chrome enablement, separately from mPopOutVisible.
        mPopOutControl.setIsGone(false);
        showChrome();
    }

    @Override
    public void disableChrome() {
        mChromeEnabled = false;
        mPopOutControl.setIsGone(true);
        hideChrome();
    }

    /**
     * Applies the controls' wanted states again.
     */
    public void invalidateControlViews() {
        // Reapplies the stored pop-out wish; it does not undo setIsGone from disableChrome.
        mPopOutControl.setShowing(mPopOutVisible);
    }

    @Override
    public void setPopOutVisible(boolean visible) {
        mPopOutVisible = visible;
        invalidateControlViews();
    }

    @Override
    public void setPopOutClickListener(@Nullable OnClickListener listener) {
        mPopOutControl.setOnClickListener(listener);
    }

    @Override
    public void setPlaying() {
        hideChrome();
    }

    @Override
    public void setPaused() {
        showChrome();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so it cannot run on a detached view.
        removeCallbacks(mHideChromeRunnable);
        super.onDetachedFromWindow();
    }
}
