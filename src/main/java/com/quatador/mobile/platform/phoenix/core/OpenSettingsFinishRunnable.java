package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * Closes the dialog, opens the device's settings (to turn the network on), then closes the web
 * view screen that showed it.
 */
public final class OpenSettingsFinishRunnable implements Runnable {
    public final BaseWebViewActivity activity;
    public final Dialog dialog;

    public OpenSettingsFinishRunnable(BaseWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (ActivityNotFoundException e) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_webview_settings_not_found", e.getLocalizedMessage());
        }
        activity.finish();
    }
}
