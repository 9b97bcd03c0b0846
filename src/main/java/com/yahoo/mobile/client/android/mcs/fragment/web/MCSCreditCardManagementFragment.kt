/*
 * Shows the credit-card management web page and offers a back press to the page first, unless the
 * URL contains "/creditcard/manage", where the press closes the screen instead.
 */
package com.yahoo.mobile.client.android.mcs.fragment.web

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants

internal class MCSCreditCardManagementFragment : MCSWebPageFragment() {

    companion object {
        fun newInstance() = MCSCreditCardManagementFragment().apply {
            // The URL is fixed, so callers pass no arguments.
            arguments = bundleOf(
                "arg_web_url" to MCSWebConstants.URL_CREDIT_CARD
            )
        }
    }

    override val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Outside the management page, let the web page handle back first
                if (webView.url?.contains("/creditcard/manage") != true) {
                    if (onBackPressed()) {
                        return
                    }
                }
                // If this callback stayed enabled, the re-dispatched press would come straight
                // back here; once it is disabled, later presses skip it.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
}
