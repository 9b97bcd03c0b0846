/*
 * Builds a two-button confirmation dialog on top of the notification dialog's title-and-message
 * builder. A newInstance factory stores the title, the message and optional button labels in the
 * arguments bundle and keeps the listener in a field. onCreateDialog reads the arguments back,
 * picks each button label, and wires each button to its callback followed by a dismiss. onDismiss
 * sends one more callback when the listener also implements the dismiss-aware interface. The
 * listener is not part of the arguments, so a fragment rebuilt by the framework from its arguments
 * has a null listener.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.share.util.Util;

/**
 * GenericConfirmationDialogFragment.java<br>
 * <p>
 * <p/>
 * <p>
 * Confirmation dialog with generic title/message and OK/CANCEL button. Developers should provide an instance of
 * @see ConfirmationDialogActionListener or @see ConfirmationDialogWithDismissListener to implement confirmation dialog callbacks.
 */

public class GenericConfirmationDialogFragment extends GenericNotificationDialogFragment {
    public static final String TAG = "GenericConfirmationDialogFragment";

    /**
     * The three-button dialog in this package reads and writes this key and the negative one
     * below, so renaming either affects both dialogs.
     */
    protected static final String ARG_KEY_POSITIVE_BUTTON_TEXT = "posBtnTxt";

    protected static final String ARG_KEY_NEGATIVE_BUTTON_TEXT = "negBtnTxt";

    /**
     * This field receives the button callbacks, and when it is null the buttons only dismiss. It
     * is separate from the inherited notification listener, which this class's dialog does not
     * use.
     */
    public ConfirmationDialogActionListener listener2;

    public GenericConfirmationDialogFragment(){}

    public interface ConfirmationDialogActionListener {
        void onOk();

        void onCancel();
    }

    /**
     * onDismiss below checks at runtime whether the listener implements this interface, so a plain
     * action listener gets only onOk or onCancel.
     */
    public interface ConfirmationDialogWithDismissListener extends ConfirmationDialogActionListener {
        void onDismiss();
    }

    public static GenericConfirmationDialogFragment newInstance(String title, String message, ConfirmationDialogActionListener listener) {
        GenericConfirmationDialogFragment difrag = new GenericConfirmationDialogFragment();
        difrag.setListener(listener);

        Bundle args = new Bundle();
        args.putString(ARG_KEY_TITLE, title);
        args.putString(ARG_KEY_MESSAGE, message);
        difrag.setArguments(args);
        return difrag;
    }

    public static GenericConfirmationDialogFragment newInstance(String title, String message, String positiveBtnTxt, String negativeBtnText, ConfirmationDialogActionListener listener) {
        GenericConfirmationDialogFragment difrag = new GenericConfirmationDialogFragment();
        difrag.setListener(listener);

        Bundle args = new Bundle();
        args.putString(ARG_KEY_TITLE, title);
        args.putString(ARG_KEY_MESSAGE, message);

        args.putString(ARG_KEY_POSITIVE_BUTTON_TEXT, positiveBtnTxt);
        args.putString(ARG_KEY_NEGATIVE_BUTTON_TEXT, negativeBtnText);

        difrag.setArguments(args);
        return difrag;
    }

    /**
     * The cast selects the five-argument overload rather than this one. The listener goes into the
     * same field, and onDismiss later recognises it by its type.
     */
    public static GenericConfirmationDialogFragment newInstance(String title, String message, String positiveBtnTxt, String negativeBtnText, ConfirmationDialogWithDismissListener listener) {
        return newInstance(title, message, positiveBtnTxt, negativeBtnText, (ConfirmationDialogActionListener) listener);
    }

    public void setListener(ConfirmationDialogActionListener listener) {
        this.listener2 = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Bundle argBundle = getArguments();

        // Both keys are absent when the three-argument factory was used, so both reads give null
        // and the platform labels are used.
        String okStrFromArg = argBundle.getString(ARG_KEY_POSITIVE_BUTTON_TEXT);
        String cancelStrFromArg = argBundle.getString(ARG_KEY_NEGATIVE_BUTTON_TEXT);

        // When Util.isEmpty rejects a label, the platform ok or cancel string is used instead. It
        // is read through the application context that onAttach stored.
        final String finalOkStr = (!Util.isEmpty(okStrFromArg)) ? okStrFromArg : mAppContext.getString(android.R.string.ok);
        final String finalCancelStr = (!Util.isEmpty(cancelStrFromArg)) ? cancelStrFromArg : mAppContext.getString(android.R.string.cancel);

        AlertDialog.Builder bld = this.createAlertBuilder()
                .setPositiveButton(finalOkStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The listener is notified first, and then dismissAllowingStateLoss
                        // removes the fragment. That call does not throw if the activity's state
                        // was already saved.
                        if (listener2 != null) {
                            listener2.onOk();
                        }
                        dismissAllowingStateLoss();
                    }
                })
                .setNegativeButton(finalCancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener2 != null) {
                            listener2.onCancel();
                        }
                        dismissAllowingStateLoss();
                    }
                });
        return bld.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing after a button press also ends up here, so a dismiss-aware listener gets onOk
        // or onCancel first and then onDismiss.
        if (listener2 instanceof ConfirmationDialogWithDismissListener) {
            ((ConfirmationDialogWithDismissListener) listener2).onDismiss();
        }
    }
}
