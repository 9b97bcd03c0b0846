/*
 * Shows an onboarding page that animates two rows. The enabled row grows to 1.35 times its size
 * over one second, then the disabled row fades in over two seconds, and after that both snap back
 * to their starting state. onCreateView binds the rows and runs the animation once.
 * setUserVisibleHint runs it again each time the page becomes visible and resets the rows when it
 * is hidden.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment

import java.util.concurrent.TimeUnit

open class ToggleAccountOnboardingFragment : Fragment() {

    @VisibleForTesting
    lateinit var disabledRow: View

    @VisibleForTesting
    lateinit var enabledRow: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.phoenix_toggle_account_onboarding_layout, container, false)
        
        disabledRow = view.findViewById(R.id.toggleAccountOnboardingAnimationDisabledRow)
        enabledRow = view.findViewById(R.id.toggleAccountOnboardingAnimationRow)

        startAnimation()
        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, while the lateinit rows are still unset;
        // reading them then would throw.
        if (!::disabledRow.isInitialized || !::enabledRow.isInitialized) {
            return
        }

        if (isVisibleToUser) {
            startAnimation()
        } else {
            disabledRow.alpha = 0.0f
            enabledRow.scaleX = 1.0f
            enabledRow.scaleY = 1.0f
        }
    }

    @VisibleForTesting
    fun startAnimation() {
        // The reset inside the final end action leaves both rows ready for the next run.
        enabledRow.animate().scaleX(1.35f).scaleY(1.35f).setDuration(TimeUnit.SECONDS.toMillis(1L)).withEndAction {
            disabledRow.animate().alpha(1.0f).setDuration(TimeUnit.SECONDS.toMillis(2L)).withEndAction {
                disabledRow.alpha = 0.0f
                enabledRow.scaleX = 1.0f
                enabledRow.scaleY = 1.0f
            }
        }
    }

}
