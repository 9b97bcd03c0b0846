package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;

/**
 * Hears the user's requests on a presentation: a tap on the player, a zoom in (fullscreen), a pop-out,
 * a cast.
 */
public interface PresentationControlListener {

    void onClick();

    void onZoomInRequested();

    /**
     * The user asked to leave fullscreen.
     */
    void onZoomOutRequested();

    /**
     * The pop-out button was tapped; the listener moves the video to the pop-out manager.
     */
    void onPopOutRequested(PopOutManager popOutManager);

    /**
     * The user asked to cast the video; the cast pop-out manager takes it once a device connects.
     */
    void onCastRequested(CastPopoutManager castPopoutManager);

    /**
     * Does nothing by default; holds the context the callers act in.
     */
    abstract class ContextBase implements PresentationControlListener {
        private final Context mContext;

        public ContextBase(@NonNull Context context) {
            mContext = context;
        }

        @NonNull
        public Context getContext() {
            return mContext;
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onZoomInRequested() {
        }

        @Override
        public void onZoomOutRequested() {
        }

        @Override
        public void onPopOutRequested(PopOutManager popOutManager) {
        }

        @Override
        public void onCastRequested(CastPopoutManager castPopoutManager) {
        }
    }
}
