/*
 * Turns the touch stream of the pop-out view into a tap, a drag or a dismissal. A down event
 * records the finger's screen position and the view's translation. Moves past the touch slop make
 * the gesture a drag that offsets the view by the finger's travel. On up, a tap goes to the
 * presentation control listener; after a drag, the view is hidden and the callback told if the
 * view's centre left the parent's width.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener;

/**
 * The touch handling of the pop-out window: a tap reaches the presentation control listener, a
 * drag moves the window, and a window dragged half out of its parent's side is dismissed.
 */
public class PopOutTouchListener implements View.OnTouchListener {

    public interface Callback {
        /**
         * The pop-out was dismissed; pausedWasRequested tells whether the user asked to pause.
         */
        void onDismissed(boolean pausedWasRequested);
    }

    private final View mView;
    @Nullable
    private final PresentationControlListener mPresentationControlListener;
    @Nullable
    private final Callback mCallback;
    /**
     * Pixels the finger must travel before a gesture becomes a drag; with a slop of 24, a move of
     * 10 by 10 (about 14.1) is still a tap.
     */
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragging;

    public PopOutTouchListener(@NonNull View view, @Nullable PresentationControlListener presentationControlListener,
                               @Nullable Callback callback) {
        mView = view;
        mPresentationControlListener = presentationControlListener;
        mCallback = callback;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTranslationX = mView.getTranslationX();
                mStartTranslationY = mView.getTranslationY();
                mDragging = false;
                // Returning true on down is what makes the view send the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once past the slop, the gesture stays a drag until up or cancel, even if the
                // finger comes back near its start.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mView.setTranslationX(mStartTranslationX + dx);
                    mView.setTranslationY(mStartTranslationY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mPresentationControlListener != null) {
                        mPresentationControlListener.onClick();
                    }
                } else if (isHalfOutOfParent()) {
                    mView.setVisibility(View.GONE);
                    if (mCallback != null) {
                        mCallback.onDismissed(false);
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the view back where the down event found it.
                mView.setTranslationX(mStartTranslationX);
                mView.setTranslationY(mStartTranslationY);
                mDragging = false;
                return true;
            default:
                return false;
        }
    }

    private boolean isHalfOutOfParent() {
        if (!(mView.getParent() instanceof View)) {
            return false;
        }
        int parentWidth = ((View) mView.getParent()).getWidth();
        float left = mView.getX();
        float halfWidth = mView.getWidth() / 2f;
        // getX includes the translation, so this tests the view's centre against the parent's
        // edges: with a parent 1000 wide and a view 400 wide, x of -250 or 850 counts as half out.
        return left < -halfWidth || left + halfWidth > parentWidth;
    }
}
