package com.yahoo.mobile.client.android.oldpilot.onboarding

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.LOGIN
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.OnboardingStep.WAITING_SSO
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig.PageCount
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the onboarding step sequence, which grows in parts: part one at start, part two once SSO
 * settles or times out, part three when leaving LOGIN.
 */
class OnboardingViewModel(
    private val accountHelper: AccountHelper = AccountHelper.getInstance()
) : ViewModel() {

    data class UiState(
        val step: OnboardingStep
    )

    /**
     * Appended to only, never trimmed, so indices already stored in stepIndex stay valid.
     */
    private val stepList = mutableListOf<OnboardingStep>()
    private var stepIndex = 0
    /**
     * Segment class for the current onboarding flow. Set after SSO or login step completes.
     * Null until the user has been segmented (e.g. after SSO_STEP_TIMEOUT_MS or after login).
     */
    var segmentOnboarding: SegmentOnboarding? = null
        private set
    private var ssoTimeoutJob: Job? = null

    private val _step = MutableLiveData<OnboardingStep>()
    val step: LiveData<OnboardingStep> = _step

    private val _pageCount = MutableLiveData<PageCount>()
    val pageCount: LiveData<PageCount> = _pageCount

    companion object {
        const val SSO_STEP_TIMEOUT_MS = 2000L
        @VisibleForTesting
        var isForceSsoFinished = false
    }

    private val ssoStateObserver = object : Observer<Boolean> {
        override fun onChanged(isSsoFinished: Boolean) {
            // isForceSsoFinished lets a test end the SSO wait even when the SSO state emits false.
            if (isSsoFinished || isForceSsoFinished) {
                cancelSSOTimeoutJob()
                // Removed on first finish so part two is appended once; the timeout path removes
                // it too, so only one of the two ever adds part two.
                accountHelper.getSSOState().removeObserver(this)
                viewModelScope.launch {
                    segmentOnboarding = if (accountHelper.isUserLoggedIn()) {
                        SegmentOnboarding.EXISTING_USER
                    } else {
                        SegmentOnboarding.NON_LOGIN_USER
                    }
                    stepList.addAll(OnboardingStepConfig.createStepListPartTwo(requireNotNull(segmentOnboarding)))
                    // If the user already moved past WAITING_SSO, only the page count is
                    // refreshed, because the list just grew.
                    val currentStep = _step.value ?: return@launch
                    if (currentStep == WAITING_SSO) {
                        nextStep()
                    } else {
                        _pageCount.value = OnboardingStepConfig.getPageCount(stepList, currentStep)
                    }
                }
            }
        }
    }

    init {
        stepList.addAll(OnboardingStepConfig.createStepListPartOne())
        stepIndex = 0
        _step.value = stepList.first()
        // Fixed count before part two exists; getPageCount takes over once later steps are known.
        _pageCount.value = PageCount(1, 3)
        // observeForever has no lifecycle owner, so onCleared must remove it.
        accountHelper.getSSOState().observeForever(ssoStateObserver)
        // Needs to start the timeout job for the initial SSO step
        if (step.value == WAITING_SSO) {
            scheduleSSOTimeoutJob()
        }
    }

    private fun cancelSSOTimeoutJob() {
        ssoTimeoutJob?.cancel()
    }

    /**
     * Returns the last step visible to the user together with its index,
     * or null if the step list isn't complete yet.
     */
    private fun getLastVisibleStep(): Pair<OnboardingStep, Int>? {
        // Assumes the final list entry is never shown, so the last visible step sits at size minus
        // 2, e.g. index 4 in a six-step list.
        return OnboardingStepConfig.isAllStepsFilled(stepList)
            .takeIf { it }
            ?.let { stepList.getOrNull(stepList.size - 2) }
            ?.let { it to stepList.size - 2 }
    }

    private fun scheduleSSOTimeoutJob() {
        ssoTimeoutJob?.cancel()
        ssoTimeoutJob = viewModelScope.launch {
            delay(SSO_STEP_TIMEOUT_MS)
            // SSO didn't finish in time: stop waiting, treat the user as non-logged in and move on.
            if (_step.value == WAITING_SSO) {
                accountHelper.getSSOState().removeObserver(ssoStateObserver)
                segmentOnboarding = SegmentOnboarding.NON_LOGIN_USER
                stepList.addAll(OnboardingStepConfig.createStepListPartTwo(requireNotNull(segmentOnboarding)))
                nextStep()
            }
        }
    }

    /**
     * When moving on from the login step, we segment users by whether they are logged in
     * (existing user) or not (non-logged in user) and add the matching steps to the step list.
     */
    private fun updateNextStepsForLoginStep() {
        // Runs only while the current step is LOGIN, so part three is appended once per pass
        // through that step.
        if (stepList.getOrNull(stepIndex) != LOGIN) return

        // Segment user by non-logged in / logged in user
        segmentOnboarding = if (accountHelper.isUserLoggedIn()) {
            SegmentOnboarding.EXISTING_USER
        } else {
            SegmentOnboarding.NON_LOGIN_USER
        }
        stepList.addAll(OnboardingStepConfig.createStepListPartThree(requireNotNull(segmentOnboarding)))
    }

    fun isAtLastVisibleStep(): Boolean {
        if (!OnboardingStepConfig.isAllStepsFilled(stepList)) return false

        val currentStep = _step.value ?: return false
        val lastVisibleStep = getLastVisibleStep()

        // The last visible step should be the second to last step in the step list.
        return currentStep == lastVisibleStep?.first
    }

    fun nextStep() {
        // Update the next steps based on user's authentication status
        updateNextStepsForLoginStep()

        var desiredIndex = stepIndex + 1
        var nextStep = stepList.getOrNull(desiredIndex)

        // Step WAITING_SSO needs special handling
        if (nextStep == WAITING_SSO &&
            OnboardingStepConfig.isPartTwoFilled(stepList)
        ) {
            // Skip the WAITING_SSO step, if the SSO has finished
            desiredIndex = stepIndex + 2
            nextStep = stepList.getOrNull(desiredIndex)
        }

        // With no next step the index and state stay put; calling at the end is a no-op.
        if (nextStep != null) {
            // Update when nextStep is found
            stepIndex = desiredIndex
            _step.value = nextStep
            _pageCount.value = OnboardingStepConfig.getPageCount(stepList, nextStep)
        }

        // Manage the timeout job
        if (nextStep == WAITING_SSO) {
            scheduleSSOTimeoutJob()
        } else {
            cancelSSOTimeoutJob()
        }
    }

    override fun onCleared() {
        super.onCleared()
        accountHelper.getSSOState().removeObserver(ssoStateObserver)
    }

    fun skipToLastPage() {
        // Throws when no step is set, instead of silently returning.
        val currentStep = _step.value ?: throw IllegalArgumentException("Required value was null.")
        if (!currentStep.isSkippable) return

        // Skipping needs part two, because the last visible step cannot be known before
        // segmentation.
        if (OnboardingStepConfig.isPartTwoFilled(stepList)) {
            // Update SKIP destination based on user's authentication status
            updateNextStepsForLoginStep()
            val lastVisibleStep = getLastVisibleStep()
            if (lastVisibleStep != null) {
                val (step, index) = lastVisibleStep
                _step.value = step
                stepIndex = index

                _pageCount.value = OnboardingStepConfig.getPageCount(stepList, step)
            }
        }
    }
}
