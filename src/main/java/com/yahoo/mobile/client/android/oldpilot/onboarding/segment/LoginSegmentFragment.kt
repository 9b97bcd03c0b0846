package com.yahoo.mobile.client.android.oldpilot.onboarding.segment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingLogger
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingPageContainer
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep
import com.yahoo.mobile.client.android.oldpilot.onboarding.setHeightAsOnboardingSegmentBottomSpace

/**
 * A segment page in onboarding flow that asks the user to log in. Whether the user logs in or
 * leaves it for later, the flow goes on; the steps after it depend on the login state then.
 */
class LoginSegmentFragment : Fragment() {
    private var step: OnboardingStep? = null
    private lateinit var logger: OnboardingLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        step = requireArguments().getSerializable(ARGS_ONBOARDING_STEP) as OnboardingStep
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login_segment, container, false)
        view.findViewById<TextView>(R.id.login_segment_title).setText(R.string.onboarding_title_member)
        view.findViewById<TextView>(R.id.login_segment_description).setText(R.string.onboarding_description_member)
        view.findViewById<View>(R.id.login_segment_bottom_space).setHeightAsOnboardingSegmentBottomSpace()

        val actionButton = view.findViewById<TextView>(R.id.login_segment_action_button)
        actionButton.setText(R.string.common_login)
        actionButton.setOnClickListener {
            logger.logClick(OnboardingStep.LOGIN, OnboardingLogger.ClickAction.NEXT)
            // The flow goes on once the account page closes, logged in or not.
            AccountHelper.getInstance().requestLogIn(viewLifecycleOwner, { goToNextPage() }, { goToNextPage() })
        }
        val laterButton = view.findViewById<TextView>(R.id.login_segment_action_later)
        laterButton.setText(R.string.maybe_later)
        laterButton.setOnClickListener {
            logger.logClick(OnboardingStep.LOGIN, OnboardingLogger.ClickAction.SKIP)
            goToNextPage()
        }
        // Hide the buttons when the step can't be advanced from the UI.
        if (step?.canGoNextByUI == false) {
            actionButton.visibility = View.GONE
            laterButton.visibility = View.GONE
        }

        logger = OnboardingLogger()
        return view
    }

    override fun onResume() {
        super.onResume()
        logger.logScreenView(OnboardingStep.LOGIN)
    }

    private fun goToNextPage() {
        (parentFragment as? OnboardingPageContainer)?.goToNextPage()
    }

    companion object {
        private const val ARGS_ONBOARDING_STEP = "onboarding_step"

        fun newInstance(step: OnboardingStep): LoginSegmentFragment {
            return LoginSegmentFragment().apply {
                arguments = bundleOf(ARGS_ONBOARDING_STEP to step)
            }
        }
    }
}
