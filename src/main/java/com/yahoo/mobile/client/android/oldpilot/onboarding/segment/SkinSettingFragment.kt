/*
 * Lets the user pick one of two app skins, in either a settings layout or an onboarding layout
 * chosen from the fragment arguments. Tapping a skin button only updates selectedSkin, the Lottie
 * preview and the selection marks. The skin reaches the skin manager only through confirm(). The
 * action button calls confirm(), then asks an OnboardingPageContainer parent to advance, then logs
 * the choice. When the view is created, the skin manager's current skin, if it already has a
 * value, preselects its button.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingLogger
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingPageContainer
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig
import com.yahoo.mobile.client.android.oldpilot.onboarding.setHeightAsOnboardingSegmentBottomSpace

@StabilityInferred(parameters = 0)
class SkinSettingFragment : Fragment() {

    /**
     * Each page type carries the layout that onCreateView inflates for it.
     */
    enum class Type(@LayoutRes val layoutId: Int) {
        SETTING(R.layout.fragment_skin_setting),
        ONBOARDING(R.layout.fragment_skin_setting_onboarding)
    }

    private lateinit var pageType: Type
    private lateinit var logger: OnboardingLogger

    private lateinit var preview: LottieAnimationView
    private lateinit var panelBackgroundView: View
    /**
     * buttonId, buttonFrameId and buttonCheckmarkId run parallel to SKIN by index: index 0 is the
     * default skin and index 1 is purple.
     */
    private val buttonId = arrayOf(
        R.id.skin_setting_button_default,
        R.id.skin_setting_button_purple
    )
    private val buttonFrameId = arrayOf(
        R.id.skin_setting_button_default_frame,
        R.id.skin_setting_button_purple_frame
    )
    private val buttonCheckmarkId = arrayOf(
        R.id.skin_setting_button_default_check,
        R.id.skin_setting_button_purple_check
    )

    /**
     * Set only inside updateUIBySkin. It is read by confirm() and by the click log.
     */
    lateinit var selectedSkin: SuperAppSkin
        private set

    /**
     * Applies the skin the user last tapped or that was preselected, whichever came last, to the
     * app's skin manager.
     */
    fun confirm() {
        val skinManager = CommonModule.app.skinManager
        skinManager.set(selectedSkin)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the argument is missing, or holds a value that is not a Type, the page falls back to
        // SETTING.
        pageType = arguments?.get(ARG_PAGE_TYPE) as? Type ?: Type.SETTING
        return inflater.inflate(pageType.layoutId, container, false)
    }

    override fun onResume() {
        super.onResume()
        logger.logScreenView(OnboardingStepConfig.OnboardingStep.THEME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any type other than SETTING logs as onboarding. The logger is created here, which runs
        // before onResume reads it.
        logger = OnboardingLogger(pageType != Type.SETTING)

        preview = view.findViewById(R.id.skin_setting_preview)
        panelBackgroundView = view.findViewById(R.id.skin_setting_panel_background)

        // The panel takes a third of the display height; for example, a 2400 px display gives an
        // 800 px panel.
        panelBackgroundView.layoutParams.height = ContextUtils.getDisplayHeightPixels(panelBackgroundView.context) / 3

        view.findViewById<View>(R.id.skin_setting_bottom_space)?.setHeightAsOnboardingSegmentBottomSpace()

        view.findViewById<View>(R.id.skin_setting_action_button)?.setOnClickListener {
            confirm()

            val pageContainer = parentFragment as? OnboardingPageContainer
            pageContainer?.goToNextPage()

            logger.logClick(OnboardingStepConfig.OnboardingStep.THEME, OnboardingLogger.ClickAction.NEXT, selectedSkin)
        }
        // When dark mode is off, this view is INVISIBLE rather than GONE, so it keeps its place in
        // the layout.
        view.findViewById<View>(R.id.skin_setting_is_dark)?.let { it.visibility = if (context?.isUsingDarkMode() == true) View.VISIBLE else View.INVISIBLE }
        // The button at index i selects SKIN[i].
        buttonId.forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener {
                updateUIBySkin(SKIN[index])
            }
        }

        val skinManager = CommonModule.app.skinManager
        // Preselects the current skin only when the LiveData already holds a value.
        skinManager.currentSkinLiveData().value?.let { updateUIBySkin(it) }
    }

    private fun updateUIBySkin(skin: SuperAppSkin) {
        // Returns early if the view or context is already gone, which leaves selectedSkin
        // unchanged.
        val view = this.view ?: return
        val context = this.context ?: return

        selectedSkin = skin

        val skinManager = CommonModule.app.skinManager
        val skinResId = skinManager.getSkinResIdFromType(selectedSkin)

        // The preview file name is the string the skin manager resolves for the preview attribute
        // in the chosen skin's resources, with the default string passed as the fallback.
        preview.setAnimation(resources.getString(skinManager.getStyledResourceId(context, skinResId, R.attr.theme_skin_setting_preview_file_name, R.string.theme_skin_setting_preview_file_name_default)))
        preview.playAnimation()

        // indexOf gives -1 for a skin that is not in SKIN, so no frame is selected and every
        // checkmark is hidden.
        val selectedIndex = SKIN.indexOf(selectedSkin)
        buttonFrameId.forEachIndexed { index, id ->
            view.findViewById<View>(id).isSelected = index == selectedIndex
        }
        buttonCheckmarkId.forEachIndexed { index, id ->
            view.findViewById<View>(id).visibility = if (index == selectedIndex) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {

        const val ARG_PAGE_TYPE = "arg_page_type"

        /**
         * Must stay in the same order as the three button id arrays.
         */
        val SKIN = arrayOf(
            SuperAppSkin.DEFAULT,
            SuperAppSkin.PURPLE
        )

        /**
         * The type is put into the arguments so onCreateView can read it again after the fragment
         * is recreated.
         */
        fun newInstance(type: Type): SkinSettingFragment {
            return SkinSettingFragment().apply {
                arguments = bundleOf(
                    ARG_PAGE_TYPE to type
                )
            }
        }
    }
}
