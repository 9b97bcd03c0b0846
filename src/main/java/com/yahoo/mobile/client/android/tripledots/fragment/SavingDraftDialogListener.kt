/*
 * Button listener for the draft-saving dialog: either button only dismisses the dialog, and a null
 * dialog is ignored.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory

class SavingDraftDialogListener : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
    override fun onNegativeButtonClicked(dialog: Dialog?) {
        dialog?.dismiss()
    }

    override fun onPositiveButtonClicked(dialog: Dialog?) {
        dialog?.dismiss()
    }


}
