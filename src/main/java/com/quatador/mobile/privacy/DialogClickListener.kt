/*
 * Routes a dialog button press by kind. Kind 0 treats target as a PrivacyLinkActivity and closes
 * it. Any other kind passes the target, dialog and button to
 * BaseSettingFragment.onDialogButtonClicked.
 */
package com.quatador.mobile.privacy

import android.content.DialogInterface

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingFragment

import kotlin.jvm.functions.Function1

/** Dialog click listener shared by PrivacyLinkActivity and BaseSettingFragment. */
class DialogClickListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> with(target as PrivacyLinkActivity) {
                // Only the negative button acts, and only while the activity is not already
                // finishing.
                if (!isFinishing && which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.dismiss()
                    finish()
                }
            }
            else -> BaseSettingFragment.onDialogButtonClicked(target as Function1<DialogInterface, Unit>, dialog, which)
        }
    }
}
