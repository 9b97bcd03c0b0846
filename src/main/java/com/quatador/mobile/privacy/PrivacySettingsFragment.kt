/*
 * Shows privacy settings links as a full-screen dialog fragment. Its arguments carry an account
 * id, an authentication header map, a brand and a login hint. A view model loads the links and
 * reports loading state through live data observed for the view's lifetime. The first list of
 * links creates the adapter and item click listener, and later lists only refresh that adapter.
 * `urlCallback` handles the result of opening a link by launching a custom tab or showing a retry
 * error dialog. The binding exists only between `onCreateView` and `onDestroyView`.
 */
package com.quatador.mobile.privacy

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.quatador.mobile.privacy.links.R
import com.quatador.mobile.privacy.links.databinding.PrivacySettingsFragmentBinding

class PrivacySettingsFragment : DialogFragment() {
    /**
     * Set in `onCreateView` and nulled in `onDestroyView`; reading `binding` outside that window
     * throws.
     */
    private var _binding: PrivacySettingsFragmentBinding? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val binding: PrivacySettingsFragmentBinding
        get() = _binding!!

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val privacySettingsViewModel: PrivacySettingsViewModel by lazy {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ViewModelProvider(this, factory).get(PrivacySettingsViewModel::class.java).also {
            it.setPrivacyAccount(privacyAccount)
        }
    }

    private var privacyAccount: IPrivacyAccount? = null
    internal var loginHint: String? = null

    private var errorDialog: PrivacyLinksErrorDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Privacy_Settings)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PrivacySettingsFragmentBinding.inflate(inflater, container, false)
        val symsSettingsLayout = binding.root
        // Inset padding is applied only on API level 35 and up; on older levels the layout gets no
        // padding from the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(symsSettingsLayout) { v, insets ->
                // keep the content clear of the system bars
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }
        return symsSettingsLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        errorDialog = null
    }

    override fun onPause() {
        super.onPause()
        // A showing error dialog is dismissed when the fragment pauses, unless the activity is
        // already finishing.
        if (errorDialog != null && errorDialog!!.isShowing
            && !requireActivity().isFinishing) {
            errorDialog!!.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.privacySettingsToolbar.run {
            setTitle(PrivacyLink.getPrivacySettingsText(context))
            // close on navigation icon click
            setNavigationOnClickListener { dismiss() }
        }

        if (shouldOverrideStatusBarColor()) {
            try {
                dialog?.window?.statusBarColor =
                    ContextCompat.getColor(requireContext(), R.color.fuji_batcave)
            } catch (e: Error) {
                // the status bar keeps the theme's color
            }
        }


        // This block has to run before the view model is first touched below, because its lazy
        // initializer passes `privacyAccount` on. A missing id, header map or brand becomes an
        // empty string or empty map.
        arguments?.let { args ->
            loginHint = args.getString("com.quatador.mobile.privacy.loginHint")
            privacyAccount = getPrivacyAccount(
                args.getString("com.quatador.mobile.privacy.guid") ?: "",
                args.getSerializable("com.quatador.mobile.privacy.authenticationHeader") as Map<String, String>? ?: mapOf(),
                accountBrand = args.getString("com.quatador.mobile.privacy.brand") ?: ""
            )
        }

        // update ui on loading state changes
        privacySettingsViewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            requireActivity().runOnUiThread {
                // A null loading value counts as not loading.
                binding.privacySettingsLoader.isVisible = isLoading == true
            }
        }

        // load links and update ui as needed
        privacySettingsViewModel.observableLinksList.observe(viewLifecycleOwner) { links ->
            requireActivity().runOnUiThread {
                if (links != null) {
                    populateListView(links)
                }
            }
        }

        // The view model is registered on the fragment's lifecycle, not the view's, so it keeps
        // receiving events after the view is destroyed.
        lifecycle.addObserver(privacySettingsViewModel)

        trackEvent("privacy_settings_view_open")
    }

    /**
     * Handles the result of opening a web link: success dismisses any error dialog and opens the
     * link in a custom tab, and failure shows one that leaves the settings open.
     */
    internal val urlCallback = object: PrivacySession.Callback {
        override fun success(response: PrivacySession.Response) {
            requireActivity().runOnUiThread {
                binding.privacySettingsLoader.visibility = View.GONE
                binding.privacySettingsListView.isEnabled = true
                dismissErrorDialog()
                try {
                    // A null URI opens nothing and leaves the list enabled with no dialog. A
                    // failure to launch the tab shows the error dialog instead.
                    response.uri?.let { uri ->
                        CustomTabsIntent.Builder().build().launchUrl(requireActivity(), uri)
                        // A link with a session asks for the traps again when its tab is dismissed.
                        if (!response.sessionId.isNullOrEmpty()) privacySettingsViewModel.shouldFetchTrapOnLinkDismiss = true
                    }
                } catch (e: Exception) {
                    showErrorDialog(false)
                }
            }
        }

        override fun failure(exception: Exception) {
            requireActivity().runOnUiThread { showErrorDialog(false) }
        }
    }

    private fun dismissErrorDialog() {
        val dialog = errorDialog
        if (dialog != null && dialog.isShowing && !requireActivity().isFinishing) {
            dialog.dismiss()
        }
    }

    /**
     * `closeSettings` decides whether acknowledging the dialog also closes the settings; both
     * calls shown pass false. Each call builds a new dialog and stores it in `errorDialog`.
     */
    private fun showErrorDialog(closeSettings: Boolean) {
        val activity = requireActivity()
        val message = resources.getString(R.string.privacy_plc_try_again_error)
        errorDialog = PrivacyLinksErrorDialog(activity, message) { _, _ ->
            if (closeSettings) {
                dismiss()
            }
        }
        if (!requireActivity().isFinishing) {
            errorDialog?.show()
        }
    }

    private fun populateListView(list: List<PrivacyLinksData.PrivacyLinkItem>) {
        // Only the first list for a given list view creates the adapter and logs the success
        // event; later lists just refresh the data.
        val currentAdapter = binding.privacySettingsListView.adapter
        if (currentAdapter is PrivacySettingsAdapter) {
            currentAdapter.refresh(list)
            return
        }
        trackEvent("privacy_settings_view_success")
        with(binding.privacySettingsListView) {
            adapter = PrivacySettingsAdapter(list)
            // The click listener gets both this fragment and the list view.
            onItemClickListener = PrivacyLinkItemClickListener(this@PrivacySettingsFragment, this)
        }
    }

    private fun trackEvent(event: String) {
        // Events are logged with the application context rather than the activity.
        PrivacyLog.with().logEvent(requireContext().applicationContext, event)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment using the provided parameters.
         *
         * @param data Parameters data.
         * @return A [PrivacySettingsFragment] new instance.
         */
        @JvmStatic
        fun newInstance(data: Bundle) =
            PrivacySettingsFragment().apply {
                // The bundle is read in `onViewCreated` under the privacy guid,
                // authenticationHeader, brand and loginHint keys.
                arguments = data
            }
    }
}
