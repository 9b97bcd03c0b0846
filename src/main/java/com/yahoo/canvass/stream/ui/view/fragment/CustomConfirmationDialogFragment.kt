/*
 * newInstance stores the options list and the message in the arguments, and onCreate reads them
 * back. onCreateDialog chooses the prompt by the tag passed to show(), and the OK button runs
 * onConfirmed, which dispatches on the same tag. The caller must therefore show the dialog with
 * one of the tag constants and set a target fragment first. Any other tag gets the abuse prompt
 * and, on confirm, an abuse report.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener

/**
 * Asks the reader to confirm a delete, mute or abuse report on a message; the dialog's tag names the
 * action. On confirm the target fragment (an [OptionsMenuItemClickListener]) carries it out.
 */
class CustomConfirmationDialogFragment : DialogFragment() {

    var optionsType: ArrayList<String> = arrayListOf()
    var message: Message? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields keep their defaults, so message stays null and confirming
        // only closes the dialog.
        arguments?.let {
            optionsType = it.getStringArrayList("optionsType") ?: arrayListOf()
            message = it.getParcelable("message")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null or unknown tag falls through to the abuse prompt, matching the else branch in
        // onConfirmed.
        val textRes = when (tag) {
            TAG_DELETE_CONFIRM_DIALOG -> R.string.canvass_delete_confirmation
            TAG_MUTE_USER_CONFIRM_DIALOG -> R.string.canvass_mute_user_confirmation
            TAG_REPORT_CONFIRM_DIALOG -> R.string.canvass_flag_confirmation
            else -> R.string.canvass_abuse_confirmation
        }
        return AlertDialog.Builder(requireContext())
            .setMessage(textRes)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmed() }
            .setNegativeButton(R.string.canvass_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    private fun onConfirmed() {
        // The safe cast yields null when no target was set or the target does not implement the
        // listener; nothing is then dispatched.
        val listener = targetFragment as? OptionsMenuItemClickListener
        // Local copy of the mutable property, so Kotlin can smart-cast it to non-null for the
        // calls below.
        val message = message
        if (listener != null && message != null) {
            when (tag) {
                TAG_DELETE_CONFIRM_DIALOG -> listener.onDeleteClicked(message)
                TAG_MUTE_USER_CONFIRM_DIALOG -> listener.onMuteUserClicked(message)
                // No report is sent here: a second dialog opens on the abuse options list, passing
                // on the same target fragment with request code 1009.
                TAG_REPORT_CONFIRM_DIALOG -> {
                    // The reader picks the reason next, in the options dialog's abuse list.
                    OptionsDialogFragment.newInstance(arrayListOf("abuseOptions"), message, 0).also {
                        it.setTargetFragment(targetFragment, 1009)
                        it.show(parentFragmentManager, "abuseOptions")
                    }
                }
                else -> listener.onReportAbuseClicked(message, message.abuseReason ?: "")
            }
        }
        // Runs whether or not a listener call was made.
        dialog?.dismiss()
    }

    companion object {
        const val TAG_REPORT_CONFIRM_DIALOG = "report_confirm_dialog"
        const val TAG_DELETE_CONFIRM_DIALOG = "delete_confirm_dialog"
        const val TAG_MUTE_USER_CONFIRM_DIALOG = "mute_user_confirm_dialog"

        fun newInstance(optionsType: ArrayList<String>, message: Message?): CustomConfirmationDialogFragment =
            CustomConfirmationDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("optionsType", optionsType)
                    putParcelable("message", message)
                }
            }
    }
}
