/*
 * Shows the current user's C2C profile privacy switches: five fixed switches from the layout plus
 * one switch per item the delegate returns. The delegate must be set, normally through
 * newInstance, before the view is created; onViewCreated then builds the view model, wires every
 * listener, asks the delegate for its items, and either fills the switches from the cache or asks
 * the view model to load. Every toggle sends the change to the view model and writes the same key
 * and value into C2cProfilePrivacySettingCacheUtils. Checked states are read only from that cache,
 * and each change of the view model's loading flag shows or hides the spinner, disables or enables
 * the switches, and re-reads the cache.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfilePrivacySettingsBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cprofilePrivacySettingViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cprofilePrivacySettingViewModelFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSC2cProfilePreference
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.C2cPrivacySettingSwitch
import com.yahoo.mobile.client.android.tripledots.uimodel.ProfilePrivacy
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.C2cProfilePrivacySettingCacheUtils

internal class C2cProfilePrivacySettingFragment : Fragment(R.layout.tds_fragment_c2c_profile_privacy_settings) {

    companion object {
        private const val TAG = "C2cProfilePrivacySettingFragment"

        /**
         * c2cProfileDelegate is lateinit, so onViewCreated throws when it first reads the delegate
         * if the fragment was built without this call or setC2cProfileDelegate.
         */
        fun newInstance(
            delegate: TDSC2cProfileDelegate
        ): C2cProfilePrivacySettingFragment {
            return C2cProfilePrivacySettingFragment().apply {
                setC2cProfileDelegate(delegate)
            }
        }
    }

    /**
     * Bound to the fragment's view, so it is only usable between onViewCreated and the view's
     * destruction.
     */
    private val binding by viewBinding(TdsFragmentC2cProfilePrivacySettingsBinding::bind)
    /**
     * Assigned in onViewCreated only after the loading stub is inflated, so its root holds the
     * loading content.
     */
    private var loadingView: View by autoCleared()

    private val telemetryTracker = TelemetryTracker()
    private val customList = ArrayList<TDSC2cProfilePreference>()
    /**
     * Maps preference id to its switch in insertion order; a repeated id replaces the entry, so
     * both switches are added to the container but only the last one is enabled, disabled or
     * refreshed from the cache.
     */
    private val customPreferenceViews = LinkedHashMap<String, C2cPrivacySettingSwitch>()

    /**
     * Read once when the fragment object is constructed, so a later change of the registry's
     * current profile is not seen by this instance.
     */
    private val guid: String? = UserProfileRegistry.currentUserProfile?.yahooUser?.guid

    private lateinit var viewModel: C2cprofilePrivacySettingViewModel
    private lateinit var c2cProfileDelegate: TDSC2cProfileDelegate

    fun setC2cProfileDelegate(delegate: TDSC2cProfileDelegate) {
        c2cProfileDelegate = delegate
    }

    /**
     * Cloning with the TDS-styled context makes everything inflated through layoutInflater,
     * including the custom switches below, use that style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Precondition: no listener or load is wired without a user id; because guid is a val, the
        // check lets later uses treat it as non-null.
        if (guid == null) {
            throw IllegalStateException("guid should not be null.")
        }

        binding.tdsBack.edgeToEdgeModifier.fitsSystemBarsByMargin(true)
        binding.tdsPreferenceContainer.edgeToEdgeModifier.fitsSystemBarsByPadding(bottom = true)

        binding.tdsLoadingView.tdsLoadingContentViewStub.inflate()
        loadingView = binding.tdsLoadingView.root

        // The view model is scoped to this fragment; the factory gives it the same tracker
        // instance this fragment holds.
        viewModel = ViewModelProvider(
            this, C2cprofilePrivacySettingViewModelFactory(
                telemetryTracker
            )
        )[C2cprofilePrivacySettingViewModel::class.java]

        binding.tdsBack.throttle.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.root.setOnClickListener {
            // Consume clicks on the root view
        }

        // Inflate for custom list preference
        c2cProfileDelegate.getPreferenceItems(object : TDSCallback<List<TDSC2cProfilePreference>> {
            // Each item gets its own switch, inflated without attaching and then appended in
            // response order; such a switch gets a checked state only from updateSwitchState calls
            // made after it is in customPreferenceViews.
            override fun onSuccess(response: List<TDSC2cProfilePreference>) {
                customList.clear()
                customList.addAll(response)
                response.forEachIndexed { index, preference ->
                    val preferenceView = layoutInflater.inflate(
                        R.layout.tds_item_c2c_privacy_setting_switch,
                        binding.tdsPreferenceContainer,
                        false
                    ) as C2cPrivacySettingSwitch
                    // Under functional tests the first custom switch gets a fixed id so a test can
                    // find it; the other switches keep their inflated ids.
                    if (Constants.isFunctionalTest() && index == 0) {
                        preferenceView.id = R.id.tds_c2c_profile_privacy_setting_switch
                    }
                    preferenceView.setTitle(preference.title)
                    preferenceView.setSummary(preference.summary)
                    preferenceView.setOnSwitchChangedListener(object :
                        C2cPrivacySettingSwitch.OnSwitchChangedListener {
                        override fun onSwitchChanged(value: Boolean) {
                            // Uses the guid checked at the top of onViewCreated; like
                            // updatePrivacy, it sends the change and then writes it to the cache.
                            viewModel.updatePreference(guid, preference.id, value)
                            C2cProfilePrivacySettingCacheUtils.putPreference(preference.id, value)
                        }
                    })
                    customPreferenceViews[preference.id] = preferenceView
                    binding.tdsPreferenceContainer.addView(preferenceView)
                }
            }

            // On failure only a log is written: no custom switches are added, while the five fixed
            // switches keep working.
            override fun onFailure(throwable: Throwable) {
                TDSLog.e(TAG, throwable.getStackTraceString())
            }
        })

        // Default preference
        binding.tdsEnableC2cAccountSearch.setOnSwitchChangedListener(object :
            C2cPrivacySettingSwitch.OnSwitchChangedListener {
            override fun onSwitchChanged(value: Boolean) {
                updatePrivacy(ProfilePrivacy.EnableAccountSearchId.value, value)
            }
        })
        binding.tdsEnableC2cPhoneSearch.setOnSwitchChangedListener(object :
            C2cPrivacySettingSwitch.OnSwitchChangedListener {
            override fun onSwitchChanged(value: Boolean) {
                updatePrivacy(ProfilePrivacy.EnablePhoneSearchId.value, value)
            }
        })
        binding.tdsEnableC2cFanList.setOnSwitchChangedListener(object :
            C2cPrivacySettingSwitch.OnSwitchChangedListener {
            override fun onSwitchChanged(value: Boolean) {
                updatePrivacy(ProfilePrivacy.EnableFanListId.value, value)
            }
        })
        binding.tdsEnableC2cFollowingList.setOnSwitchChangedListener(object :
            C2cPrivacySettingSwitch.OnSwitchChangedListener {
            override fun onSwitchChanged(value: Boolean) {
                updatePrivacy(ProfilePrivacy.EnableFollowingListId.value, value)
            }
        })
        binding.tdsEnableC2cFriendList.setOnSwitchChangedListener(object :
            C2cPrivacySettingSwitch.OnSwitchChangedListener {
            override fun onSwitchChanged(value: Boolean) {
                updatePrivacy(ProfilePrivacy.EnableFriendListId.value, value)
            }
        })

        // A saved cache decides the path: switches are filled from it with no load request;
        // otherwise the view model loads for this guid.
        if (C2cProfilePrivacySettingCacheUtils.isSaved) {
            updateSwitchState()
        } else {
            viewModel.loadPreferences(guid)
        }

        // Registered after the load request; LiveData hands its latest value to the observer once
        // the view lifecycle is started, so a loading state set by loadPreferences is still
        // delivered.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            onLoadingChanged(isLoading)
        }
    }

    /**
     * Covers the five fixed switches and every custom switch present in customPreferenceViews at
     * call time.
     */
    private fun setPreferenceEnabled(enabled: Boolean) {
        binding.tdsEnableC2cAccountSearch.setSwitchEnabled(enabled)
        binding.tdsEnableC2cFanList.setSwitchEnabled(enabled)
        binding.tdsEnableC2cPhoneSearch.setSwitchEnabled(enabled)
        binding.tdsEnableC2cFollowingList.setSwitchEnabled(enabled)
        binding.tdsEnableC2cFriendList.setSwitchEnabled(enabled)
        customPreferenceViews.forEach {
            it.value.setSwitchEnabled(enabled)
        }
    }

    /**
     * Runs on both edges: while loading the switches are disabled and show cached values or the
     * default; when loading ends they are enabled and re-read from the cache.
     */
    private fun onLoadingChanged(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        setPreferenceEnabled(!loading)
        updateSwitchState()
    }

    /**
     * With a null guid the toggle does nothing: no request and no cache write.
     */
    private fun updatePrivacy(key: String, value: Boolean) {
        val guid = guid
        if (guid != null) {
            viewModel.updatePreference(guid, key, value)
            C2cProfilePrivacySettingCacheUtils.putPreference(key, value)
        }
    }

    /**
     * Every missing key defaults to checked; for example, with an empty cache all five fixed
     * switches and all custom switches show on.
     */
    private fun updateSwitchState() {
        binding.tdsEnableC2cAccountSearch.setChecked(
            C2cProfilePrivacySettingCacheUtils.getPreference(
                ProfilePrivacy.EnableAccountSearchId.value,
                true
            )
        )
        binding.tdsEnableC2cFanList.setChecked(
            C2cProfilePrivacySettingCacheUtils.getPreference(
                ProfilePrivacy.EnableFanListId.value,
                true
            )
        )
        binding.tdsEnableC2cFollowingList.setChecked(
            C2cProfilePrivacySettingCacheUtils.getPreference(
                ProfilePrivacy.EnableFollowingListId.value,
                true
            )
        )
        binding.tdsEnableC2cFriendList.setChecked(
            C2cProfilePrivacySettingCacheUtils.getPreference(
                ProfilePrivacy.EnableFriendListId.value,
                true
            )
        )
        binding.tdsEnableC2cPhoneSearch.setChecked(
            C2cProfilePrivacySettingCacheUtils.getPreference(
                ProfilePrivacy.EnablePhoneSearchId.value,
                true
            )
        )
        customPreferenceViews.forEach {
            it.value.setChecked(
                C2cProfilePrivacySettingCacheUtils.getPreference(it.key, true)
        )
        }
    }

    /**
     * Bundle-backed argument holder whose guid is separate from the guid field above, which comes
     * from UserProfileRegistry.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var guid: String? by StringArg()
    }
}
