/*
 * Shows a timed progress bar for one onboarding step, read from the fragment arguments, and sets
 * up the screen by step type. For the loading step it animates for three seconds, asks an
 * enclosing OnboardingPageContainer to advance once the animation finishes without being canceled,
 * and styles the status bar icons, Lottie animation, background and text color from the current
 * skin. For the SSO-waiting step it animates for two seconds with no completion action, hides the
 * Lottie view and shows a waiting message. The animator starts only once the view lifecycle is
 * resumed, pauses and resumes with the fragment, and is canceled when the view is destroyed.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SkinManager
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingPageContainer
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig

class LoadingSegmentFragment: Fragment() {

    private lateinit var progressBar: ProgressBar
    private lateinit var textView: TextView
    private lateinit var lottieView: LottieAnimationView
    /**
     * Any step other than the two handled in onViewCreated leaves the screen without animation or
     * styling.
     */
    private var step: OnboardingStepConfig.OnboardingStep? = null
    /**
     * Kept so that the lifecycle callbacks can pause, resume and cancel the running animation; it
     * stays null until the launched coroutine builds it.
     */
    private var progressAnimator: Animator? = null
    private val skinManager: SkinManager = CommonModule.app.skinManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails when the argument is absent, so instances must be created through
        // newInstance.
        step = requireArguments().getSerializable(ARGS_ONBOARDING_STEP) as OnboardingStepConfig.OnboardingStep
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_loading_segment, container, false).apply {
                progressBar = findViewById(R.id.loading_segment_progress_bar)
                textView = findViewById(R.id.loading_segment_text)
                lottieView = findViewById(R.id.loading_segment_lottie)
            }
        return view
    }
    override fun onResume() {
        super.onResume()
        // Does nothing while the animator has not been created yet.
        progressAnimator?.resume()
    }
    override fun onPause() {
        progressAnimator?.pause()
        super.onPause()
    }
    override fun onDestroyView() {
        // Cancelling marks the listener as canceled, so the end callback that follows does not
        // advance the page after the view is gone.
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when(step) {
            OnboardingStepConfig.OnboardingStep.LOADING -> {
                showProgressLoading(DURATION_LOADING_MS) {
                    // If the parent is not an OnboardingPageContainer, the loading step simply
                    // ends without navigating.
                    val parent = (parentFragment as? OnboardingPageContainer)
                    parent?.goToNextPage()
                }
                updateUIBySkin()
            }
            OnboardingStepConfig.OnboardingStep.WAITING_SSO-> {
                showProgressLoading(SSO_TIMEOUT_MS)
                lottieView.visibility = View.GONE
                textView.text = getString( R.string.onboarding_sso_loading_text)
            }
            else-> {
                 // nothing to do
            }
        }
    }
    private fun updateUIBySkin() {
        val parent = (parentFragment as? OnboardingPageContainer)
        // Returns early when the fragment is detached, leaving the default styling in place.
        val context = context?:return

        val theme = skinManager.currentSkinResId
        val force =
            skinManager.getStyledResourceId(
                context,
                theme,
                R.attr.theme_onboarding_loading_status_bar_icon_force_dark,
                R.bool.theme_onboarding_loading_status_bar_icon_force_dark_default,
            )
        // The skin lookup yields a boolean resource id, which is resolved here into the actual
        // flag.
        val isForceDark = context.resources.getBoolean(force)

        parent?.setStatusBarIconMode(
            isForceDark,
            true,
        )

        val lottieFileRes =
            skinManager.getStyledResourceId(
                context = context,
                skinResId = theme,
                attr = R.attr.theme_onboarding_loading_lottie_file_name,
                defaultValue = R.string.theme_onboarding_loading_file_name_default,
            )
        val lottieName = context.getString(lottieFileRes)
        lottieView.setAnimation(lottieName)

        val background = skinManager.getStyledColor(
            context = context,
            skinResId = theme,
            attr = R.attr.theme_onboarding_loading_background_color,
            defaultValue = R.color.common_background_level_1_color,
        )
        // view is null only if this runs outside the view's lifetime; the parent still receives
        // the color.
        view?.setBackgroundColor(background)
        parent?.updateBackgroundColor(background)
        val textColor = skinManager.getStyledColor(
            context = context,
            skinResId = theme,
            attr = R.attr.theme_text_primary,
            defaultValue = R.color.common_text_primary_color,
        )
        textView.setTextColor(textColor)
    }
    private fun showProgressLoading(duration: Long, onProgressBarAnimationEnd: (() -> Unit)? = null) {
        // Turns off indeterminate mode so the animated progress value is actually drawn.
        progressBar.isIndeterminate = false
        // Suspends until the view lifecycle is resumed, and the work is dropped with the view
        // lifecycle's scope when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {

            val progressBarAnimator =
                ObjectAnimator.ofInt(progressBar, "progress", 10, progressBar.max)
                    .setDuration(duration)
            // Fills quickly at first and slows toward the end.
            progressBarAnimator.interpolator = DecelerateInterpolator()
            progressBarAnimator.addListener(object : Animator.AnimatorListener {
                private var canceled = false

                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Android calls onAnimationEnd after onAnimationCancel too, so the flag keeps
                    // a canceled run from triggering the callback.
                    if (!canceled) onProgressBarAnimationEnd?.invoke()

                }

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            progressAnimator = progressBarAnimator
            progressBarAnimator.start()
        }
    }


    companion object {
        private const val DURATION_LOADING_MS = 3000L
        /**
         * Used only for the SSO-waiting step, which runs no action when it finishes.
         */
        private const val SSO_TIMEOUT_MS = 2000L


        private const val ARGS_ONBOARDING_STEP = "onboarding_step"

        fun newInstance(step: OnboardingStepConfig.OnboardingStep): LoadingSegmentFragment {
            val f = LoadingSegmentFragment()
            // The enum step is stored as a Serializable under the key that onCreate reads back.
            val b = bundleOf(
                ARGS_ONBOARDING_STEP to step
            )
            f.arguments = b
            return f
        }
    }
}
