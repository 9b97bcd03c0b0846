/*
 * Relative layout that reports touches on its chrome: after normal touch dispatch, it tells the
 * registered listener whenever the layout or a child consumed the event. The listener is optional;
 * with none set, touches are dispatched unchanged.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ChromeContainer extends RelativeLayout {

    private Listener mListener;

    public ChromeContainer(Context context) {
        super(context);
    }

    public ChromeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChromeListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Only consumed events notify, so a touch that nothing handles does not count; the
        // listener fires for each consumed event, moves included.
        if (handled && mListener != null) {
            mListener.onChromeTouched();
        }

        return handled;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False tells the framework this view need not be drawn to an offscreen layer when its
        // alpha changes.
        return false;
    }

    public interface Listener {
        void onChromeTouched();
    }
}
