/*
 * On a negative-button press, dismisses the dialog while the host activity is not finishing, and
 * also dismisses the fragment when dismissOnConfirm is true. Other buttons do nothing.
 */
package com.quatador.mobile.privacy

import android.content.DialogInterface

/** OnClickListener class for PrivacySettingsFragment. */
class SettingsDialogClickListener(
    private val fragment: PrivacySettingsFragment,
    private val dismissOnConfirm: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!fragment.requireActivity().isFinishing && which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss()
            if (dismissOnConfirm) {
                fragment.dismiss()
            }
        }
    }
}
