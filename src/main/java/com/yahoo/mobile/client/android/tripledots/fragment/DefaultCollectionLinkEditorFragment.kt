/*
 * Shows a screen for entering one link, with a text field, an OK button and a close button. The OK
 * button is enabled only while the field has text, and a text watcher keeps it in sync. OK accepts
 * only https URLs: it sends a valid URL through FragmentEventHub under a fixed string key and pops
 * the navigation back stack, and otherwise shows an error under the field. The field starts with
 * the url argument taken from the fragment's arguments.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBroadcastCustomLinkBinding
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.isValid

internal class DefaultCollectionLinkEditorFragment: Fragment(R.layout.tds_fragment_broadcast_custom_link) {

    /**
     * Wraps the argument bundle; url is null when the bundle has no value for it.
     */
    class FragmentArgs(bundle: Bundle = Bundle()): BundleArgs(bundle) {
        var url by StringArg()
    }

    private val binding by viewBinding(TdsFragmentBroadcastCustomLinkBinding::bind)

    /**
     * Enabled and activated change together; text made only of spaces still counts as non-empty
     * and enables the button.
     */
    private fun updateSubmitButtonState() {
        binding.tdsBtnBroadcastCustomLinkOk.apply {
            if (binding.tdsLinkBubbleEditMemoText.text.toString().isEmpty()) {
                isEnabled = false
                setActivated(false)
            } else {
                isEnabled = true
                setActivated(true)
            }
        }
    }

    /**
     * Only onTextChanged is used, so the button state is refreshed after each edit.
     */
    private val contentChangedWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitButtonState()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If isValid() is false, the fragment removes itself through its parent's child fragment
        // manager. commitAllowingStateLoss lets the removal commit even after state has been
        // saved. With no parent fragment, nothing is removed.
        if (!isValid()) {
            parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The inflater is cloned with the styled context, so the layout is inflated under the
        // withTdsStyle theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keyboard is hidden before popping so it does not stay open over the previous screen.
        binding.tdsIbBroadcastCustomLinkClose.throttle.setOnClickListener {
            KeyboardUtils.hideSoftInput(binding.tdsLinkBubbleEditMemoText)
            findNavController().popBackStack()
        }
        binding.tdsBtnBroadcastCustomLinkOk.throttle.setOnClickListener {
            if (URLUtil.isHttpsUrl(binding.tdsLinkBubbleEditMemoText.text.toString())) {
                binding.tdsLinkBubbleEditMemoTextLayout.error = null
                // The receiver registered under this key gets the entered text as the argument.
                FragmentEventHub.call(
                    "DefaultCollectionBubbleEditorFragment.onLinkMessageCreated",
                    binding.tdsLinkBubbleEditMemoText.text.toString()
                )
                KeyboardUtils.hideSoftInput(binding.tdsLinkBubbleEditMemoText)
                findNavController().popBackStack()
            } else {
                binding.tdsLinkBubbleEditMemoTextLayout.error =
                    string(R.string.tds_broadcast_custom_link_error_text)
            }
        }
        // Tapping the field clears any error shown from an earlier failed submit.
        binding.tdsLinkBubbleEditMemoText.setOnClickListener {
            if (binding.tdsLinkBubbleEditMemoTextLayout.error?.isNotEmpty() == true) {
                binding.tdsLinkBubbleEditMemoTextLayout.error = null
            }
        }
        // This runs before the watcher is attached, so the button starts out disabled. The setText
        // below then fires the watcher, which updates the state for the initial text.
        updateSubmitButtonState()
        binding.tdsLinkBubbleEditMemoText.addTextChangedListener(contentChangedWatcher)
        val args = FragmentArgs(requireArguments())
        // A missing url gives empty text, which leaves the OK button disabled.
        binding.tdsLinkBubbleEditMemoText.setText(args.url ?: "", TextView.BufferType.EDITABLE)
    }
}
