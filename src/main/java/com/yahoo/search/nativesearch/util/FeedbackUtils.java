/*
 * Shows a given view centred over the activity's window in a focusable pop-up, with only one
 * pop-up at a time kept in a static field. getPw gives the submit and cancel handlers the pop-up
 * to dismiss.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows the sports feedback card view in a pop-up; its submit and cancel actions dismiss it
 * through getPw().
 */
public final class FeedbackUtils {

    private static PopupWindow pw;

    private FeedbackUtils() {
    }

    public static void initPopUpView(Context context, View popUpView) {
        if (popUpView == null) {
            return;
        }
        // A pop-up that is still showing is dismissed before its replacement is created.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
        // A view can have only one parent, so the view is detached before the new pop-up takes it.
        if (popUpView.getParent() instanceof ViewGroup) {
            ((ViewGroup) popUpView.getParent()).removeView(popUpView);
        }
        pw = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-Activity context has no window to anchor to, so the view itself is passed as the
        // anchor.
        View anchor = context instanceof android.app.Activity
                ? ((android.app.Activity) context).getWindow().getDecorView() : popUpView;
        pw.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static PopupWindow getPw() {
        if (pw == null) {
            // Before any pop-up exists it returns a new, unshown PopupWindow, so callers can call
            // dismiss without a null check.
            return new PopupWindow();
        }
        return pw;
    }
}
