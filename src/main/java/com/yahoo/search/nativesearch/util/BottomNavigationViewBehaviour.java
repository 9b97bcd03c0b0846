/*
 * Slides a bottom bar out of view while nested content scrolls down, and back in when it scrolls
 * up, as a coordinator layout behaviour. Layout records the bar's height, which is the distance it
 * moves to hide. Each vertical nested scroll adds its consumed distance to a running offset, and
 * the bar flips once that offset passes 500 px in either direction.
 */
package com.yahoo.search.nativesearch.util;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomNavigationViewBehaviour extends CoordinatorLayout.Behavior<RelativeLayout> {
    private int scrollOffset = 0;
    private boolean viewVisible = true;
    private int childHeight;



    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull RelativeLayout child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        // Tracks only scrolls whose axes are exactly vertical.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, RelativeLayout child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // Stored so the hide animation moves the bar down by its full height.
        childHeight = child.getHeight();
        // Returning true tells the coordinator that the child was laid out here.
        return true;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull RelativeLayout child,
                               @NonNull View target,
                               int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed,
                               int type) {
        // The offset is clamped at 0 on the side opposite the bar's state, so each switch needs
        // more than 500 px from 0. Example: while visible, consumed scrolls of 300 and then 250
        // reach 550 and hide the bar. The next positive scroll resets the offset to 0, and it then
        // takes more than 500 px of negative scroll to show the bar again.
        scrollOffset = scrollOffset + dyConsumed;
        if (viewVisible && scrollOffset < 0) { //When viewVisible stop at origin position
            scrollOffset = 0;
        } else if(!viewVisible && scrollOffset > 0) { //When hiding don't allow scrolling above
            scrollOffset = 0;
        }
        if (scrollOffset > 500) {
            /*BottomBar is hidden when scrollOffset is above 500px */
            if (viewVisible) {
                child.clearAnimation();
                child.animate()
                        .translationY(childHeight)
                        .setDuration(200);
                viewVisible = false;
            }
        } else if (scrollOffset < -500) {
            if (!viewVisible) {
                child.clearAnimation();
                child.animate()
                        .translationY(0)
                        .setDuration(200);
                viewVisible = true;
            }
        }
    }

}
