/*
 * Shows terms-of-service data in an alert dialog whose buttons can open a page in
 * AbuBrowserActivity. newInstance stores the ATosData fields in the fragment arguments and
 * onCreateDialog reads them back, so the dialog keeps its content when it is recreated.
 */
package com.yahoo.mobile.client.android.abu.membership

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity

@StabilityInferred(parameters = 0)
class AtosAlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        // Without arguments the dialog is built with no title, message or buttons.
        arguments?.apply {
            builder.setTitle(getString(ARG_TITLE))
            builder.setMessage(getString(ARG_DESC))
            builder.setPositiveButton(getString(ARG_POS_STRING)) { _, _ ->
                val url = this@AtosAlertDialogFragment.arguments?.getString(ARG_POS_PAGE)
                if (url?.isNotEmpty() == true) {
                    AbuBrowserActivity.launch(requireActivity(), url)
                }
            }
            // The negative button is labelled with btnMoreText and opens tosData.url when that is
            // non-empty.
            builder.setNegativeButton(getString(ARG_NEG_STRING)) { _, _ ->
                val url = this@AtosAlertDialogFragment.arguments?.getString(ARG_NEG_PAGE)
                if (url?.isNotEmpty() == true) {
                    AbuBrowserActivity.launch(requireActivity(), url)
                }
            }
        }
        return builder.create()
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESC = "arg_desc"
        private const val ARG_POS_STRING = "arg_pos"
        private const val ARG_NEG_STRING = "arg_neg"
        private const val ARG_POS_PAGE = "arg_pos_page"
        private const val ARG_NEG_PAGE = "arg_neg_page"

        /**
         * Build the fragment through this method so the arguments bundle is set before the dialog
         * is created.
         */
        fun newInstance(tosData: ATosData): AtosAlertDialogFragment {
            val frag = AtosAlertDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, tosData.title)
            args.putString(ARG_DESC, tosData.description)
            args.putString(ARG_POS_STRING, tosData.btnCloseText)
            args.putString(ARG_NEG_STRING, tosData.btnMoreText)
            args.putString(ARG_NEG_PAGE, tosData.url)
            frag.arguments = args
            return frag
        }
    }
}
