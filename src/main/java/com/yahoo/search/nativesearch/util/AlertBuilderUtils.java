/*
 * Shows themed alert dialogs from static helpers and keeps at most one of them in a shared static
 * slot. Each show method first checks that the activity is still alive and builds its dialog
 * through buildAlertDialogBuilder. It then dismisses whatever dialog is tracked, stores the new
 * one with a dismiss listener that empties the slot again, and shows it. The search-history prompt
 * goes through a dialog fragment instead and is never tracked. All state is static and
 * unsynchronized, so the helpers are meant for the UI thread.
 */
package com.yahoo.search.nativesearch.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.SearchHistoryInfo;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchDialogFragment;

public class AlertBuilderUtils {

    /**
     * The one dialog these helpers track; replaced on each show and set back to null on dismiss.
     */
    private static AlertDialog currentDialog = null;

    /**
     * Clears the held reference once the tracked dialog is dismissed by any means.
     */
    private static final DialogInterface.OnDismissListener CLEAR_ON_DISMISS = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Identity check, so dismissing an older dialog cannot clear a newer one that replaced
            // it.
            if (currentDialog == dialog) {
                currentDialog = null;
            }
        }
    };

    public static AlertDialog.Builder buildAlertDialogBuilder(final Context context) {
        // Every dialog here gets the custom alert style through this wrapper, not the activity's
        // own theme.
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
    }

    public static void dismissDialog() {
        // Failures while dismissing are swallowed, and the finally block empties the slot even
        // then, so the next show starts from an empty slot.
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch(Exception e) {
        } finally {
            currentDialog = null;
        }
    }

    public static void showConfirmationMessage(Activity owner, String title, String message, DialogInterface.OnClickListener listener) {
        if (owner == null || owner.isFinishing()) {
            return;
        }
        // Yes and no share one listener, which tells them apart by its which argument.
        AlertDialog.Builder alertBuilder = buildAlertDialogBuilder(owner);
        alertBuilder
            .setMessage(message)
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton(owner.getString(R.string.nssdk_yes), listener)
            .setNegativeButton(owner.getString(R.string.nssdk_no), listener);

        // setCancelable(false) blocks the default back handling, so this listener brings it back:
        // the back key closes the dialog without calling the click listener.
        alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Closes any tracked dialog first, so two of these alerts never stack on screen.
        dismissDialog();
        currentDialog = alertBuilder.create();
        // Without this the slot would keep holding a dialog the user has already closed.
        currentDialog.setOnDismissListener(CLEAR_ON_DISMISS);
        currentDialog.show();
    }

    public static void showNetworkError(Activity owner) {
        if (owner == null || owner.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = buildAlertDialogBuilder(owner);
        builder
            .setMessage(owner.getString(R.string.nssdk_no_internet))
            .setTitle(owner.getString(R.string.nssdk_app_title))
            .setCancelable(false)
            .setPositiveButton(owner.getString(R.string.nssdk_dismiss_button), new DialogInterface.OnClickListener() {
                // The only button just closes the alert, and errors from dismiss are ignored.
                public void onClick(DialogInterface alert, int which) {
                    if (alert != null) {
                        try {
                            alert.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        dismissDialog();
        currentDialog = builder.create();
        currentDialog.setOnDismissListener(CLEAR_ON_DISMISS);
        currentDialog.show();
    }

    /**
     * Opens the delete prompt as a SearchDialogFragment; isWarning picks the warning text over the
     * plain message and is also passed on. A null info leaves title and timestamp null and the
     * position at -1. The fragment is not stored in currentDialog, so dismissDialog never closes
     * it.
     */
    public static void showSearchHistoryAlertDialog(FragmentManager fm, Context context, SearchHistoryInfo info, boolean isWarning) {


        String text = isWarning ? context.getString(R.string.nssdk_search_history_delete_prompt_warning_text) :
                                  context.getString(R.string.nssdk_search_history_delete_prompt_message);
        String pb = context.getString(R.string.nssdk_search_history_delete_prompt_positive_button);
        String nb = context.getString(R.string.nssdk_search_history_delete_prompt_negative_button);

        String title = null;
        String ts = null;
        int pos = -1;

        if (info != null) {
            title = info.getTitle();
            ts = info.getTimestamp();
            pos = info.getPos();
        }
        // Shown through the given fragment manager under the fixed tag "name".
        SearchDialogFragment.newInstance(text, pb, nb, title, ts, pos, isWarning).show(fm, "name");
    }
}
