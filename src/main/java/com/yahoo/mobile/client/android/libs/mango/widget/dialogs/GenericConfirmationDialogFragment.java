/*
 * Shows a two-button confirmation dialog on top of the notification dialog's builder, which
 * supplies title, message and style. The factories put the title, the message and optional button
 * labels in the arguments bundle. The listener lives only in a field, so a fragment the system
 * recreates has none until setListener is called. OK and Cancel clicks call the matching callback
 * and dismiss. onDismiss also notifies listeners that implement the dismiss-aware interface.
 */
package com.yahoo.mobile.client.android.libs.mango.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.libs.mango.utils.Util;

public class GenericConfirmationDialogFragment extends GenericNotificationDialogFragment {
    public static final String TAG = "GenericConfirmationDialogFragment";

    /**
     * Argument keys for the button labels; when a label is empty by Util.isEmpty, onCreateDialog
     * uses the platform OK or Cancel string.
     */
    protected static final String ARG_KEY_POSITIVE_BUTTON_TEXT = "posBtnTxt";
    protected static final String ARG_KEY_NEGATIVE_BUTTON_TEXT = "negBtnTxt";

    public interface ConfirmationDialogActionListener {
        void onOk();
        void onCancel();
    }

    /**
     * Listeners of this type also get onDismiss, which also follows an OK or Cancel click, since
     * both dismiss the dialog.
     */
    public interface ConfirmationDialogWithDismissListener extends ConfirmationDialogActionListener {
        void onDismiss();
    }

    /**
     * May be null; button clicks then only dismiss.
     */
    private ConfirmationDialogActionListener mListener;

    /**
     * Stores no button labels, so both buttons get the platform defaults.
     */
    public static GenericConfirmationDialogFragment newInstance(String title,
                                                                String message,
                                                                ConfirmationDialogActionListener listener) {
        GenericConfirmationDialogFragment fragment = new GenericConfirmationDialogFragment();
        fragment.mListener = listener;

        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TITLE, title);
        bundle.putString(ARG_KEY_MESSAGE, message);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GenericConfirmationDialogFragment newInstance(String title,
                                                                String message,
                                                                String positiveBtnText,
                                                                String negativeBtnText,
                                                                ConfirmationDialogActionListener listener) {
        GenericConfirmationDialogFragment fragment = new GenericConfirmationDialogFragment();
        fragment.mListener = listener;

        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TITLE, title);
        bundle.putString(ARG_KEY_MESSAGE, message);
        bundle.putString(ARG_KEY_POSITIVE_BUTTON_TEXT, positiveBtnText);
        bundle.putString(ARG_KEY_NEGATIVE_BUTTON_TEXT, negativeBtnText);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GenericConfirmationDialogFragment newInstance(String title,
                                                                String message,
                                                                String positiveBtnText,
                                                                String negativeBtnText,
                                                                ConfirmationDialogWithDismissListener listener) {
        // The cast selects the ActionListener overload; without it, overload resolution would pick
        // this method again and recurse forever.
        return newInstance(title,message,positiveBtnText,negativeBtnText,(ConfirmationDialogActionListener)listener);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments come from newInstance; mAppContext is set in onAttach, before the dialog is
        // created.
        Bundle bundle = getArguments();

        String positiveButtonTxt = bundle.getString(ARG_KEY_POSITIVE_BUTTON_TEXT);
        if (Util.isEmpty(positiveButtonTxt)) {
            positiveButtonTxt = mAppContext.getString(android.R.string.ok);
        }

        String negativeButtonTxt = bundle.getString(ARG_KEY_NEGATIVE_BUTTON_TEXT);
        if (Util.isEmpty(negativeButtonTxt)) {
            negativeButtonTxt = mAppContext.getString(android.R.string.cancel);
        }

        // Overrides the parent's onCreateDialog without calling it, so the parent's single-button
        // label key is not read here.
        return getGenericDialogBuilder()
                .setPositiveButton(positiveButtonTxt, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onOk();
                    }
                    // Dismisses after the callback, allowing state loss so that a click after the
                    // host saved state does not throw.
                    dismissAllowingStateLoss();
                })
                .setNegativeButton(negativeButtonTxt, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                    dismissAllowingStateLoss();
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check limits the extra callback to listeners that opted into dismiss
        // events.
        if (mListener instanceof ConfirmationDialogWithDismissListener) {
            ((ConfirmationDialogWithDismissListener) mListener).onDismiss();
        }
    }

    /**
     * Replaces the listener; this is the way to reattach one after recreation.
     */
    public void setListener(ConfirmationDialogActionListener listener) {
        mListener = listener;
    }
}
