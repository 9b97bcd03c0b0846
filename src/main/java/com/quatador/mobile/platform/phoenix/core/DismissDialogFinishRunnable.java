package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;

/**
 * Closes the dialog, then the web view screen that showed it.
 */
public final class DismissDialogFinishRunnable implements Runnable {
    public final BaseWebViewActivity activity;
    public final Dialog dialog;

    public DismissDialogFinishRunnable(BaseWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        activity.finish();
    }
}
