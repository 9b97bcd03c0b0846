/*
 * Shows the remove-account onboarding view and animates one row whenever the fragment becomes
 * visible. onCreateView inflates the layout and stores the row. setUserVisibleHint shrinks the row
 * to zero over one second after a half-second delay when the fragment is shown, and restores full
 * scale when it is hidden, so each showing replays the animation.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import java.util.concurrent.TimeUnit

/**
 * This fragment displays the onboarding animation for removing an account
 */
class RemoveAccountOnboardingFragment : Fragment() {

    @VisibleForTesting
    lateinit var removeRow: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.phoenix_remove_account_onboarding_layout, container, false)
        removeRow = v.findViewById(R.id.removeAccountOnboardingAnimationRow)
        return v
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // The visibility hint can arrive before onCreateView, when removeRow is not yet set.
        if (::removeRow.isInitialized) {
            if (visible) {
                startAnimation()
            } else {
                removeRow.scaleX = 1.0f
                removeRow.scaleY = 1.0f
            }
        }
    }

    @VisibleForTesting
    fun startAnimation() {
        removeRow.animate()?.run {
            scaleX(0.0f)
            scaleY(0.0f)
            startDelay = 500
            duration = TimeUnit.SECONDS.toMillis(1)
        }
    }
}
