/*
 * Runs the onboarding flow as one container screen whose child fragment changes with the view
 * model's current step. The step observer removes the old child, pins the container to the top for
 * fullscreen steps or places it below the page counter, then posts creation of the new child; when
 * no child exists for a step, the activity host is told to finish. Children style the header,
 * counter, status bar and progress mask and advance the flow through the OnboardingPageContainer
 * methods. Skipping first asks for notification permission where needed and defers the jump until
 * the permission result arrives.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.NO_ID
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingLogger.ClickAction
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.END
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.LOADING
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.LOGIN
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.NOTIFICATION
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.TAB_PREFERENCE
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.THEME
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.WAITING_SSO
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.LoadingSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.LoginSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.NotificationSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.SkinSettingFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment

/**
 * Requires its hosting activity to implement OnboardingFragmentHost for the finish callback; any
 * other activity gets no callback when the flow ends.
 */
internal class OnboardingFragment: Fragment(), OnboardingPageContainer {
    private val viewModel by viewModels<OnboardingViewModel>()

    lateinit var childContainer: View
        private set

    private lateinit var pageCounterView: TextView
    lateinit var skipView: View
        private set
    private lateinit var headerBackgroundView: View

    private lateinit var progressingMask: View

    /**
     * Holds the skip action so it can run either at once or from the permission callback; it
     * clears itself after running, so it has no effect if it is invoked again before skip is
     * tapped again.
     */
    private var pendingAction: Runnable? = null

    /**
     * Starts from the theme resource and is recomputed by setStatusBarIconMode, so it can only be
     * true when that resource says the status bar is not light.
     */
    private var isStatusBarIconModeForceDarkTheme = false

    private lateinit var windowInsetsController: WindowInsetsControllerCompat

