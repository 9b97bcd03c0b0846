package com.yahoo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * This container consumes every touch event it receives, so touches on the content
 * are not passed on to the views below it.
 */
public class VerticalSwipeRelativeLayout extends RelativeLayout {

    /**
     * This layout always consumes touches, so taps on empty space in the content never reach the
     * button lying beneath it.
     */
    public VerticalSwipeRelativeLayout(Context context) {
        super(context);
    }

    public VerticalSwipeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSwipeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalSwipeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true keeps the rest of the gesture here even when no child handles the down
        // event.
        return true;
    }
}
