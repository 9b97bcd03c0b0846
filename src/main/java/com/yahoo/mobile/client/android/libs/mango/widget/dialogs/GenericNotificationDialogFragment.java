/*
 * Shows a one-button notification dialog whose title, message and optional button label are passed
 * in the arguments bundle. getGenericDialogBuilder turns the title and message into a styled
 * AlertDialog.Builder, and the confirmation subclass reuses it. A button click goes through
 * onOkClicked, which calls the listener if one is set and then dismisses. handlePositiveClick
 * exposes that same path to static callers.
 */
package com.yahoo.mobile.client.android.libs.mango.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.libs.mango.toast.R;
import com.yahoo.mobile.client.android.libs.mango.utils.Util;

public class GenericNotificationDialogFragment extends BaseDialogFragment {
    public static final String TAG = "GenericNotificationDialogFragment";

    public interface NotificationDialogActionListener {
        void onOk();
    }

    protected static final String ARG_KEY_TITLE = "argsTitle";
    protected static final String ARG_KEY_MESSAGE = "argsMessage";
    /**
     * Only this class reads this label; the subclass uses its own keys.
     */
    protected static final String ARG_KEY_BUTTON_POSITIVE = "argsButtonPositive";

    /**
     * The confirmation subclass keeps its own listener field, and its buttons never reach
     * onOkClicked, so only dialogs built here use this one.
     */
    private NotificationDialogActionListener mListener;

    public static GenericNotificationDialogFragment newInstance(String title,
                                                                String message,
                                                                NotificationDialogActionListener listener) {
        GenericNotificationDialogFragment fragment = new GenericNotificationDialogFragment();
        fragment.mListener = listener;

        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TITLE, title);
        bundle.putString(ARG_KEY_MESSAGE, message);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GenericNotificationDialogFragment newInstance(String title,
                                                                String message,
                                                                String positiveBtnText,
                                                                NotificationDialogActionListener listener) {
        GenericNotificationDialogFragment fragment = new GenericNotificationDialogFragment();
        fragment.mListener = listener;

        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TITLE, title);
        bundle.putString(ARG_KEY_MESSAGE, message);
        bundle.putString(ARG_KEY_BUTTON_POSITIVE, positiveBtnText);

        fragment.setArguments(bundle);
        return fragment;
    }

    public AlertDialog.Builder getGenericDialogBuilder() {
        // Needs the arguments set by newInstance and an attached activity for getActivity().
        Bundle bundle = getArguments();
        return new AlertDialog.Builder(getActivity(), R.style.mango_AlertDialogStyle)
                .setTitle(bundle.getString(ARG_KEY_TITLE))
                .setMessage(bundle.getString(ARG_KEY_MESSAGE));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        String positiveButtonTxt = bundle.getString(ARG_KEY_BUTTON_POSITIVE);
        // An empty or whitespace-only label is replaced with the platform OK string through the
        // application context.
        if (Util.isEmptyOrWhiteSpace(positiveButtonTxt)) {
            positiveButtonTxt = mAppContext.getResources().getString(android.R.string.ok);
        }

        return getGenericDialogBuilder()
                .setPositiveButton(positiveButtonTxt, (dialog, which) -> {
                    onOkClicked(dialog, which);
                })
                .create();
    }

    /**
     * Lets code outside the instance run the same click handling, because onOkClicked is private.
     */
    public static void handlePositiveClick(GenericNotificationDialogFragment dialogFragment,
                                           DialogInterface dialog,
                                           int which) {
        dialogFragment.onOkClicked(dialog, which);
    }

    /**
     * The dialog and which arguments are ignored; the listener runs first, then the dialog
     * dismisses.
     */
    private void onOkClicked(DialogInterface dialog, int which) {
        if (mListener != null) {
            mListener.onOk();
        }
        dismissAllowingStateLoss();
    }

    public void setListener(NotificationDialogActionListener listener) {
        mListener = listener;
    }
}
