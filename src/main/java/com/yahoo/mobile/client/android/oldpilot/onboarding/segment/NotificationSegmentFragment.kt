/*
 * Shows one onboarding page about notifications, whose single button requests the
 * POST_NOTIFICATIONS permission, opens the system notification settings, or simply advances,
 * depending on the current notification state. onCreate reads the step from the arguments set by
 * newInstance, and onCreateView binds the button and creates the logger. onResume logs a screen
 * view, then either sets up the button or, after a return from settings, advances. onPauseReason
 * is the state they share: click handlers set it before leaving the screen, and onResume reads it
 * once and clears it. Advancing is handed to the parent fragment when it is an
 * OnboardingPageContainer.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationUtils
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingLogger
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingPageContainer
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep
import com.yahoo.mobile.client.android.oldpilot.onboarding.setHeightAsOnboardingSegmentBottomSpace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A segment page in onboarding flow that asks the user to enable notifications.
 */
class NotificationSegmentFragment : Fragment() {
    private var step: OnboardingStep? = null
    private lateinit var logger: OnboardingLogger
    /**
     * Null means a normal resume; a value is set only by a click handler that sends the user away
     * from this screen.
     */
    private var onPauseReason: OnPauseReason? = null
    private lateinit var actionButton: TextView

    // Why the fragment was paused; decides what happens on resume.
    enum class OnPauseReason {
        REQ_NOTIFICATION_SETTING,
        REQ_NOTIFICATION_PERMISSION
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no arguments were set, so the fragment must be built
        // through newInstance.
        step = requireArguments().getSerializable(ARGS_ONBOARDING_STEP) as OnboardingStep
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notification_segment, container, false)
        actionButton = view.findViewById<TextView>(R.id.notification_segment_action_button)
        view.findViewById<View>(R.id.notification_segment_bottom_space).
            setHeightAsOnboardingSegmentBottomSpace()

        // Hide the button when the step can't be advanced from the UI.
        if (step?.canGoNextByUI == false) {
            actionButton.visibility = View.GONE
        }

        // Created here rather than in onCreate; onResume is its first user and always runs after
        // onCreateView.
        logger = OnboardingLogger()
        return view
    }

    override fun onResume() {
        super.onResume()
        logger.logScreenView(OnboardingStep.NOTIFICATION)

        when (onPauseReason) {
            // The button is rebuilt on every normal resume, so changes the user made outside the
            // app show up when they come back.
            null -> setupUIFlow()
            OnPauseReason.REQ_NOTIFICATION_SETTING -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    // Wait briefly before moving on.
                    delay(500)
                    // Advances whether or not the user actually turned notifications on in
                    // settings.
                    goToNextPage()
                }
            }
            OnPauseReason.REQ_NOTIFICATION_PERMISSION -> {
                // The `requestPostNotificationPermission` handles it so skip here.
            }
        }
        // Cleared after the switch, so the next resume goes back through setupUIFlow.
        onPauseReason = null
    }

    private fun setupUIFlow() {
        // Leaves the button unchanged when the fragment is not attached to a context.
        val context = context ?: return

        val areNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val shouldAskPermission = OnboardingFragment.shouldAskNotificationPermission(requireContext())
        // Ask for the permission when possible; otherwise go on if notifications are enabled,
        // or route the user to the system setting to enable them.
        if (shouldAskPermission) {
            actionButton.setText(R.string.onboarding_notification_segment_action_enable)
            actionButton.setOnClickListener {
                requestPostNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                // onResume skips this reason because the permission result callback already
                // advances the page, so the page is not advanced twice.
                onPauseReason = OnPauseReason.REQ_NOTIFICATION_PERMISSION
            }
        } else {
            if (areNotificationEnabled) {
                actionButton.setText(R.string.onboarding_next_page)
                actionButton.setOnClickListener {
                    goToNextPage()
                    logger.logClick(OnboardingStep.NOTIFICATION, OnboardingLogger.ClickAction.NEXT)
                }
            } else {
                actionButton.setText(R.string.onboarding_notification_segment_action_to_settings)
                actionButton.setOnClickListener {
                    NotificationUtils.openNotificationSettings(context)
                    // On return, onResume sees this reason and advances after a 500 ms delay
                    // instead of rebuilding the button.
                    onPauseReason = OnPauseReason.REQ_NOTIFICATION_SETTING
                }
            }
        }
    }

    // Handle permission request result.
    private val requestPostNotificationPermission = this.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // The result is ignored; move on either way.
        goToNextPage()
    }

    /**
     * Does nothing when the parent is not an OnboardingPageContainer, because of the safe cast.
     */
    private fun goToNextPage() {
        (parentFragment as? OnboardingPageContainer)?.goToNextPage()
    }

    companion object {
        private const val ARGS_ONBOARDING_STEP = "onboarding_step"

        fun newInstance(step: OnboardingStep): NotificationSegmentFragment {
            return NotificationSegmentFragment().apply {
                // The step is stored under the same key that onCreate reads, and fragment
                // arguments are kept by the framework when the fragment is recreated.
                arguments = bundleOf(ARGS_ONBOARDING_STEP to step)
            }
        }
    }
}
