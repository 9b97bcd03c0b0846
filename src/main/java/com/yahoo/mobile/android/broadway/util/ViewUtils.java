package com.yahoo.mobile.android.broadway.util;

import android.view.View;

/** Small helpers for the views of the light box and video box pages. */
public class ViewUtils {

    /** Shows the view when visible is true, else removes it from the layout; a null view is ignored. */
    public static void setVisibility(boolean visible, View view) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
