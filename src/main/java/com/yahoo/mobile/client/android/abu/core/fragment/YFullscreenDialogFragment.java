/*
 * Shows a frameless, translucent dialog that cannot be canceled, and whose content is an empty
 * FrameLayout that callers fill through getContentView. The listener callbacks follow the
 * lifecycle: onDialogViewInflated fires once the content view exists, onDialogViewCreated after
 * onViewCreated, and onDialogDismissed before the fragment's own dismissal handling. Window focus
 * changes reach the focus listener through the inner dialog class.
 */
package com.yahoo.mobile.client.android.abu.core.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;

/**
 * Dialog that displays in full screen.
 */
public class YFullscreenDialogFragment extends DialogFragment {
    private ViewGroup contentView;
    private YFullscreenDialogFragment.DialogViewCreatedListener dialogViewCreatedListener;
    private YFullscreenDialogFragment.DialogWindowFocusChangedListener dialogWindowFocusChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //frameless dialog with a translucent theme
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the theme chosen by setStyle in onCreate, so that call has to happen first.
        final Dialog dialog = new YFullscreenDialogFragment.YFullScreenDialog(getActivity(), this.getTheme());
        if(DisplayUtils.getStatusBarHeightPixels(getActivity()) == 0) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //dialog should not be cancelable
        dialog.setCancelable(false);
        // Because the dialog cannot be canceled, a back press or a touch outside does not close
        // it, and callers must dismiss it themselves.
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new empty container is made each time the view is built; getContentView returns null
        // before this has run.
        contentView = new FrameLayout(getContext());
        if(dialogViewCreatedListener != null) {
            // Called before returning, so the listener can already add children to contentView.
            dialogViewCreatedListener.onDialogViewInflated();
        }
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified before the fragment's own dismissal handling runs.
        if(dialogViewCreatedListener != null) {
            dialogViewCreatedListener.onDialogDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(dialogViewCreatedListener != null) {
            dialogViewCreatedListener.onDialogViewCreated();
        }
    }

    public void setDialogViewCreatedListener(YFullscreenDialogFragment.DialogViewCreatedListener dialogViewCreatedListener) {
        this.dialogViewCreatedListener = dialogViewCreatedListener;
    }

    public void setDialogWindowFocusChangedListener(YFullscreenDialogFragment.DialogWindowFocusChangedListener dialogWindowFocusChangedListener) {
        this.dialogWindowFocusChangedListener = dialogWindowFocusChangedListener;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public interface DialogViewCreatedListener {
        void onDialogViewCreated();
        void onDialogViewInflated();
        void onDialogDismissed();
    }

    public interface DialogWindowFocusChangedListener {
        void onDialogWindowFocusChanged(boolean hasFocus);
    }

    /**
     * An inner, non-static class, so it reads the outer focus listener at each event; a listener
     * set after the dialog was created still receives calls.
     */
    class YFullScreenDialog extends Dialog {
        public YFullScreenDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            if(dialogWindowFocusChangedListener != null) {
                dialogWindowFocusChangedListener.onDialogWindowFocusChanged(hasFocus);
            }
        }
    }
}
