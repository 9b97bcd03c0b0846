/*
 * Starts building the final URL for a tapped privacy link. It shows the loader and disables the
 * list while the request runs, and the result arrives through fragment.urlCallback.
 */
package com.quatador.mobile.privacy

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

/** AdapterView.OnItemClickListener class for PrivacySettingsFragment. */
class PrivacyLinkItemClickListener(
    private val fragment: PrivacySettingsFragment,
    private val listView: ListView
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.binding.privacySettingsLoader.visibility = View.VISIBLE
        fragment.binding.privacySettingsListView.isEnabled = false
        // The item is read from listView by position and cast to PrivacyLinkItem, so any other
        // item type throws ClassCastException.
        fragment.privacySettingsViewModel.buildPrivacyLinkFinalUrl(
            listView.getItemAtPosition(position) as PrivacyLinksData.PrivacyLinkItem, fragment.loginHint, fragment.urlCallback
        )
    }
}
