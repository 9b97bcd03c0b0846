/*
 * Shows a dialog with a title, a message and one positive button, and supplies the shared
 * title-and-message builder that the confirmation dialogs extend. A newInstance factory stores the
 * title, the message and an optional button label in the arguments and keeps the listener in a
 * field. onCreateDialog adds the positive button to createAlertBuilder's result, labelled with the
 * argument or the platform ok string. Pressing it calls onOk and then dismisses while allowing
 * state loss.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.util.Util;

/**
 * A generic notification dialog with single OK button
 * ok button text can be overridden optionally by providing
 * ARG_KEY_BUTTON_POSITIVE argument to instance of the class
 * <p>
 * Users of the dialog can implement an instance of @see NotificationDialogActionListener to trigger the action when the user click the button.
 */
public class GenericNotificationDialogFragment extends BaseDialogFragment {
    public static final String TAG = "GenericNotificationDialogFragment";

    /**
     * These keys are protected so the confirmation subclasses can write the same arguments that
     * createAlertBuilder reads.
     */
    protected static final String ARG_KEY_TITLE = "argsTitle";

    protected static final String ARG_KEY_MESSAGE = "argsMessage";

    /**
     * This key holds an optional label for the positive button. Only this class's onCreateDialog
     * reads it; the subclasses use their own label keys.
     */
    protected static final String ARG_KEY_BUTTON_POSITIVE = "argsButtonPositive";

    /**
     * This field is set by setListener. A null value means the button only dismisses. It is not
     * kept in the arguments.
     */
    public NotificationDialogActionListener listener;

    public GenericNotificationDialogFragment(){}

    public interface NotificationDialogActionListener {
        void onOk();
    }

    public static GenericNotificationDialogFragment newInstance(String title, String message, NotificationDialogActionListener listener) {
        GenericNotificationDialogFragment difrag = new GenericNotificationDialogFragment();
        difrag.setListener(listener);

        Bundle args = new Bundle();
        args.putString(ARG_KEY_TITLE, title);
        args.putString(ARG_KEY_MESSAGE, message);
        difrag.setArguments(args);

        return difrag;
    }

    public static GenericNotificationDialogFragment newInstance(String title, String message, String posButton, NotificationDialogActionListener listener) {
        GenericNotificationDialogFragment difrag = new GenericNotificationDialogFragment();
        difrag.setListener(listener);

        Bundle args = new Bundle();
        args.putString(ARG_KEY_TITLE, title);
        args.putString(ARG_KEY_MESSAGE, message);
        args.putString(ARG_KEY_BUTTON_POSITIVE, posButton);
        difrag.setArguments(args);

        return difrag;
    }


    /**
     * This method is final, so every subclass gets the same styled builder. It requires arguments
     * to be set, as every newInstance does, and it passes through a missing title or message
     * unchanged.
     */
    public final AlertDialog.Builder createAlertBuilder() {
        return new AlertDialog.Builder(getActivity(), R.style.fuji_AlertDialogStyle)
                .setTitle(getArguments().getString(ARG_KEY_TITLE))
                .setMessage(getArguments().getString(ARG_KEY_MESSAGE));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing label, or one that Util.isEmptyOrWhiteSpace rejects, falls back to the
        // platform ok string. The subclasses test their labels with Util.isEmpty instead.
        String positiveButtonStr = getArguments().getString(ARG_KEY_BUTTON_POSITIVE);

        return (createAlertBuilder()
                .setPositiveButton(Util.isEmptyOrWhiteSpace(positiveButtonStr) ? mAppContext.getResources().getString(android.R.string.ok) : positiveButtonStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called before the dismiss. When no listener is set, the
                        // press just dismisses.
                        if (listener != null) {
                            listener.onOk();
                        }
                        dismissAllowingStateLoss();
                    }
                }))
                .create();
    }

    public void setListener(NotificationDialogActionListener listener) {
        this.listener = listener;
    }
}
