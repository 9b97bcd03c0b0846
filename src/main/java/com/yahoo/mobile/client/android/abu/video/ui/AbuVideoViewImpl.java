/*
 * Video view that adds a share button to the SDK chrome and keeps that button placed relative to
 * the pop-out button. The share control is created in createControls, attached to the chrome
 * container in onFinishInflate, and reports through the AbuPlaybackControl.Listener callbacks. On
 * those callbacks and on the SDK pop-out show and hide callbacks, the share button's
 * RelativeLayout rules are rewritten. Chrome visibility changes are forwarded to an optional
 * listener. A flag can stop the base setPlaying from running. Listeners are cleared when the view
 * is detached.
 */
package com.yahoo.mobile.client.android.abu.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.abu.video.ui.control.AbuPlaybackControl;
import com.yahoo.mobile.client.android.abu.video.ui.control.AbuShareControl;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewImpl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlaybackControl;

/**
 * Video view that adds a share control to the chrome.
 */
public class AbuVideoViewImpl extends YVideoViewImpl implements AbuPlaybackControl.Listener {

    private static final String TAG = "AbuVideoViewImpl";

    /**
     * Must exist before onFinishInflate, which hands it the chrome container.
     */
    private AbuShareControl shareControl;

    private ControlVisibilityChangeListener controlVisibilityChangeListener;

    /**
     * Defaults to true, so base setPlaying runs unless a caller turns this off.
     */
    private boolean shouldHideControlAfterPlaying = true;

    public interface ControlVisibilityChangeListener {

        /**
         * Receives the new chrome visibility from onChromeVisibilityChanged.
         */
        void onVisibilityChange(boolean visibilityChange);
    }

    public AbuVideoViewImpl(Context context) {
        super(context);
    }

    public AbuVideoViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbuVideoViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void createControls() {
        super.createControls();
        shareControl = new AbuShareControl(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A blank view filling the whole view is inserted at index 0, below every child already
        // inflated.
        View vv = new View(getContext());
        this.addView(vv, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // chromeViewGroup is only ready after the base onFinishInflate, so this call must follow
        // it.
        shareControl.onContainerAvailable(chromeViewGroup);
    }

    @Override
    public void onControlInflated(AbuPlaybackControl control) {
        // Added with no params here; its RelativeLayout params are adjusted later in
        // onControlShown.
        chromeViewGroup.addView(control.getView());
    }

    /**
     * Places the share button left of the pop-out button when that is in the layout, else at the parent's end.
     */
    @Override
    public void onControlShown(AbuPlaybackControl control) {
        // Only the share control is repositioned; the id check keeps other Abu controls untouched.
        if (control.getView().getId() == com.yahoo.mobile.client.android.abu.video.R.id.abu_videosdk_chrome_share) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) control.getView().getLayoutParams();
            // Both the right and end rules are removed so the LEFT_OF rule decides the position;
            // otherwise parent alignment would win in RelativeLayout.
            if (isViewInLayout(mapIdToView(R.id.yahoo_videosdk_chrome_popout))) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.yahoo_videosdk_chrome_popout);
            } else {
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            // Setting the params again asks the layout to apply the changed rules.
            control.getView().setLayoutParams(layoutParams);
        }
    }

    /**
     * Nothing to do when an Abu control hides; the share button's own hiding does not move other
     * controls.
     */
    @Override
    public void onControlHidden(AbuPlaybackControl control) {
    }

    /**
     * Moves the share button to the parent's end when the pop-out button is hidden.
     */
    @Override
    public void onControlHidden(YPlaybackControl control) {
        super.onControlHidden(control);
        if (control.getView().getId() == com.yahoo.mobile.client.android.yvideosdk.R.id.yahoo_videosdk_chrome_popout) {
            // A hidden share button is left alone; onControlShown for it sets the right rules when
            // it appears again.
            if (shareControl.isShowing()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareControl.getView().getLayoutParams();
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                shareControl.getView().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Moves the share button left of the pop-out button when that is shown.
     */
    @Override
    public void onControlShown(YPlaybackControl control) {
        super.onControlShown(control);
        if (control.getView().getId() == com.yahoo.mobile.client.android.yvideosdk.R.id.yahoo_videosdk_chrome_popout) {
            if (shareControl.isShowing()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareControl.getView().getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.LEFT_OF, com.yahoo.mobile.client.android.yvideosdk.R.id.yahoo_videosdk_chrome_popout);
                shareControl.getView().setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void enableChrome() {
        super.enableChrome();
        // Keeps the share button in step with the rest of the chrome when it is enabled or
        // disabled.
        shareControl.setIsGone(false);
    }

    @Override
    public void disableChrome() {
        super.disableChrome();
        shareControl.setIsGone(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing these on detach drops the view's references to outside listeners; they must be
        // set again if the view is reattached.
        controlVisibilityChangeListener = null;
        setPopOutClickListener(null);
        setShareClickListener(null);
    }

    public void setControlVisibilityChangeListener(ControlVisibilityChangeListener controlVisibilityChangeListener) {
        this.controlVisibilityChangeListener = controlVisibilityChangeListener;
    }

    public View getShareButtonView() {
        return shareControl.getView();
    }

    @Override
    protected void onChromeVisibilityChanged(boolean isVisible) {
        super.onChromeVisibilityChanged(isVisible);
        if (controlVisibilityChangeListener != null) {
            // Called after the base handling, so the listener sees the chrome state already
            // applied.
            controlVisibilityChangeListener.onVisibilityChange(isVisible);
        }
    }

    /**
     * Also shows the share control again.
     */
    @Override
    public void invalidateControlViews() {
        super.invalidateControlViews();
        // Re-showing controls always shows share again, replacing any earlier
        // invalidateShareButton(false).
        shareControl.setShowing(true);
    }

    public void invalidateShareButton(boolean isShow){
        shareControl.setShowing(isShow);
    }

    public void setShareClickListener(OnClickListener onClickListener) {
        shareControl.setOnClickListener(onClickListener);
    }

    public void setShouldHideControlAfterPlaying(boolean shouldHide) {
        shouldHideControlAfterPlaying = shouldHide;
    }

    @Override
    public void setPlaying() {
        // When false, the base setPlaying is skipped entirely, so none of its playing-state
        // handling of the chrome happens.
        if(shouldHideControlAfterPlaying) {
            super.setPlaying();
        }
    }
}
