package com.yahoo.search.yhssdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.SearchHistoryInfo;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchDialogFragment;

/**
 * Keeps at most one alert on screen at a time through a single static reference; every show method
 * dismisses the previous dialog before holding the new one.
 */
public class AlertBuilderUtils {

    // The current AlertDialog showing -- Do not leak context!
    private static AlertDialog currentDialog = null;

    /**
     * Constructs AlertDialog builder with given context wrapper.
     *
     * @param context {@link Context} of the dialog.
     * @return AlertDialog Builder.
     */
    public static AlertDialog.Builder buildAlertDialogBuilder(Context context) {

        // Wrapping the caller's context applies the SDK dialog style without changing the theme of
        // the activity itself.
        Context wrapper = new ContextThemeWrapper(context, R.style.YhssdkAlertDialogCustom);

        return new AlertDialog.Builder(wrapper);
    }

    /**
     * Dismiss the current dialog.
     */
    public static void dismissDialog() {
        // Dismissing a dialog whose window is already gone can throw; the error is swallowed so a
        // stale dialog never blocks showing the next one.
        try {
            if (currentDialog != null &&
                currentDialog.isShowing()) {

                currentDialog.dismiss();
            }
        } catch (Exception e) {

            //
            // NOTE: Do nothing.
            //
        } finally {
            // Cleared even when dismiss fails, so the static field does not keep a finished
            // activity alive.
            currentDialog = null;
        }
    }

    /**
     * Builds Confirmation message with given message.
     *
     * @param a      Activity
     * @param title  {@link String} Title for dialog.
     * @param msg    {@link String} Message for dialog.
     * @param lister {@link DialogInterface.OnClickListener} lister for buttons.
     */
    public static void showConfirmationMessage(Activity a, String title, String msg, final DialogInterface.OnClickListener lister) {

        // NOTE: Must show within valid activity only!
        if (a != null && !a.isFinishing()) {

            // The dialog is built on the activity itself because an alert window needs an activity
            // window token.
            AlertDialog.Builder builder = buildAlertDialogBuilder(a);

            // Not cancelable, so touching outside does nothing; the back key is handled by the key
            // listener below instead.
            builder.setMessage(msg)
                    .setTitle(title)
                    .setCancelable(false)
                    .setPositiveButton(a.getString(R.string.yssdk_yes), lister)
                    .setNegativeButton(a.getString(R.string.yssdk_no), lister);

            // Set alert listeners.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses without calling the button listener, so callers see neither a
                    // yes nor a no in that case.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Dismiss current dialog.
            dismissDialog();

            // Hold it!
            currentDialog = builder.create();
            // Shown only after dismissDialog has cleared the previous one, so an earlier dialog is
            // never orphaned on screen.
            currentDialog.show();
        }
    }

    /**
     * Builds "Unable to Connect" message with given message.
     *
     * @param a {@link Activity} Activity, that this dialog hooks onto.
     */
    public static void showNetworkError(Activity a) {

        // A finishing activity cannot host a new window, so the alert is skipped quietly.
        if (a != null && !a.isFinishing()) {

            AlertDialog.Builder builder = buildAlertDialogBuilder(a);

            builder.setMessage(a.getString(R.string.yssdk_no_internet))
                    .setTitle(a.getString(R.string.yssdk_app_title))
                    .setCancelable(false)
                    .setPositiveButton(a.getString(R.string.yssdk_dismiss_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    // Ignored.
                                }
                            }
                        }
                    });

            // Dismiss current dialog.
            dismissDialog();

            // Hold it!
            currentDialog = builder.create();
            currentDialog.show();
        }
    }

    /**
     * A null info still opens the prompt, with a null query and timestamp and position -1.
     */
    public static void showSearchHistoryAlertDialog(
            FragmentManager fm,
            Context context,
            SearchHistoryInfo info, boolean isWarning) {

        String msg;

        // The warning flag selects the message text and is also passed on to the fragment.
        if (isWarning) {
            msg = context.getString(R.string.yssdk_history_delete_prompt_warning_text);
        } else {
            msg = context.getString(R.string.yssdk_history_delete_prompt_message);
        }

        String posButtonText = context.getString(R.string.yssdk_history_delete_prompt_positive_button);
        String negButtonText = context.getString(R.string.yssdk_history_delete_prompt_negative_button);

        String query = null;
        String timestamp = null;
        int pos = -1;
        if (info != null) {
            query = info.title;
            timestamp = info.timestamp;
            pos = info.getPos();
        }

        SearchDialogFragment.newInstance(msg, posButtonText, negButtonText, query, timestamp, pos, isWarning).show(fm, "name");
    }

}
