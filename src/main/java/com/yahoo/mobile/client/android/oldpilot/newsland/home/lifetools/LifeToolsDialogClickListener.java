/*
 * Passes the dialog and the pressed button's which value straight to
 * LifeToolsFragment.onClearCarrierDialogCancel, keeping no state of its own.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools;

import android.content.DialogInterface;

public final class LifeToolsDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        LifeToolsFragment.onClearCarrierDialogCancel(dialog, which);
    }
}
