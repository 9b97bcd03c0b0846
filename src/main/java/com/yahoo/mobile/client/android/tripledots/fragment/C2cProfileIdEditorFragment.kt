/*
 * Provides a screen for editing a profile id, sharing C2cProfileSettingsViewModel with the parent
 * fragment so both see the same state. onViewCreated wires up back handling, observers for state
 * and loading, the error callback, a text watcher that validates input and toggles the done
 * button, and the click handlers. Saving goes through viewModel.updateProfileId. When the observed
 * state later carries a non-empty id that differs from the one captured on entry, the screen pops
 * itself. Leaving with edited text first shows a confirmation dialog.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoClearedNullable
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileIdEditorBinding
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileSettingsViewModel
import com.yahoo.mobile.client.android.tripledots.model.getFirstError
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileSettingsState
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setCaptionPadding

class C2cProfileIdEditorFragment : Fragment(R.layout.tds_fragment_c2c_profile_id_editor) {
    private val binding by viewBinding(TdsFragmentC2cProfileIdEditorBinding::bind)
    private var loadingView by autoClearedNullable<View>()
    /**
     * Scoped to the parent fragment, so the state and save results outlive this screen and are
     * shared with the parent.
     */
    private val viewModel by viewModels<C2cProfileSettingsViewModel>(
        ownerProducer = {
            requireParentFragment()
        }
    )
    /**
     * Set once in onViewCreated; onStateChanged compares incoming ids against it to detect a
     * completed save.
     */
    private var profileId: String? = null

    /**
     * Both sides treat null as empty. A cleared field against a stored id therefore counts as a
     * change and asks for confirmation.
     */
    private fun handleOnBackPressed() {
        val viewModelText = viewModel.state.value?.profileId.orEmpty()
        val editText = binding.tdsIdEdit.text?.toString().orEmpty()
        if (viewModelText != editText) {
            showConfirmDialog()
        } else {
            findNavController().popBackStack()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater with the TDS-styled context so themed attributes in the layout
        // resolve.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so the callback is removed with the view. It is enabled from
        // the start, so every back press is routed through the unsaved-edit check.
        findNavController().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@C2cProfileIdEditorFragment.handleOnBackPressed()
            }
        })

        // Captured before the state observer is registered, so it holds the id as it stood on
        // entry.
        profileId = viewModel.state.value?.profileId
        viewModel.state.observe(viewLifecycleOwner) { onStateChanged(it) }
        viewModel.loading.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        // Only TDSRequestException produces a toast; any other error is dropped. For the remaining
        // request types, a null or empty first-error message shows nothing.
        viewModel.onErrorOccurred = { it ->
            if (it is TDSRequestException) {
                when (it.type) {
                    TDSRequestException.Type.NetworkUnavailable,
                    TDSRequestException.Type.ServiceUnavailable -> {
                        showToastHandler(
                            string(R.string.tds_c2c_profile_connection_fail),
                            TDSToastType.ERROR,
                            null
                        )
                    }
                    else -> {
                        val error = it.getFirstError()
                        showToastHandler(error?.message, TDSToastType.ERROR, null)
                    }
                }
            }
        }

        binding.tdsIdEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val id = s.toString()
                // The pattern allows lowercase letters, digits, dot, underscore and hyphen, and
                // `*` also accepts an empty string. For example, "a.b_1" passes while "Ab" fails.
                val isValid = id.matches(PROFILE_ID_PATTERN.toRegex())
                val viewModelText = viewModel.state.value?.profileId.orEmpty()
                val editText = binding.tdsIdEdit.text?.toString().orEmpty()
                val notChange = viewModelText == editText
                val enable = viewModel.state.value?.enableModifyProfileId ?: false
                // Example: with the stored id "abc" and editing allowed, typing "abd" enables
                // Done, while typing back "abc" disables it again. An empty field also enables it,
                // and the length check on click then rejects it.
                binding.tdsDone.isEnabled = isValid && enable && !notChange

                // The tip text depends only on whether the field is empty, not on validity.
                binding.tdsIdTips.text = if (s.isNullOrEmpty()) {
                    string(R.string.tds_c2c_profile_settings_id_tip)
                } else {
                    string(R.string.tds_c2c_profile_settings_id_hint)
                }

                // Validity drives only the colour; invalid text turns the tip red-toned without
                // changing its wording.
                binding.tdsIdTips.setTextColor(
                    if (isValid) {
                        color(
                            themedContext.value.getStyledAttrs()
                                .getColorRes(R.attr.tdsTextSecondaryAlt)
                        )
                    } else {
                        color(R.color.tds_solo_cup)
                    }
                )
            }
        })

        binding.tdsBack.throttle.setOnClickListener {
            handleOnBackPressed()
        }

        binding.tdsDone.throttle.setOnClickListener {
            // This is the only length rule, since the pattern accepts any length. For example,
            // "ab" (length 2) is refused with a toast and never reaches the view model.
            if (binding.tdsIdEdit.text.toString().length < MIN_ID_LENGTH) {
                showToastHandler(
                    string(R.string.tds_c2c_profile_settings_id_less),
                    TDSToastType.ERROR,
                    null
                )
                return@setOnClickListener
            }

            viewModel.updateProfileId(binding.tdsIdEdit.text.toString())
        }

        binding.tdsIdInputLayout.setCaptionPadding()
        binding.tdsIdEdit.requestFocus()
        KeyboardUtils.showSoftInput(binding.tdsIdEdit)
    }

    override fun onDestroyView() {
        // Replaced with a no-op rather than left in place, so errors from the longer-lived view
        // model no longer reach this destroyed view's binding.
        viewModel.onErrorOccurred = { }
        super.onDestroyView()
    }

    private fun showConfirmDialog() {
        // The dialogue suspends until answered; the screen pops only when it returns true, and
        // cancelling keeps the edit.
        lifecycleScope.launchWhenCreated {
            val result = DialogueFactory().confirmEditCancel(themedContext, childFragmentManager)
            if (result) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Null or empty messages are ignored. The toast is anchored to the fragment's root when that
     * view is a ViewGroup; otherwise null is passed.
     */
    private val showToastHandler: (String?, TDSToastType, TDSToastAction?) -> Unit = { message: String?, toastType: TDSToastType, action: TDSToastAction? ->
        message?.takeIf { it.isNotEmpty() }?.let {
            TDSEnvironment.showToast(toastType, it, view as? ViewGroup, action)
        }
    }

    companion object {
        /**
         * Declared as extensions inside the companion, so they can still reach the fragment's
         * private members. setText below fires the text watcher, so the Done button and tip are
         * recomputed against the new state.
         */
        private fun C2cProfileIdEditorFragment.onStateChanged(state: C2cProfileSettingsState) {
            // The saved id no longer matches the one shown on entry, so the edit is done
            if (state.profileId.isNotEmpty() && state.profileId != profileId) {
                findNavController().popBackStack()
            }
            binding.tdsIdEdit.setText(state.profileId)
            binding.tdsIdEdit.setEnabled(state.enableModifyProfileId)
            val enableColor = if (state.enableModifyProfileId) R.attr.tdsTextPrimary
                else R.attr.tdsTextInactive
            // The prefix colour follows editability, switching between the primary and inactive
            // text attributes.
            val color = requireThemedContext().getStyledAttrs().getColor(enableColor)
            binding.tdsIdInputLayout.setPrefixTextColor(ColorStateList.valueOf(color))

            // Overrides the tip with a fixed message whenever editing is locked.
            if (!state.enableModifyProfileId) {
                binding.tdsIdTips.setText("5天後才能再次修改")
            }
        }

        private fun C2cProfileIdEditorFragment.onLoadingChanged(loading: Boolean) {
            // A ViewStub has a parent only until it is inflated, so this inflates once. Later
            // calls reuse loadingView, which is cleared together with the view.
            if (binding.tdsLoadingViewStub.getParent() != null) {
                loadingView = binding.tdsLoadingViewStub.inflate()
            }
            loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
            // The mask follows the same flag as the loading view.
            binding.tdsLoadingMask.visibility = if (loading) View.VISIBLE else View.GONE
        }

        private const val MIN_ID_LENGTH = 3
        /**
         * The Kotlin string holds `\\d`, so the regex sees `\d`, which matches digits.
         */
        const val PROFILE_ID_PATTERN = "^[a-z\\d._-]*$"
    }
}
