/*
 * Passes the avatar and nickname confirmed in the random profile picker to the channel's view
 * model.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

internal class ChannelRandomProfileListener(
    private val fragment: ChannelFragment
) : RandomProfilePickerDialogFragment.EventListener {

    override fun onRandomProfilePickerConfirmClicked(avatar: String, nickname: String) {
        fragment.viewModel.updateRandomProfile(avatar, nickname)
    }
}
