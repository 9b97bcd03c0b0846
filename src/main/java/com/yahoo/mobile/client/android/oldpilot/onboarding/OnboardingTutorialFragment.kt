/*
 * Shows a tutorial layout as a full-screen overlay fragment added over android.R.id.content under
 * a fixed tag and back-stack name, and removes it by popping that entry. show passes the layout id
 * through the arguments bundle, while the view and back callbacks travel as constructor
 * properties. hide tries to pop immediately; if that throws, it flags the fragment found by tag,
 * and onResume performs the pop later. A back callback registered in onCreate is enabled only when
 * a back handler was given.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.oldpilot.R

class OnboardingTutorialFragment(
    val onViewCreated: ((View) -> Unit)? = null,
    val handleOnBackPressed: (() -> Unit)? = null
) : Fragment() {

    companion object {
        /**
         * Used both as the fragment tag and as the back-stack name, so hide can find and pop the
         * same entry that show added.
         */
        private const val STACK_NAME = "OnBoardingTutorialFragment"
        private const val ARG_TUTORIAL_RES_ID = "arg_tutorial_res_id"

        fun hide(activity: FragmentActivity) {
            try {
                activity.supportFragmentManager.popBackStack(STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } catch (e: Exception) {
                // Popping failed (e.g. state already saved); retry once the fragment resumes.
                (activity.supportFragmentManager.findFragmentByTag(STACK_NAME) as? OnboardingTutorialFragment)
                    ?.tryPopOnboardingFailed = true
            }
        }

        fun show(
            activity: FragmentActivity,
            @LayoutRes tutorialResId: Int,
            onViewCreated: ((View) -> Unit)? = null,
            handleOnBackPressed: (() -> Unit)? = null
        ) {
            val fragment = OnboardingTutorialFragment(onViewCreated, handleOnBackPressed).apply {
                arguments = bundleOf(
                    ARG_TUTORIAL_RES_ID to tutorialResId
                )
            }
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, STACK_NAME)
                .addToBackStack(STACK_NAME)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The enabled state is fixed at construction: with no handler the callback stays disabled, so
     * back presses fall through to the back stack and pop the overlay.
     */
    private val onBackPressedCallback = object: OnBackPressedCallback(handleOnBackPressed != null) {
        override fun handleOnBackPressed() {
            handleOnBackPressed?.invoke()
        }
    }

    private var tryPopOnboardingFailed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val containerLayout = FrameLayout(ContextThemeWrapper(inflater.context, R.style.CommonGestureNavigation_Mask)).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }

        with(EdgeToEdgeUtils) {
            containerLayout.applyWindowInset(
                topInsetType = EdgeToEdgeUtils.InsetType.PADDING,
                bottomInsetType = EdgeToEdgeUtils.InsetType.PADDING,
                consumed = false
            )
        }

        // A missing or non-positive id (getInt defaults to -1) throws instead of showing an empty
        // overlay.
        arguments?.getInt(ARG_TUTORIAL_RES_ID, -1)?.takeIf { it > 0 }
            ?.also { resId ->  inflater.inflate(resId, containerLayout, true) }
            ?: throw IllegalArgumentException("Invalid tutorial resource id")

        return containerLayout
    }

    override fun onResume() {
        super.onResume()
        if (tryPopOnboardingFailed) {
            activity?.supportFragmentManager?.popBackStack(STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Cleared so that a later resume does not pop again.
            tryPopOnboardingFailed = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated?.invoke(view)
    }
}
