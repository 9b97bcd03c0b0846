/*
 * An onboarding page that shows a title, a description and a Lottie animation whose file name
 * comes from the arguments bundle. The animation plays once when the page first becomes visible,
 * pauses when the page is hidden and resumes when it is shown again. Visibility can arrive through
 * setUserVisibleHint before the view exists, and in that case the hint is ignored there.
 * onViewCreated then checks userVisibleHint itself so that the first play is not lost.
 * isLottiePlayed decides between starting from the beginning and resuming.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.oldpilot.R

class OnboardingLottieFragment : Fragment() {
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var lottieView: LottieAnimationView

    /**
     * False until the first playAnimation. After that, becoming visible resumes instead of
     * restarting.
     */
    private var isLottiePlayed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_lottie, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvDescription = view.findViewById(R.id.tvDescription)
        lottieView = view.findViewById(R.id.lottieView)

        tvTitle.text = getString(requireArguments().getInt("title_res"))
        tvDescription.text =
            getString(requireArguments().getInt("description_res"))

        // Image assets that the animation refers to are loaded from the "images" assets folder.
        lottieView.setImageAssetsFolder("images")
        lottieView.setAnimation(requireArguments().getString("lottie_file"))
        // Plays once and stops on the last frame.
        lottieView.loop(false)
        // Covers the case where the page became visible before the view existed, when
        // setUserVisibleHint returned early.
        if (userVisibleHint && !isLottiePlayed) {
            isLottiePlayed = true
            lottieView.playAnimation()
        }
    }

    /**
     * The visibility callback can come before onViewCreated, while lottieView is still unset,
     * so it does nothing until the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!::lottieView.isInitialized) return
        if (isVisibleToUser) {
            if (!isLottiePlayed) {
                isLottiePlayed = true
                lottieView.playAnimation()
            } else {
                // Continues from the paused frame instead of restarting from the beginning.
                lottieView.resumeAnimation()
            }
        } else if (lottieView.isAnimating) {
            lottieView.pauseAnimation()
        }
    }

    companion object {
        const val TAG = "OnboardingLottieFragment"

        fun newInstance(
            @StringRes title: Int,
            @StringRes description: Int,
            lottieFile: String
        ): OnboardingLottieFragment {
            return OnboardingLottieFragment().apply {
                arguments = Bundle().apply {
                    putInt("title_res", title)
                    putInt("description_res", description)
                    putString("lottie_file", lottieFile)
                }
            }
        }
    }
}
