/*
 * Runs once a dialog is shown and, depending on kind, either recolors an AlertDialog's two buttons
 * or hands the event to an ABUDrawer. The kind value decides how obj is cast, so the two must be
 * passed together and match.
 */
package com.valsatec.android.podcast.ui.audio.viewholder;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valsatec.android.podcast.core.PCTSdk;
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final Object obj;

    public DialogShowListener(Object object, int kind) {
        this.kind = kind;
        this.obj = object;
    }

    @Override
    public void onShow(DialogInterface dia) {
        switch (kind) {
            case 0:
                AlertDialog dialog = (AlertDialog) obj;
                // Buttons are looked up only here because an AlertDialog creates them when it is
                // shown; both take the main color from the SDK resources config.
                TextView negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(PCTSdk.INSTANCE.getSConfig().getResourcesConfig().getMainColor());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).
                        setTextColor(PCTSdk.INSTANCE.getSConfig().getResourcesConfig().getMainColor());
                break;
            default:
                ABUDrawer.onDialogShown((ABUDrawer) obj, dia);
        }
    }
}
