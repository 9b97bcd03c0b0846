/*
 * Closes the dialog by cancelling it, which also runs any cancel listener set on that dialog.
 */
package com.valsatec.android.podcast.ui.audio.viewholder;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
