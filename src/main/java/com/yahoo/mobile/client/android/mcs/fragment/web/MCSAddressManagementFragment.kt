/*
 * Shows the address-management web page and sends a back press either to the page or out of the
 * screen, depending on whether the loaded URL is the manage page.
 */
package com.yahoo.mobile.client.android.mcs.fragment.web

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants

internal class MCSAddressManagementFragment : MCSWebPageFragment() {

    companion object {
        fun newInstance() = MCSAddressManagementFragment().apply {
            arguments = bundleOf(
                "arg_web_url" to MCSWebConstants.URL_ADDRESS
            )
        }
    }

    override val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Outside the management page, let the web page handle back first
                if (webView.url?.contains("/address/manage") != true) {
                    if (onBackPressed()) {
                        return
                    }
                }
                // Disabling first stops the activity's dispatcher from calling this callback
                // again.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
}
