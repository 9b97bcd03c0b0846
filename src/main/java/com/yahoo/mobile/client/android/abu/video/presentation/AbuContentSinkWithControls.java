/*
 * Extends the SDK content sink so that it inflates its own video view type, AbuVideoViewImpl, and
 * exposes share-button, control-visibility and hide-after-playing settings on that view. Most
 * methods cast getView() to AbuVideoViewImpl, so they rely on createView being the source of the
 * view. The pop-out click listener is the one setting that goes to the controller instead of the
 * view.
 */
package com.yahoo.mobile.client.android.abu.video.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.abu.video.R;
import com.yahoo.mobile.client.android.abu.video.ui.AbuVideoViewImpl;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoView;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.ContentSinkWithControls;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

public class AbuContentSinkWithControls extends ContentSinkWithControls {
    public AbuContentSinkWithControls(VideoPresentation presentation, FrameLayout container) {
        super(presentation, container);
    }

    /**
     * The cast holds only because createView below inflates an AbuVideoViewImpl layout.
     */
    public void setShouldHideControlAfterPlaying(boolean shouldHideControlAfterPlaying) {
        ((AbuVideoViewImpl)getView()).setShouldHideControlAfterPlaying(shouldHideControlAfterPlaying);
    }

    public void flashChrome() {
        getView().flashChrome();
    }

    public View getShareButtonView() {
        return ((AbuVideoViewImpl)getView()).getShareButtonView();
    }

    public void invalidateShareButton(boolean isShow) {
        ((AbuVideoViewImpl)getView()).invalidateShareButton(isShow);
    }

    public void setControlVisibilityChangeListener(AbuVideoViewImpl.ControlVisibilityChangeListener controlVisibilityChangeListener) {
        ((AbuVideoViewImpl)getView()).setControlVisibilityChangeListener(controlVisibilityChangeListener);
    }

    public void setPopOutViewClickListener(View.OnClickListener listener) {
        getController().setPopOutViewClickListener(listener);
    }

    @Override
    protected YVideoView createView() {
        // Inflated with attachToRoot false, so the view gets the container's layout params but is
        // not added here; attaching is left to the base sink.
        return (AbuVideoViewImpl) LayoutInflater.from(getContext()).inflate(R.layout.abu_videosdk_view_video, getContainer(), false);
    }

    public void setShareClickListener(View.OnClickListener listener) {
        ((AbuVideoViewImpl)getView()).setShareClickListener(listener);
    }
}
