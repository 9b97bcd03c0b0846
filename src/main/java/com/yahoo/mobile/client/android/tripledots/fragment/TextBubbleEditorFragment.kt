/*
 * Text editor screen where the user types a message of up to 1000 characters and submits it
 * through the base class listener. onCreate needs arguments that hold both the parent's request
 * key and a TextBubbleEditorConfig, and the config's default message seeds the text field. A text
 * watcher keeps the submit button enabled only while the field is non-empty. Submitting wraps the
 * text in TDSMessageContentText and hands the built message to onMessageCreated.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentViewReferenceManager
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TextBubbleEditorConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentTextMessageEditorBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.tint

class TextBubbleEditorFragment : TDSBubbleEditorFragment(R.layout.tds_fragment_text_message_editor) {
    
    private val binding by viewBinding(TdsFragmentTextMessageEditorBinding::bind)
    private lateinit var config: TextBubbleEditorConfig

    /**
     * Typed view over the fragment arguments; editorConfig is stored as a Parcelable.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var editorConfig: TextBubbleEditorConfig? by ParcelableArg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment has no arguments, and a bundle without a
        // config fails on the next line with IllegalStateException.
        val args = FragmentArgs(requireArguments())
        config = args.editorConfig
            ?: throw IllegalStateException("missing config for TextBubbleEditFragment")
    }

    private val viewRefMgr = FragmentViewReferenceManager(this)

    /**
     * References held by viewRefMgr are cleared before the view is torn down.
     */
    override fun onDestroyView() {
        viewRefMgr.clearAll()
        super.onDestroyView()
    }

    /**
     * Inflation uses a copy of the inflater bound to the TDS-styled context, so the layout
     * resolves TDS theme attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(R.id.tds_toolbar)
        // The close button pops the back stack directly; unlike the back button, it does not go
        // through listener.onEditorClosed, so no editor-closed event is published.
        toolbar.setNavigationOnClickListener { closeEditorOnNavigate(this) }
        // Fix the icon color according to the theme.
        val tint = requireThemedContext().getStyledAttrs().getColor(R.attr.tdsIconHeader)
        toolbar.navigationIcon = drawable(R.drawable.tds_vt_ic_close).tint(tint)

        // The watcher is attached before the default text is set below, so that setText passes
        // through updateSubmitButtonState and the button starts in the matching state.
        binding.tdsTextBubbleEditMemoText.addTextChangedListener(contentChangedWatcher)
        // The filter blocks input past 1000 characters, and the counter shows the same limit.
        binding.tdsTextBubbleEditMemoText.filters = arrayOf(InputFilter.LengthFilter(1000))
        binding.tdsTextBubbleEditMemoTextLayout.counterMaxLength = 1000

        // Throttle clicks on the submit button.
        binding.tdsSubmit.getThrottle().setOnClickListener(onSubmitButtonClicked)

        // Set the content and move the text cursor to the tail.
        val content = config.defaultMessage?.content ?: ""
        binding.tdsTextBubbleEditMemoText.setText(content)
        // Places the cursor after the last character; for a default of "hello", the selection is
        // at position 5.
        binding.tdsTextBubbleEditMemoText.setSelection(content.length)
    }

    private val onSubmitButtonClicked: View.OnClickListener = View.OnClickListener { submitMessage() }

    private fun submitMessage() {
        // Only onMessageCreated is called; this fragment does not pop itself after submitting.
        KeyboardUtils.hideSoftInput(binding.tdsTextBubbleEditMemoText)

        listener.onMessageCreated(
            TDSMessageContentText(binding.tdsTextBubbleEditMemoText.text.toString()).createMessage()
        )
    }

    private val contentChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitButtonState(s?.toString())
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    private fun updateSubmitButtonState(s: String?) {
        // Enabled and activated always change together; for example, deleting the last character
        // leaves an empty string and turns both off.
        if (s.isNullOrEmpty()) {
            binding.tdsSubmit.isEnabled = false
            binding.tdsSubmit.isActivated = false
        } else {
            binding.tdsSubmit.isEnabled = true
            binding.tdsSubmit.isActivated = true
        }
    }

    /**
     * The keyboard is hidden first, while the text field is still attached, and then the editor
     * leaves the back stack.
     */
    private fun closeEditorOnNavigate(fragment: TextBubbleEditorFragment) {
        KeyboardUtils.hideSoftInput(fragment.binding.tdsTextBubbleEditMemoText)
        fragment.findNavController().popBackStack()
    }

}
