/*
 * On click, hands an OpenSettingsFinishRunnable for the stored activity and dialog to that
 * activity's runOnUiThread, which runs it at once if the click is already on the UI thread and
 * posts it otherwise.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.view.View;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final BaseWebViewActivity activity;
    public final Dialog dialog;

    public ShowDialogClickListener(BaseWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.runOnUiThread(new OpenSettingsFinishRunnable(activity, dialog));
    }
}
