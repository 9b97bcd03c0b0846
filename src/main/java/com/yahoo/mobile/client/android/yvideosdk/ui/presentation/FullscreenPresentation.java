package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

/**
 * Shows a video full screen, in a dialog above the activity: push takes the toolbox from the
 * presentation that shows it; when the user leaves (back), the video goes back there.
 */
public class FullscreenPresentation extends VideoPresentation {

    @Nullable
    private Dialog mDialog;
    @Nullable
    private VideoPresentation mReturnPresentation;

    public FullscreenPresentation(@NonNull Context context, @Nullable String experienceName) {
        super(context, experienceName);
    }

    @Override
    public void push(@NonNull YVideoToolbox toolbox) {
        VideoPresentation source = toolbox.getPresentation();
        super.push(toolbox);
        if (source != null && source != this) {
            mReturnPresentation = source;
            source.pop();
        }
        showDialog();
    }

    private void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    returnToolbox();
                }
            });
        }
        if (getContainer().getParent() == null) {
            mDialog.setContentView(getContainer(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mDialog.show();
    }

    /**
     * The video goes back to the presentation it came from (or stops being presented).
     */
    private void returnToolbox() {
        YVideoToolbox toolbox = getPlayer();
        if (toolbox == null) {
            return;
        }
        if (mReturnPresentation != null) {
            mReturnPresentation.push(toolbox);
        }
        pop();
        mReturnPresentation = null;
    }

    /**
     * Leaves full screen.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
