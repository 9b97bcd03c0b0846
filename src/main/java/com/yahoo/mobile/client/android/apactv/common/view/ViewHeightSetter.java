package com.yahoo.mobile.client.android.apactv.common.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Changes the height of the specified view after it's layout is accomplished
 */
public class ViewHeightSetter implements View.OnLayoutChangeListener {
    private final float ratio;

    public ViewHeightSetter(float ratio) {
        this.ratio = ratio;
    }

    public static ViewHeightSetter getDefaultForVideo() {
        return new ViewHeightSetter(9f/16f);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        // A width of zero means layout has not happened yet, so the listener stays registered.
        if(width == 0) {
            // The width is not laid out yet; wait for a later layout pass.
            return;
        }

        // prevent layout changes resulting from onLayoutChange()
        view.removeOnLayoutChangeListener(this);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height is rounded to the nearest pixel; a width of 1080 with 9/16 gives 608 (607.5
        // rounded up).
        layoutParams.height = (int) ((width * ratio) + 0.5f);
        view.requestLayout(); // changing the layoutParams won't do anything unless you request a layout()
    }
}
