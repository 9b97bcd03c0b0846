/*
 * Handles the introduction view's "more" click by opening an intro dialog built from the current
 * profile's background image URL and description.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileIntroductionView

internal class C2cProfileIntroEventListener(private val fragment: C2cProfileFragment) :
    C2cProfileIntroductionView.EventListener {
    override fun onMoreClicked() {
        // Does nothing when no profile is loaded or the value isn't a TDSImUser.
        val c2cProfile = fragment.viewModel.c2cProfile.value as? TDSImUser ?: return
        val fragment = C2cProfileIntroFragment.newInstance(
            c2cProfile.backgroundImage?.url,
            c2cProfile.description
        )
        // The local name shadows the property, so this.fragment is the profile screen that hosts
        // the dialog.
        fragment.show(this.fragment.childFragmentManager, "C2cProfileIntroFragment")
    }
}
