/*
 * Holds whether a chrome control should show and whether it is gone, and applies that to a lazily
 * inflated view once a container exists. setShowing and setIsGone may be called before the
 * container arrives, and onContainerAvailable then applies the stored state. The first show with a
 * container inflates the view and reports inflation before showing.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A control of a video view's chrome: its view is inflated into the chrome container on the first
 * show, and its listener hears when it is inflated, shown or hidden.
 */
public abstract class YPlaybackControl<V extends View> {
    private ViewGroup mContainer;
    private boolean mGone = false;
    private final Listener mListener;
    private boolean mShowing = false;
    private V mView;

    public YPlaybackControl(@Nullable Listener listener) {
        mListener = listener;
    }

    /**
     * Before inflation there is no view, so hiding does nothing and the listener hears nothing.
     */
    private void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onControlHidden(this);
            }
        }
    }

    private void show() {
        if (mContainer != null) {
            if (mView == null) {
                mView = inflateView(mContainer);
                if (mListener != null) {
                    mListener.onControlInflated(this);
                }
            }
            // A gone control stays hidden while showing, yet the listener still hears
            // onControlShown.
            mView.setVisibility(mGone ? View.GONE : View.VISIBLE);
            if (mListener != null) {
                mListener.onControlShown(this);
            }
        }
    }

    @Nullable
    public final V getView() {
        return mView;
    }

    public boolean isGone() {
        return mGone;
    }

    public final boolean isShowing() {
        return mShowing;
    }

    public void onContainerAvailable(@NonNull ViewGroup container) {
        // Only the first container is kept, so the view is inflated into one parent only.
        if (mContainer == null) {
            mContainer = container;
            if (mShowing) {
                show();
            } else {
                hide();
            }
        }
    }

    /**
     * Reapplies the state even when gone did not change, so a hidden control's listener can hear
     * onControlHidden again.
     */
    public void setIsGone(boolean gone) {
        mGone = gone;
        if (mShowing) {
            show();
        } else {
            hide();
        }
    }

    public void setShowing(boolean showing) {
        // A call with the current value does nothing.
        if (mShowing != showing) {
            mShowing = showing;
            if (showing) {
                show();
            } else {
                hide();
            }
        }
    }

    @NonNull
    protected abstract V inflateView(@NonNull ViewGroup parent);

    public interface Listener {
        void onControlHidden(@NonNull YPlaybackControl control);

        void onControlInflated(@NonNull YPlaybackControl control);

        void onControlShown(@NonNull YPlaybackControl control);
    }
}
