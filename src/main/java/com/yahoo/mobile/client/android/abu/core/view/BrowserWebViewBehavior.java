/*
 * Keeps a web view placed directly under an AppBarLayout inside a CoordinatorLayout and resizes it
 * as the app bar is translated. layoutDependsOn records the app bar, which drives the change
 * callbacks, and records any LinearLayout sibling as a bottom bar whose height is subtracted.
 * onDependentViewChanged then moves the child to the app bar's current bottom edge and sets its
 * height, and onLayoutChild places it on each layout pass using the state that callback stored.
 */
package com.yahoo.mobile.client.android.abu.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;

/**
 * behavior used for WebView used for in-app browser
 */
public class BrowserWebViewBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * log tag
     */
    private static final String TAG = "BrowserWebViewBehavior";

    /**
     * current visibility of app bar
     */
    private int appbarVisibility = -1;

    /**
     * height of action bar
     */
    private float actionbarSize = 0;

    /**
     * the app bar this view depends on
     */
    @Nullable
    private View dependency;

    /**
     * Sibling LinearLayout whose height is taken off the child's height; it is only recorded,
     * never made a dependency.
     */
    @Nullable
    private View bottomDependency;

    public BrowserWebViewBehavior() {

    }

    public BrowserWebViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        actionbarSize = DisplayUtils.getActionBarSize(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dep) {
        if(dep instanceof AppBarLayout) {
            dependency = dep;
            return true;
        } else if(dep instanceof LinearLayout) {
            // Returns false, so changes to this view never trigger onDependentViewChanged.
            bottomDependency = dep;
        }

        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewChanged(parent, child, dependency);

        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        float translationY = dependency.getTranslationY();
        boolean isShown = translationY < 0;

        // The offset is the app bar's current bottom edge minus the child's top: with height 168,
        // translationY -50 and top 168, the child moves up by 50.
        int top = (int)(dependency.getHeight() + translationY - child.getTop());
        ViewCompat.offsetTopAndBottom(child, top);

        // appbarVisibility starts at -1, so the first callback always sets the height; after that
        // the height changes only when translationY crosses between zero and negative, not on
        // every scroll step.
        if((isShown ? 0 : 1) != appbarVisibility) {
            appbarVisibility = isShown ? 0 : 1;

            if(isShown) {
                layoutParams.height = parent.getMeasuredHeight();
            } else {
                // For example, a parent of 1920, an app bar of 168 and a bottom bar of 144 give a
                // height of 1608.
                layoutParams.height = parent.getMeasuredHeight() - dependency.getHeight();

                if(bottomDependency != null) {
                    layoutParams.height -= bottomDependency.getHeight();
                }
            }

            child.setLayoutParams(layoutParams);
        }

        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Returning false until the app bar has been laid out leaves the child to
        // CoordinatorLayout's default layout; afterwards the top is 0 when appbarVisibility is 0,
        // otherwise the app bar's bottom.
        if(dependency != null && ViewCompat.isLaidOut(dependency)) {
            child.layout(
                    0,
                    appbarVisibility == 0 ? 0 : dependency.getBottom(),
                    dependency.getRight(),
                    parent.getHeight());

            return true;
        }


        return false;
    }
}
