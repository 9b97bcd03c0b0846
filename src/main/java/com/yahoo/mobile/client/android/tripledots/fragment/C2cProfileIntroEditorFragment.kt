/*
 * Lets the user edit a self-introduction held in a view model shared with the parent fragment, and
 * saves it through that view model. The field starts from the stored introduction, and the Done
 * button is enabled only while the text differs from it. Back navigation asks for confirmation
 * when the text differs. When the shared state reports a stored introduction different from the
 * one captured when the view was created, the editor pops itself, so a successful save closes it.
 * Loading and error signals from the view model drive a loading view, a mask and an error toast.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoClearedNullable
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileIntroEditorBinding
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileSettingsViewModel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileSettingsState
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setCaptionPadding

class C2cProfileIntroEditorFragment : Fragment(R.layout.tds_fragment_c2c_profile_intro_editor) {

    private val binding by viewBinding(TdsFragmentC2cProfileIntroEditorBinding::bind)
    private var loadingView by autoClearedNullable<View>()

    /**
     * Scoped to the parent fragment, so state and loading are shared with it;
     * requireParentFragment throws if this fragment has no parent.
     */
    private val viewModel by viewModels<C2cProfileSettingsViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Snapshot of the stored introduction taken when the view is created; onStateChanged compares
     * every later state against it.
     */
    private var introduction: String? = null

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater with the themed context makes the views inflated for this fragment
        // use the style from withTdsStyle.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so it is removed with the view; it is enabled from the
        // start, so system back always goes through handleOnBackPressed.
        findNavController().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@C2cProfileIntroEditorFragment.handleOnBackPressed()
            }
        })

        // Read before observing, because observe delivers the current value at once and
        // onStateChanged needs this baseline first.
        introduction = viewModel.state.value?.introduction

        viewModel.state.observe(viewLifecycleOwner) { state -> onStateChanged(state) }
        viewModel.loading.observe(viewLifecycleOwner) { loading -> onLoadingChanged(loading) }
        // Reset to a no-op in onDestroyView so the view model stops calling into this fragment
        // after its view is gone.
        viewModel.onErrorOccurred = { showToastHandler(string(R.string.tds_c2c_profile_connection_fail),TDSToastType.ERROR, null) }

        binding.tdsBack.throttle.setOnClickListener { handleOnBackPressed() }
        binding.tdsDone.throttle.setOnClickListener { viewModel.updateIntroduction(binding.tdsSelfIntroductionEdit.text.toString()) }
        binding.tdsSelfIntroductionInputLayout.setCaptionPadding()
        binding.tdsSelfIntroductionEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Null introduction and null text both count as empty, so a stored null with an
                // empty field leaves Done disabled.
                binding.tdsDone.isEnabled = (viewModel.state.value?.introduction ?: "") != (binding.tdsSelfIntroductionEdit.text?.toString() ?: "")
            }

        })
        binding.tdsSelfIntroductionEdit.requestFocus()
        KeyboardUtils.showSoftInput(binding.tdsSelfIntroductionEdit)
    }

    override fun onDestroyView() {
        viewModel.onErrorOccurred = {}
        super.onDestroyView()
    }

    private val showToastHandler = { text: String?, type: TDSToastType, action: TDSToastAction? ->
        if (!text.isNullOrEmpty()) {
            TDSEnvironment.showToast(
                type,
                text, view as? ViewGroup, action
            )
        }
    }

    private fun handleOnBackPressed() {
        // Same comparison as the Done button, so unsaved edits lead to the dialog and an unchanged
        // field pops at once.
        if ((viewModel.state.value?.introduction ?: "") != (binding.tdsSelfIntroductionEdit.text?.toString() ?: "")) {
            showConfirmDialog()
        } else {
            findNavController().popBackStack()
        }
    }

    private fun showConfirmDialog(){
        // confirmEditCancel suspends until the user answers; only a true result leaves the editor,
        // otherwise the edits stay.
        lifecycleScope.launchWhenCreated {
            val confirmed = DialogueFactory().confirmEditCancel(themedContext, childFragmentManager)
            if(confirmed) {
                findNavController().popBackStack()
            }
        }
    }

    private fun onStateChanged(state: C2cProfileSettingsState) {
        // Leave the editor once the stored introduction differs from the one it was opened with
        if (state.introduction != (introduction ?: "")) {
            findNavController().popBackStack()
        }
        // Runs even after popBackStack; setText also fires afterTextChanged, which recomputes
        // whether Done is enabled.
        binding.tdsSelfIntroductionEdit.setText(state.introduction)
    }

    private fun onLoadingChanged(loading: Boolean) {
        // The stub has a parent only until it is inflated, so inflation happens once, on the first
        // loading update, and the result is kept in loadingView.
        binding.tdsLoadingViewStub.parent?.let {
            loadingView = binding.tdsLoadingViewStub.inflate()
        }
        loadingView?.isVisible = loading
        binding.tdsLoadingMask.isVisible = loading
    }
}