    private lateinit var logger: OnboardingLogger

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created; the
     * result is ignored, and the pending skip runs whether permission was granted or denied.
     */
    private val requestPostNotificationPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            pendingAction?.run()
        }

    internal interface OnboardingFragmentHost {
        fun onFinishOnboarding(segmentOnboarding: SegmentOnboarding)
    }

    companion object {
        const val TAG = "Onboarding"

        fun newInstance(): OnboardingFragment {
            return OnboardingFragment()
        }

        /**
         * Below API 33 this is always false, since POST_NOTIFICATIONS is only a runtime permission
         * from Android 13 on.
         */
        fun shouldAskNotificationPermission(context: Context): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captures the window's insets controller and the theme's default icon mode once, for
        // later use by setStatusBarIconMode and onDetach.
        activity?.run {
            windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            isStatusBarIconModeForceDarkTheme = !resources.getBoolean(R.bool.common_light_status_bar)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Making the root clickable lets it consume taps on empty areas instead of passing them to
        // views beneath it.
        return inflater.inflate(R.layout.fragment_onboarding, container, false).also { root ->
            root.isClickable = true
            // set padding for status bar height
            val context = root.context
            // Top padding equals the status bar height so the header is not drawn under the status
            // bar.
            root.setPadding(0, ContextUtils.getStatusBarHeightPixels(context), 0, 0)
            pageCounterView = root.findViewById(R.id.onboarding_container_page_counter)
            skipView = root.findViewById(R.id.onboarding_container_skip)
            // The click is logged only when the view model already has a step; the skip itself
            // happens either way.
            skipView.setOnClickListener {
                // log
                viewModel.step.value?.also { step ->
                    logger.logClick(step, ClickAction.SKIP)
                }
                pendingAction = Runnable {
                    viewModel.skipToLastPage()
                    pendingAction = null
                }
                val context = requireContext()
                if (shouldAskNotificationPermission(context)) {
                    requestPostNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    pendingAction?.run()
                }
            }
            headerBackgroundView = root.findViewById(R.id.onboarding_container_header_background)
            childContainer = root.findViewById(R.id.onboarding_container_child_container)
            progressingMask = root.findViewById(R.id.onboarding_container_progressing_mask)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger = OnboardingLogger()
        // Every step change rebuilds the child, so re-emitting the same step replaces its fragment
        // with a fresh instance.
        viewModel.step.observe(viewLifecycleOwner) onStepChanged@{ step ->
            // if is at the end of onboarding, notify flows are finished
            if (viewModel.isAtLastVisibleStep()) {
                // Runs at each emission of the last visible step, before the child for that step
                // is shown.
                requireContext().notifyOnboardingFinished()
            }

            val childFragmentManager = childFragmentManager
            // The old child is removed synchronously so the container is empty while its
            // constraints change and before the new child is added.
            val oldFragment = childFragmentManager.findFragmentById(childContainer.id)
            if (oldFragment != null) {
                childFragmentManager.beginTransaction().remove(oldFragment).commitNowAllowingStateLoss()
            }
            (childContainer.layoutParams as ConstraintLayout.LayoutParams).also { layoutParams ->
                if (step.isFullscreen) {
                    // Fullscreen steps anchor the container to the parent's top and cover the
                    // counter; the unused constraint is cleared with NO_ID so only one top anchor
                    // is ever set.
                    layoutParams.topToTop = PARENT_ID
                    layoutParams.topToBottom = NO_ID
                } else {
                    layoutParams.topToTop = NO_ID
                    layoutParams.topToBottom = pageCounterView.id
                }
                childContainer.layoutParams = layoutParams
            }
            with(ScopeHelper) {
                // Creation runs in a posted block rather than in the observer itself, after the
                // layout change above has been applied to the container.
                childContainer.postInScope createFragment@{
                    val fragment = createFragment(step)
                    // Only END yields null; the host then finishes with the view model's segment,
                    // or NON_LOGIN_USER when that is null.
                    if (fragment == null) {
                        (activity as? OnboardingFragmentHost)
                            ?.onFinishOnboarding(viewModel.segmentOnboarding ?: SegmentOnboarding.NON_LOGIN_USER)
                    } else {
                        childFragmentManager.beginTransaction().replace(childContainer.id, fragment).commitNowAllowingStateLoss()
                    }
                    // Skip visibility follows the step on every path, including END.
                    skipView.visibility = if (step.isSkippable) View.VISIBLE else View.GONE
                }
            }
        }
        viewModel.pageCount.observe(viewLifecycleOwner) onPageCountChanged@{ pageCount ->
            pageCounterView.also { pageCounterView ->
                if (pageCount.isVisible) {
                    // For example, num 2 and total 5 are passed as the two format arguments of
                    // onboarding_page_counter.
                    pageCounterView.text = getString(
                        R.string.onboarding_page_counter,
                        pageCount.num,
                        pageCount.total
                    )
                    pageCounterView.visibility = View.VISIBLE
                } else {
                    pageCounterView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Reapplies the current icon mode immediately, so the last value chosen in
        // setStatusBarIconMode stays in effect after this fragment is detached.
        setStatusBarIconMode(isStatusBarIconModeForceDarkTheme, true)
    }

    override fun updateBackgroundColor(color: Int) {
        // The root view is null after the view is destroyed, so only the header is updated then.
        view?.setBackgroundColor(color)
        headerBackgroundView.setBackgroundColor(color)
    }

    override fun updatePageCounterTextColor(color: Int) {
        pageCounterView.setTextColor(color)
    }

    override fun isShowingProgressingMask(): Boolean =
        progressingMask.visibility == View.VISIBLE

    override fun setStatusBarIconMode(forceDarkTheme: Boolean, applyNow: Boolean) {
        // Example: with common_light_status_bar true the result is false whatever is passed; with
        // it false and forceDarkTheme true it is true, so isAppearanceLightStatusBars becomes
        // false.
        isStatusBarIconModeForceDarkTheme =
            !resources.getBoolean(R.bool.common_light_status_bar) && forceDarkTheme
        if (applyNow) {
            windowInsetsController.isAppearanceLightStatusBars = !isStatusBarIconModeForceDarkTheme
        }
    }

    /**
     * Resets colors a child may have changed through updateBackgroundColor or
     * updatePageCounterTextColor, so the next step starts from the default look.
     */
    override fun goToNextPage() {
        view?.setBackgroundResource(R.color.common_background_level_1_color)
        headerBackgroundView.setBackgroundResource(R.color.common_background_level_1_color)
        pageCounterView.setTextColor(ContextCompat.getColor(pageCounterView.context, R.color.common_text_secondary_color))
        // Advancing is posted rather than called directly, so the step observer runs after the
        // calling child has finished its current callback.
        view?.post {
            viewModel.nextStep()
        }
    }

    override fun showProgressingMask(isVisible: Boolean) {
        progressingMask.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * LOADING and WAITING_SSO share one fragment type, THEME uses the onboarding skin screen
     * without the step, and END returns null, which signals that the flow is over.
     */
    internal fun createFragment(step: OnboardingStep): Fragment? {
        return when (step) {
            LOGIN -> {
                LoginSegmentFragment.newInstance(step)
            }
            LOADING,
            WAITING_SSO -> {
                LoadingSegmentFragment.newInstance(step)
            }
            THEME -> {
                SkinSettingFragment.newInstance(SkinSettingFragment.Type.ONBOARDING)
            }
            TAB_PREFERENCE -> {
                TabPreferenceSegmentFragment.newInstance(step)
            }
            NOTIFICATION -> {
                NotificationSegmentFragment.newInstance(step)
            }
            END -> {
                null
            }
        }
    }
}
