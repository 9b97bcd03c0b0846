/*
 * Collects a short text message and hands it back to the caller as a fragment result. When its
 * parent is a DialogFragment, it sets the light or dark appearance of that dialog window's status
 * and navigation bars to match the current theme. Every way out of the screen sets those bars back
 * to non-light and then pops the host navigation stack. These exits are system back, the back
 * button and Done. Done also publishes the edited text under REQUEST_KEY.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileAddFriendMessageBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

class C2cProfileAddFriendMessageFragment : Fragment(R.layout.tds_fragment_c2c_profile_add_friend_message) {

    /**
     * Bundle-backed result payload. The Done handler fills message from the edit field, and
     * listeners read it from the bundle sent under REQUEST_KEY.
     */
    class FragmentResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var message by StringArg()
    }

    private val binding by viewBinding { TdsFragmentC2cProfileAddFriendMessageBinding.bind(it) }

    /**
     * Clones the inflater so this screen's layout is inflated with the TDS-styled context rather
     * than the host's theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a DialogFragment parent has its own window here. For example, in a light theme
        // isLight is true and both bars get the light appearance.
        if (parentFragment is DialogFragment) {
            val isLight = !ThemeUtils.isDarkTheme(themedContext)
            (parentFragment as DialogFragment).dialog?.window?.apply {
                setAppearanceLightStatusBars(isLight)
                setAppearanceLightNavigationBars(isLight)
            }
        }

        // Offsets the back button by margin so it stays clear of the system bars.
        binding.tdsBack.getEdgeToEdgeModifier().fitsSystemBarsByMargin(true)

        // Tying the callback to viewLifecycleOwner removes it when this view is destroyed, so
        // system back behaves like the back button only while this screen is showing.
        findNavController().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    restoreSystemBarColor()
                    findNavController().popBackStack()
                }
            }
        )

        binding.tdsBack.setOnClickListener {
            restoreSystemBarColor()
            findNavController().popBackStack()
        }

        // Pops the screen first and then sends the result. The message is whatever the field
        // holds, possibly an empty string.
        binding.tdsDone.setOnClickListener {
            restoreSystemBarColor()
            findNavController().popBackStack()

            FragmentResultArgs().apply { message = binding.tdsIdEdit.text.toString() }.let {
                setFragmentResult(REQUEST_KEY, it.bundle)
            }
        }
    }

    /**
     * Always sets the non-light appearance, whatever the theme. Each exit path calls this before
     * popping.
     */
    private fun restoreSystemBarColor() {
        if (parentFragment is DialogFragment) {
            (parentFragment as DialogFragment).dialog?.window?.apply {
                setAppearanceLightStatusBars(false)
                setAppearanceLightNavigationBars(false)
            }
        }
    }

    companion object {
        /**
         * Key a listener must register under to receive the message bundle.
         */
        const val REQUEST_KEY = "C2cProfileAddFriendMessageFragment"
    }
}
