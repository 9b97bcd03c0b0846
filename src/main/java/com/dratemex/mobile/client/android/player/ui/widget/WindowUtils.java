package com.dratemex.mobile.client.android.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;

import java.util.ArrayList;
import java.util.List;

@InternalApi
public class WindowUtils {

    /**
     *
     * Finds all child views of specified type recursively.
     */
    public static <T extends View> List<T> findChildViews(Class<T> clazz, ViewGroup view) {
        List<T> viewList = new ArrayList<>();
        return collectChildViews(view, clazz, viewList, false);
    }

    /**
     * Finds all child views of specified type possibly recursively.
     * @param clazz class type of the views requested
     * @param view root view
     * @param stopAtFirst if true stops looking for views after the first has been found. Does not make
     *                    any guarantees regarding importance of the positioning of the views, rather uses
     *                    any first view matching the type - useful when we only need a single view.
     */
    public static <T extends View> List<T> findChildViews(Class<T> clazz, ViewGroup view, boolean stopAtFirst) {
        List<T> viewList = new ArrayList<>();
        return collectChildViews(view, clazz, viewList, stopAtFirst);
    }

    /**
     * Searches for the firstChildView and if a view exists return it else null.
     * @param clazz class type of the view requested.
     * @param view top group parent view
     * @param <T> view type matching the class
     * @return a child view or null if not found
     */
    @Nullable
    public static <T extends View> T findFirstChildViewOrNull(Class<T> clazz, ViewGroup view) {
        List<T> viewList = findChildViews(clazz, view, true);
        return viewList.isEmpty() ? null : viewList.get(0);
    }

    public static <T extends View> List<T> collectChildViews(ViewGroup view, Class<T> clazz, List<T> aggregatedViews, boolean stopAtFirst) {
        // Depth-first in child order; a matching ViewGroup is added but its children are not
        // searched.
        for (int i = 0; i < view.getChildCount(); ++i) {
            View childView = view.getChildAt(i);
            if (clazz.isInstance(childView)) {
                T castView = clazz.cast(childView);
                aggregatedViews.add(castView);
                if (stopAtFirst) {
                    // This return ends the current level; callers higher up also return once a
                    // nested level has added a view, so with stopAtFirst the list holds one view.
                    return aggregatedViews;
                }
            } else if (childView instanceof ViewGroup){
                int sizeBefore = aggregatedViews.size();
                collectChildViews((ViewGroup) childView, clazz, aggregatedViews, stopAtFirst);
                if (stopAtFirst && aggregatedViews.size() > sizeBefore) {
                    return aggregatedViews;
                }
            }
        }
        return aggregatedViews;
    }

    public static Point getWindowSize(Activity activity) {
        // (-1, -1) marks a null activity, since a real size is never negative.
        if (activity == null) return new Point(-1, -1);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point windowSize = new Point();
        // Display.getSize excludes system decorations such as the navigation bar on many devices.
        display.getSize(windowSize);

        return windowSize;
    }

    public static int getPxFromDp(int dp) {
        // Uses the system display metrics, not the resources of any context. For example, 16 dp at
        // density 2.0 gives 32 px.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates toward zero, so 10 dp at density 1.5 gives 15 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, displayMetrics);
    }

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            Window win = activity.getWindow();
            if (win != null) {
                View rootView = win.getDecorView();
                if (rootView != null) {
                    Rect rectangle = new Rect();
                    rootView.getWindowVisibleDisplayFrame(rectangle);
                    // The top of the visible display frame is taken as the status bar height; it
                    // is 0 before layout or when the bar is hidden.
                    result = rectangle.top;
                }
            }
        }
        return result;
    }

    /**
     * Writes the location of an activity's content view in window coordinates into outRect.
     *
     * Note: When results are measured on onGlobalLayout, the screen may still be in a
     * transition state. Use ViewSettleListener to wait for layout changes to settle.
     */
    public static void getAbsoluteContentGlobalRect(Activity activity, Rect outRect) {
        View parent;
        // Leaves outRect unchanged when the activity has no content view.
        if ((parent = activity.findViewById(android.R.id.content)) != null) {
            getAbsoluteGlobalRect(parent, outRect);
        }
    }

    public static void getAbsoluteGlobalRect(@NonNull View view, @NonNull Rect outRect) {
        // Fills outRect with the view's bounds in window coordinates.
        int[] locationOfViewInWindow = new int[2];
        view.getLocationInWindow(locationOfViewInWindow);
        outRect.left = locationOfViewInWindow[0];
        // Right and bottom come from the view's width and height, so scaling and other transforms
        // are not reflected.
        outRect.right = outRect.left + view.getWidth();
        outRect.top = locationOfViewInWindow[1];
        outRect.bottom = outRect.top + view.getHeight();
    }

    public static int getThemeAttributeDimensionSize(Context context, int attr) {
        TypedArray a = null;
        try {
            a = context.getTheme().obtainStyledAttributes(new int[]{attr});
            // Returns 0 when the theme does not define the attr.
            return a.getDimensionPixelSize(0, 0);
        } finally {
            if (a != null) {
                // The TypedArray is recycled even when reading the dimension throws.
                a.recycle();
            }
        }
    }
}
