/*
 * Keeps a view tied to the AppBarLayout in its CoordinatorLayout: whenever that app bar moves, the
 * child is shifted by the bar's top plus the child's own height.
 */
package com.yahoo.mobile.client.android.abu.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Moves the child along with the AppBarLayout it depends on.
 */

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Constructor used when the behavior is declared in XML.
     */
    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterBehavior() {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For example, an app bar scrolled to a top of -50 with a 60 px child gives translationY
        // 10; returning true tells CoordinatorLayout the child moved.
        int appBarTop = dependency.getTop();
        float appBarY = appBarTop + child.getHeight();
        child.setTranslationY(appBarY);
        return true;
    }
}
