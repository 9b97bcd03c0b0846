/*
 * Shows a confirmation dialog, anchored at the bottom, for deleting one search-history entry or
 * all of them, with a trash icon, a message and two buttons. newInstance packs the texts and the
 * entry's title, timestamp, position and delete-all flag into the fragment arguments, and
 * onCreateDialog reads them back to build the dialog from a custom layout. The host context must
 * implement SearchDialogListener, which onAttach checks. Each button hands the listener the dialog
 * plus a map of the entry details, and the buttons themselves never dismiss the dialog.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.yahoo.search.yhssdk.R;

import java.util.HashMap;
import java.util.Map;

public class SearchDialogFragment extends DialogFragment {

    /**
     * Holds the host context cast in onAttach; the button handlers read it when clicked.
     */
    private SearchDialogListener listener;

    public interface SearchDialogListener {
        void onDialogPositiveClick(Dialog dialog, Map<String, Object> data);
        void onDialogNegativeClick(Dialog dialog, Map<String, Object> data);
    }

    /**
     * Passes -1 as the position, for callers that have no list position.
     */
    public static SearchDialogFragment newInstance(String msg, String posBtn, String negBtn, String historyTitle, String historyTimestamp, boolean deleteAll) {
        return newInstance(msg, posBtn, negBtn, historyTitle, historyTimestamp, -1, deleteAll);
    }

    /**
     * The values go into the arguments bundle rather than into fields, so they can be read again
     * when the framework re-creates the fragment.
     */
    public static SearchDialogFragment newInstance(String msg, String posBtn, String negBtn, String historyTitle, String historyTimestamp, int pos, boolean deleteAll) {
        SearchDialogFragment fragment = new SearchDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("dialog_message", msg);
        arg.putString("dialog_pos_button", posBtn);
        arg.putString("dialog_neg_button", negBtn);
        arg.putString("history_title", historyTitle);
        arg.putString("history_timestamp", historyTimestamp);
        arg.putInt("history_pos", pos);
        arg.putBoolean("history_delete_all", deleteAll);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the SearchDialogListener so we can send events to the host
            listener = (SearchDialogListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString() + "must implement SearchDialogListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Bundle bundle = getArguments();
        String message = bundle.getString("dialog_message");
        String posButton = bundle.getString("dialog_pos_button");
        String negButton = bundle.getString("dialog_neg_button");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.YhssdkAlertDialogCustom);
        // Inflated without a parent; the builder places the view inside the dialog.
        View view = inflater.inflate(R.layout.yssdk_alert_dialog, null);
        builder.setView(view);
        AppCompatImageView messageIconView = view.findViewById(R.id.dialog_message_icon);
        AppCompatTextView messageView = view.findViewById(R.id.dialog_message);
        AppCompatButton posButtonView = view.findViewById(R.id.dialog_pos_button);
        AppCompatButton negButtonView = view.findViewById(R.id.dialog_neg_button);

        messageIconView.setImageResource(R.drawable.ic_trash_can_white);
        messageView.setText(message);
        posButtonView.setText(posButton);
        negButtonView.setText(negButton);

        final AlertDialog dialog = builder.create();
        // A touch outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        final String historyTitle = bundle.getString("history_title");
        final String historyTimestamp = bundle.getString("history_timestamp");
        // getInt yields 0 when the key is absent, but both newInstance overloads always set it,
        // either to -1 or to the given position.
        final Integer historyPos = bundle.getInt("history_pos");
        final boolean deleteAll = bundle.getBoolean("history_delete_all");
        // The same map goes to both callbacks, keyed title, timestamp, pos and deleteAll.
        final Map<String, Object> data = new HashMap() {{
            put("title", historyTitle);
            put("timestamp", historyTimestamp);
            put("pos", historyPos);
            put("deleteAll", deleteAll);
        }};
        // The dialog is passed along so the listener can close it; nothing in this class dismisses
        // it on a click.
        posButtonView.setOnClickListener(v -> listener.onDialogPositiveClick(dialog, data));
        negButtonView.setOnClickListener(v -> listener.onDialogNegativeClick(dialog, data));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment builds the dialog through onCreateDialog before asking for a view, so
        // getDialog returns that dialog here.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A zero dim amount leaves the screen behind the dialog undimmed; setAttributes then
        // reapplies the changed window attributes.
        window.setDimAmount(0.f);
        window.setAttributes(window.getAttributes());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
