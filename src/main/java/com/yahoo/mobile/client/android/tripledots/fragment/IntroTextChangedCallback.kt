/*
 * Keeps the fragment's cached description and the view model in step with edits to the
 * self-introduction field, and refills the field from that cache on restore.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileIntroductionView

internal class IntroTextChangedCallback(private val fragment: C2cProfileFragment) :
    C2cProfileIntroductionView.TextChangedCallback {

    override fun onTextChanged(text: String) {
        // Text arriving while input is pending reaches neither the cache nor the view model.
        if (fragment.isSelfIntroductionInputPending) {
            return
        }
        // Identical text doesn't trigger a second view model update.
        if (text != fragment.currentDescription) {
            fragment.currentDescription = text
            fragment.viewModel.updateDescription(text)
        }
    }

    override fun onTextRestored() {
        // Runs once the lifecycle is at least CREATED, and a null description becomes an empty
        // field.
        fragment.lifecycleScope.launchWhenCreated {
            fragment.binding.tdsSelfIntroduction.setText(fragment.currentDescription.orEmpty())
        }
    }
}
