/*
 * Holds an intent and an activity for a dialog button. Each click passes both, with the dialog and
 * the clicked button index, to TosUtilsKt.onOpenTosClicked.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.tos;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public final class TosDialogClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final Intent intent;

    public TosDialogClickListener(Intent intent, FragmentActivity activity) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TosUtilsKt.onOpenTosClicked(activity, intent, dialogInterface, i);
    }
}
