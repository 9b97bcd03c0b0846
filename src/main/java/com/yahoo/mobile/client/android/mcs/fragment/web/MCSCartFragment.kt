/*
 * Shows a cart web page from a caller-given URL and offers each back press to the page while
 * isPayOK returns null for the current URL, then leaves the screen.
 */
package com.yahoo.mobile.client.android.mcs.fragment.web

import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.mcs.util.MCSUrlUtils

internal class MCSCartFragment : MCSWebPageFragment() {
    companion object {
        /**
         * Unlike the management pages, the URL comes from the caller and is stored under the same
         * "arg_web_url" key.
         */
        fun newInstance(url: String) = MCSCartFragment().apply {
            arguments = bundleOf(
                "arg_web_url" to url
            )
        }
    }

    override val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Unless the payment has completed, let the web page handle back first
                if (MCSUrlUtils.isPayOK(Uri.parse(webView.url)) == null) {
                    // A true result means the page consumed the press, so nothing else runs.
                    if (onBackPressed()) {
                        return
                    }
                }
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
}
