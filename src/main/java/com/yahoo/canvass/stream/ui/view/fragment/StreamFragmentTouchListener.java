/*
 * Stops ancestor views from intercepting touches on this view until the gesture's up event
 * arrives.
 */
package com.yahoo.canvass.stream.ui.view.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class StreamFragmentTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        StreamFragment.Companion companion = StreamFragment.Companion;
        view.getParent().requestDisallowInterceptTouchEvent(true);

        int action = motionEvent.getAction();
        // Masking with 255 keeps only the action code, so the value 1 matches ACTION_UP.
        if ((action & 255) == 1) {
            //Allow parent views to intercept touch event
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
