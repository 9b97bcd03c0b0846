package com.yahoo.mobile.client.android.tripledots.delegation

import android.net.Uri
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSC2cProfilePreference

/**
 * Every method has an empty default, so implementers override only the actions they support.
 */
interface TDSC2cProfileActionDelegate {
    /** Invoked when click any shortcut button in UI */
    fun onShortcutClicked(shortcut: TDSC2cProfileShortcut) {
        // no-op
    }

    /** Invoked when the user avatar edit icon is clicked */
    fun onAvatarEditClicked(callback: TDSCallback<Unit>) {
        // no-op
    }

    /** Invoked when the user nickname clicked */
    fun onNicknameEditClicked(callback: TDSCallback<Unit>) {
        // no-op
    }

    /** Invoked when the "Private Message" chat button is clicked */
    fun onPrivateMessageClicked(peerUserId: String) {
        // no-op
    }

    /** Invoked when the user profile preference is clicked */
    fun getPreferenceItems(callback: TDSCallback<List<TDSC2cProfilePreference>>) {
        // no-op
    }

    /** Invoked when the image picker is clicked */
    fun onImagePickerClicked(callback: TDSCallback<List<Uri>>) {
        // no-op
    }

    /** Invoked when user must login for action */
    fun onLoginRequired() {
        // no-op
    }
}
