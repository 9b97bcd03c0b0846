/*
 * Wraps a View that a subclass builds in createVideoView as a PlaybackSurface, moving it between
 * frames and hiding it while invalid. The view is created once in the constructor and kept for the
 * object's life. addToFrame first detaches it from its current parent, because a view can have
 * only one parent, then inserts it at index 0 so it sits beneath the frame's other children.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Implementation of {@link PlaybackSurface} for handling {@link View} detachment/attachment.
 */
public abstract class ViewPlaybackSurface extends PlaybackSurface {
    public final View videoView;

    public ViewPlaybackSurface(Context context) {
        // createVideoView runs inside this constructor, before any subclass field initialisers, so
        // a subclass implementation cannot rely on its own fields here.
        this.videoView = createVideoView(context);
    }

    @Override
    public void addToFrame(FrameLayout frame) {
        detach();
        frame.addView(videoView, 0);
    }

    public View getView(){
        return videoView;
    }

    @Override
    public void detach(){
        ViewParent parent = videoView.getParent();
        if(parent instanceof ViewGroup){
            ((ViewGroup)parent).removeView(videoView);
        }
    }

    @Override
    public void setIsValid(boolean isValid) {
        super.setIsValid(isValid);
        // Alpha 0 makes the view invisible while it stays in the hierarchy and keeps its layout.
        videoView.setAlpha(isValid ? 1f : 0f);
    }

    public abstract View createVideoView(Context context);

    public boolean isAttachedActivityFinishing() {
        // Only the direct parent is checked: no parent, a parent that is not a View, or a context
        // that is not an Activity all give false.
        if (videoView.getParent() instanceof View) {
            final Context context = ((View) videoView.getParent()).getContext();
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
