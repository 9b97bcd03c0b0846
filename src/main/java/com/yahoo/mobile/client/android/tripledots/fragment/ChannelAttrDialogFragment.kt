/*
 * Shows a dialog, drawn edge to edge, that holds a stack of child panels and starts with a channel
 * attribute panel built from its arguments. The Builder stores the name, avatar URL, channel and
 * optional theme id in the arguments, and hands the telemetry tracker over as a field. Back
 * presses on the dialog go to its own OnBackPressedDispatcher. When nothing there handles them,
 * the fallback pops a child panel, or dismisses the dialog once only the root panel remains. Child
 * panels push and pop through navController, which adds them to the dialog's container.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

private const val ARG_CHANNEL = "arg_channel"
private const val ARG_NAME = "arg_name"
private const val ARG_IMAGE_URL = "arg_image_url"
private const val ARG_THEME_ID = "arg_theme_id"

class ChannelAttrDialogFragment : BaseDialogFragment(R.layout.tds_fragment_channel_attr_dialog), NavHost {

    /**
     * The first back stack entry is treated as the root panel. With two or more entries, one is
     * popped. With one or zero, the whole dialog is dismissed instead of leaving an empty
     * container.
     */
    private val fallbackOnBackPressed = Runnable {
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)
    private var telemetryTracker: TelemetryTracker? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so both an absent theme id and a stored 0 count
     * as no forced theme and give null.
     */
    private val forceThemeId: Int? get() = arguments?.getInt(ARG_THEME_ID)?.takeIf { it != 0 }

    /**
     * The theme id is kept in the arguments; the telemetry tracker is a field, so it is not restored
     * after recreation, when the restored root panel is kept and no new one needs it.
     */
    class Builder {
        private val args: Bundle = Bundle()
        private var telemetryTracker: TelemetryTracker? = null

        fun setName(name: String): Builder {
            args.putString(ARG_NAME, name)
            return this
        }

        fun setAvatarUrl(imageUrl: String): Builder {
            args.putString(ARG_IMAGE_URL, imageUrl)
            return this
        }

        fun setChannel(channel: TDSChannel): Builder {
            args.putParcelable(ARG_CHANNEL, channel)
            return this
        }

        fun setTelemetryTracker(telemetryTracker: TelemetryTracker): Builder {
            this.telemetryTracker = telemetryTracker
            return this
        }

        fun setForceThemeId(@StyleRes themeId: Int?): Builder {
            // A null theme id leaves the key unset, which forceThemeId then reads as null.
            themeId?.let { args.putInt(ARG_THEME_ID, it) }
            return this
        }

        fun build(): ChannelAttrDialogFragment {
            return ChannelAttrDialogFragment().apply {
                arguments = this@Builder.args
                // Set directly on the new fragment, because the tracker is not stored in the
                // Bundle.
                this.telemetryTracker = this@Builder.telemetryTracker
            }
        }
    }

    override val navController: NavController = object : NavController {
        override val onBackPressedDispatcher: OnBackPressedDispatcher
            get() = backPressedDispatcher

        override fun handleFallbackOnBackPressed() {
            fallbackOnBackPressed.run()
        }

        // Adds rather than replaces, so earlier panels stay in the container beneath the new one.
        // The config runs first, so it can set options such as addToBackStack before the add.
        override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
            childFragmentManager.beginTransaction()
                .apply(config)
                .add(R.id.tds_dialog_fragment_container, fragment)
                .commit()
        }

        // With a tag, this pops that entry and everything above it. Without a tag, the root-only
        // case dismisses the dialog and then still pops, so the returned value is that pop's
        // result.
        override fun popBackStack(popBackTag: String?): Boolean {
            return if (popBackTag != null) {
                childFragmentManager.popBackStackImmediate(popBackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                if (childFragmentManager.backStackEntryCount <= 1) dismiss()
                childFragmentManager.popBackStackImmediate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the dialog theme here, before onCreateDialog reads theme.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overrides the dialog's own back handling, so presses reach backPressedDispatcher and
        // fall through to the fallback runnable when no callback handles them.
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                backPressedDispatcher.onBackPressed()
            }
        }

        dialog.window?.let {
            it.enableEdgeToEdge()
            // Light status bar icons are used only when the themed context is not dark.
            val isDarkMode = ThemeUtils.isDarkTheme(themedContext)
            it.setAppearanceLightStatusBars(!isDarkMode)
        }
        return dialog
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get the TDS style, with forceThemeId, or null, passed to withTdsStyle.
        return inflater.cloneInContext(requireContext().withTdsStyle(forceThemeId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child fragment manager restores the root panel, so a new one is only
        // added on first creation.
        if (childFragmentManager.findFragmentById(R.id.tds_dialog_fragment_container) != null) return
        // Every argument is required: a missing channel, name, avatar URL or tracker throws
        // IllegalStateException through error().
        val fragment = ChannelAttrPanelFragment.Builder()
            .setChannel(
                channel = arguments?.getParcelable(ARG_CHANNEL)
                    ?: error("Channel should not be null")
            ).setName(
                name = arguments?.getString(ARG_NAME) ?: error("name should not be null")
            ).setAvatarUrl(
                avatarImageUrl = arguments?.getString(ARG_IMAGE_URL)
                    ?: error("avatar should not be null")
            ).setTelemetryTracker(telemetryTracker ?: error("TelemetryTracker should not be null"))
            .setForceThemeId(forceThemeId)
            .build()
        // The root panel also goes on the back stack, as its single entry, so a later back press
        // dismisses the dialog instead of popping the root panel.
        navController.push(fragment) {
            addToBackStack(null)
        }
    }
}
