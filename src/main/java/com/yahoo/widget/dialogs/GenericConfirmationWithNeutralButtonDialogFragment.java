/*
 * Builds a three-button dialog with positive, neutral and negative actions, reusing the
 * notification dialog's title-and-message builder. A newInstance factory puts the title, the
 * message and optional labels for all three buttons into the arguments and keeps the listener in a
 * field. onCreateDialog picks each label, using the argument when it is not empty and a platform
 * string otherwise. It then maps positive to onOk, neutral to onNeutral and negative to onCancel,
 * each followed by a dismiss that allows state loss. The listener is not part of the arguments, so
 * it is null after the framework rebuilds the fragment.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.share.util.Util;

/**
 * GenericConfirmationWithNeutralButtonDialogFragment.java<br>
 * <p/>
 * Shows a generic confirmation dialog with YES/NO/CANCEL button
 */

public class GenericConfirmationWithNeutralButtonDialogFragment extends GenericNotificationDialogFragment {
    public static final String TAG = "GenericConfirmationWithNeutralButtonDialogFragment";

    /**
     * This field is separate from the inherited notification listener and from the two-button
     * dialog's listener. A null value means the buttons only dismiss.
     */
    public ConfirmationWithNeutralButtonDialogActionListener listener3;

    public interface ConfirmationWithNeutralButtonDialogActionListener {
        void onOk();

        void onCancel();

        void onNeutral();
    }

    /**
     * The framework needs a public no-argument constructor to rebuild the fragment. State must
     * travel through the arguments set by newInstance.
     */
    public GenericConfirmationWithNeutralButtonDialogFragment(){}

    /**
     * No label keys are written here, so all three buttons fall back to their platform defaults in
     * onCreateDialog.
     */
    public static GenericConfirmationWithNeutralButtonDialogFragment newInstance(String title, String message, ConfirmationWithNeutralButtonDialogActionListener listener) {
        GenericConfirmationWithNeutralButtonDialogFragment difrag = new GenericConfirmationWithNeutralButtonDialogFragment();
        difrag.setListener(listener);

        Bundle args = new Bundle();
        args.putString(ARG_KEY_TITLE, title);
        args.putString(ARG_KEY_MESSAGE, message);
        difrag.setArguments(args);
        return difrag;
    }

    /**
     * The positive and negative keys come from the two-button dialog's constants. The neutral key
     * is a literal that must match the read in onCreateDialog.
     */
    public static GenericConfirmationWithNeutralButtonDialogFragment newInstance(String title, String message, String posBtnTxt, String negBtnTxt, String neuBtnTxt, ConfirmationWithNeutralButtonDialogActionListener listener) {
        GenericConfirmationWithNeutralButtonDialogFragment difrag = new GenericConfirmationWithNeutralButtonDialogFragment();
        difrag.setListener(listener);

        Bundle args = new Bundle();
        args.putString(ARG_KEY_TITLE, title);
        args.putString(ARG_KEY_MESSAGE, message);
        args.putString(GenericConfirmationDialogFragment.ARG_KEY_POSITIVE_BUTTON_TEXT, posBtnTxt);
        args.putString(GenericConfirmationDialogFragment.ARG_KEY_NEGATIVE_BUTTON_TEXT, negBtnTxt);
        args.putString("neuBtnTxt", neuBtnTxt);
        difrag.setArguments(args);
        return difrag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Bundle argBundle = getArguments();

        String okStrFromArg = argBundle.getString(GenericConfirmationDialogFragment.ARG_KEY_POSITIVE_BUTTON_TEXT);
        // This must use the same literal key that the six-argument factory wrote, or a custom
        // neutral label will be ignored.
        String neuStrFromArg = argBundle.getString("neuBtnTxt");
        String cancelStrFromArg = argBundle.getString(GenericConfirmationDialogFragment.ARG_KEY_NEGATIVE_BUTTON_TEXT);

        // The defaults are yes for positive, no for neutral and cancel for negative. For example,
        // passing null, null, "Later" gives the buttons yes, no and "Later".
        final String finalOkStr = (!Util.isEmpty(okStrFromArg)) ? okStrFromArg : mAppContext.getString(android.R.string.yes);
        final String finalNeutralStr = (!Util.isEmpty(neuStrFromArg)) ? neuStrFromArg : mAppContext.getString(android.R.string.no);
        final String finalCancelStr = (!Util.isEmpty(cancelStrFromArg)) ? cancelStrFromArg : mAppContext.getString(android.R.string.cancel);

        AlertDialog.Builder bld = this.createAlertBuilder()
                .setPositiveButton(finalOkStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The order is the same for every button: notify the listener if one is
                        // set, then dismiss.
                        if (null != listener3) {
                            listener3.onOk();
                        }
                        dismissAllowingStateLoss();
                    }
                })
                .setNegativeButton(finalCancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (null != listener3) {
                            listener3.onCancel();
                        }
                        dismissAllowingStateLoss();
                    }
                })
                .setNeutralButton(finalNeutralStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Although its default label is the platform "no" string, the neutral
                        // button reports onNeutral, not onCancel.
                        if (null != listener3) {
                            listener3.onNeutral();
                        }
                        dismissAllowingStateLoss();
                    }
                });
        return bld.create();
    }

    /**
     * Only this listener type is accepted. The inherited notification listener is never set by
     * this class.
     */
    public void setListener(ConfirmationWithNeutralButtonDialogActionListener listener) {
        listener3 = listener;
    }
}
