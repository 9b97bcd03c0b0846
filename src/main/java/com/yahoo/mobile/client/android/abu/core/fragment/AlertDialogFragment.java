/*
 * Shows a titleless alert dialog with an optional icon, an optional title, a message, an OK
 * button, an optional Cancel button and an optional checkbox. Callers build it with getInstance,
 * which stores the title and message in the arguments, and then call setters, which only fill
 * fields. onCreateView reads those fields once to configure the inflated layout, so setters must
 * run before the view is created. A button click reports to the OnButtonClickListener and then
 * dismisses, while a cancel of the dialog itself, such as a back press, reports to the
 * OnDialogCanceledListener instead.
 */
package com.yahoo.mobile.client.android.abu.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.yahoo.mobile.client.android.abu.core.R;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlertDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Values for buttonType: TYPE_ONE_BUTTON hides the Cancel button, and any other value shows
     * it.
     */
    public static final int TYPE_ONE_BUTTON = 0;
    public static final int TYPE_TWO_BUTTON = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_ONE_BUTTON, TYPE_TWO_BUTTON})
    public @interface BUTTON_TYPE {}

    /**
     * Bundle keys shared by the arguments and the saved state; KEY_MSG is written to both.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MSG = "key_msg";
    private static final String KEY_BUTTON_TYPE = "key_button_type";

    /**
     * Display settings filled by the setters and read only in onCreateView; a null or empty value
     * hides the matching view or keeps the layout's own button label.
     */
    private Drawable icon;
    private String title;
    private String contentMsg;
    private String okButtonText;
    private String cancelButtonText;
    /**
     * Two buttons are shown when setButtonStyle is never called.
     */
    private int buttonType = TYPE_TWO_BUTTON;
    private String checkboxText;
    private boolean isDefaultChecked;

    /**
     * View references assigned in onCreateView; they stay null until the view exists.
     */
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;
    private MaterialCheckBox checkBox;
    private OnButtonClickListener listener = null;
    private OnDialogCanceledListener onDialogCanceledListener = null;

    /**
     * Create the arguments for AlertDialogFragment
     *
     * @param title title of the dialog, may be set to null or empty string
     * @param msg message of the dialog
     */
    public static Bundle createArgs(String title, String msg) {
        Bundle bundle = new Bundle();
        // A null title is stored as it is; onCreateView treats null and empty alike and hides the
        // title view.
        bundle.putString(AlertDialogFragment.KEY_TITLE, title);
        bundle.putString(AlertDialogFragment.KEY_MSG, msg);
        return bundle;
    }

    /**
     * Get the AlertDialogFragment instance.
     *
     * @param title title of the dialog, may be set to null or empty string
     * @param msg message of the dialog
     * @return AlertDialogFragment instance
     */
    public static AlertDialogFragment getInstance(@Nullable String title, String msg) {
        AlertDialogFragment f = new AlertDialogFragment();

        Bundle args = createArgs(title, msg);
        f.setArguments(args);
        return f;
    }

    /**
     * Reads the live checkbox, so it works only after onCreateView has run, and it returns the
     * user's current state rather than the default passed to setCheckBox.
     */
    public boolean isCheckBoxChecked() {
        return this.checkBox.isChecked();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only when the dialog itself is canceled. The Cancel button dismisses instead, so it
        // reports onCancelClick and never reaches this listener.
        super.onCancel(dialog);
        if (this.onDialogCanceledListener != null) {
            this.onDialogCanceledListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the SDK hook record the click before the buttons are handled.
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        if (v.getId() == R.id.btnOk) {
            if (listener != null) {
                listener.onOKClick();
            }
        } else if (v.getId() == R.id.btnCancel) {
            if (listener != null) {
                listener.onCancelClick();
            }
        }
        // Every click dismisses after the listener call, and the dismissal is allowed after state
        // has been saved, so a late click does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first so that the arguments, when present, overwrite the message.
        // The button type comes only from saved state because the arguments never hold it, and the
        // title comes only from the arguments.
        if (savedInstanceState != null) {
            // Restore the message and button type.
            this.contentMsg = savedInstanceState.getString(KEY_MSG);
            this.buttonType = savedInstanceState.getInt(KEY_BUTTON_TYPE);
        }

        Bundle args = getArguments();
        if (args != null) {
            this.contentMsg = args.getString(KEY_MSG);
            this.title = args.getString(KEY_TITLE);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature has to be requested on the window before content is set, which
        // happens after this method returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Remove the title line
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment places the view in the dialog after this method
        // returns.
        View mainView = inflater.inflate(R.layout.fragment_alert_dialog, null);
        this.ivIcon = (ImageView) mainView.findViewById(R.id.icon);

        // The icon is shown only if setIconDrawable was given a non-null drawable.
        if (this.icon != null) {
            this.ivIcon.setVisibility(View.VISIBLE);
            this.ivIcon.setImageDrawable(this.icon);
        } else {
            this.ivIcon.setVisibility(View.GONE);
        }

        this.tvTitle = (TextView) mainView.findViewById(R.id.title);
        // Null and empty titles both hide the title view.
        if (!TextUtils.isEmpty(this.title)) {
            this.tvTitle.setText(this.title);
            this.tvTitle.setVisibility(View.VISIBLE);
        } else {
            this.tvTitle.setVisibility(View.GONE);
        }

        this.tvContent = (TextView) mainView.findViewById(R.id.content);
        this.tvContent.setText(this.contentMsg);

        // OK is always visible and wired to this click handler, and a null okButtonText keeps the
        // layout's label; the casts below assume both buttons are TextViews.
        View button = mainView.findViewById(R.id.btnOk);
        button.setOnClickListener(this);
        if (this.okButtonText != null) {
            ((TextView)button).setText(this.okButtonText);
        }

        button = mainView.findViewById(R.id.btnCancel);
        // Only TYPE_ONE_BUTTON hides Cancel; any other value shows it and wires its click.
        if (buttonType == TYPE_ONE_BUTTON) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            if (this.cancelButtonText != null) {
                ((TextView)button).setText(this.cancelButtonText);
            }
        }

        this.checkBox = (MaterialCheckBox) mainView.findViewById(R.id.checkBox);
        // The checkbox appears only when setCheckBox was given non-empty text, and it starts in
        // the default state passed there.
        if (!TextUtils.isEmpty(checkboxText)) {
            this.checkBox.setText(this.checkboxText);
            this.checkBox.setVisibility(View.VISIBLE);
            this.checkBox.setChecked(this.isDefaultChecked);
        } else {
            this.checkBox.setVisibility(View.GONE);
        }

        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the message and the button type are saved; the other setter values are held in
        // fields only.
        outState.putString(KEY_MSG, this.contentMsg);
        outState.putInt(KEY_BUTTON_TYPE, this.buttonType);
    }

    /**
     * Set the button style, should be {@link #TYPE_ONE_BUTTON} or {@link #TYPE_TWO_BUTTON}
     */
    public void setButtonStyle(@BUTTON_TYPE int type) {
        this.buttonType = type;
    }

    /**
     * Set the text for cancel button.
     */
    public void setCancelButtonText(String text) {
        this.cancelButtonText = text;
    }

    /**
     * Set the text for the check box, the check box will not be shown by default.
     */
    public void setCheckBox(String text, boolean defaultChecked) {
        // Takes effect only if called before onCreateView; null or empty text keeps the checkbox
        // hidden.
        this.checkboxText = text;
        this.isDefaultChecked = defaultChecked;
    }

    /**
     * Set the drawable for icon, the icon won't be displayed by default.
     */
    public void setIconDrawable(Drawable drawable) {
        this.icon = drawable;
    }

    /**
     * Set the text for OK button.
     */
    public void setOkButtonText(String text) {
        this.okButtonText = text;
    }

    /**
     * Set the click listener of the two buttons.
     *
     * @param l listener
     */
    public void setOnButtonClickListener(OnButtonClickListener l) {
        // Null is allowed, in which case clicks only dismiss.
        this.listener = l;
    }

    /**
     * Set the listener for listening the cancel callback.
     */
    public void setOnDialogCanceledListener (OnDialogCanceledListener l) {
        this.onDialogCanceledListener = l;
    }

    // callback for dialog
    public interface OnButtonClickListener {
        void onOKClick();
        void onCancelClick();
    }

    /**
     * Listener for when the dialog is canceled.
     */
    public interface OnDialogCanceledListener {
        void onCancel();
    }
}
