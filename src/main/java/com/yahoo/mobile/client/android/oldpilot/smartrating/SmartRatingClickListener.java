/*
 * Forwards a dialog button click, with the dialog and the pressed button's identifier, to
 * SmartRatingDialogActivity.dismissDialog.
 */
package com.yahoo.mobile.client.android.oldpilot.smartrating;

import android.content.DialogInterface;

public final class SmartRatingClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SmartRatingDialogActivity.dismissDialog(dialogInterface, which);
    }
}
