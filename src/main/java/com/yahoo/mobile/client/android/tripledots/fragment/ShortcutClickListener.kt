/*
 * Handles taps on profile shortcut cells. A tap while the keyboard is open only interrupts the
 * introduction edit. Otherwise the tapped holder's bound data is read as a TDSC2cProfileShortcut.
 * Private shortcuts show an informational alert, and all others are passed to the fragment's
 * delegate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.holder.C2cProfileShortcutViewHolder
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils

internal class ShortcutClickListener(private val fragment: C2cProfileFragment) :
    OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
        // The tap is consumed here, so no shortcut opens while the user is typing.
        if (KeyboardUtils.isKeyboardVisible(fragment.activity)) {
            fragment.interceptIntroductionEdit()
            return
        }

        // Taps from other holder types, or with data that isn't a shortcut, are ignored.
        val viewHolder = event.holder as? C2cProfileShortcutViewHolder ?: return
        val shortcut = viewHolder.configuration.data as? TDSC2cProfileShortcut ?: return

        if (shortcut.isPrivate) {
            // The alert only informs the user; its button just dismisses it.
            MaterialAlertDialogBuilder(fragment.requireThemedContext())
                .setPositiveButton(string(R.string.tds_btn_got_it)) { _, _ -> }
                .setTitle(R.string.tds_c2c_profile_private_shortcut_alert_title)
                .setMessage(string(R.string.tds_c2c_profile_private_shortcut_alert_message))
                .create()
                .show()
        } else {
            // What a non-private shortcut opens is decided by the delegate, not here.
            fragment.c2cProfileDelegate.onShortcutClicked(shortcut)
        }
    }
}
