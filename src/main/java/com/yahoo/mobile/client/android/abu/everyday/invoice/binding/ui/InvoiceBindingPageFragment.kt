/*
 * Collects a phone number and a code for binding an invoice carrier, and hands both to the host
 * activity on submit. Two flags, hasCheckedTos and hasInputText, are updated by the checkbox and
 * text listeners, and their AND sets whether submitButton is enabled. A submit disables the
 * button, trims both fields and passes them to BindInvoiceCarrierActivity. onSubmittedFailed turns
 * the button back on. The host must be BindInvoiceCarrierActivity, or the casts throw
 * ClassCastException.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.yahoo.mobile.client.android.abu.common.utils.closeSoftInput
import com.yahoo.mobile.client.android.abu.common.utils.showSoftInput
import com.yahoo.mobile.client.android.abu.common.view.ABUEditText
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.tos.InvoiceUtil

class InvoiceBindingPageFragment : Fragment(), SubmitFailedListener {
    companion object {
        fun getInstance() = InvoiceBindingPageFragment()
    }

    /**
     * Starts true, so until the checkbox first changes only the text flag gates the button.
     */
    private var hasCheckedTos = true
    /**
     * Nothing here sets submitButton.isEnabled until a listener fires, so the layout decides the
     * starting state.
     */
    private var hasInputText = false

    private lateinit var inputPhoneNumber: EditText
    private lateinit var inputCode: EditText
    private lateinit var submitButton: View
    private lateinit var tosCheckBox: MaterialCheckBox
    private lateinit var tosPageLinkText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoice_binding_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached to the EditText that getEditText returns, not to the wrapper
        // view.
        inputPhoneNumber = view.findViewById<ABUEditText>(R.id.inputPhoneNumber).getEditText()
        inputCode = view.findViewById<ABUEditText>(R.id.inputCode).getEditText()
        submitButton = view.findViewById(R.id.submitButton)

        tosCheckBox = view.findViewById<MaterialCheckBox>(R.id.tos_agreed_check_box).apply {
            setOnCheckedChangeListener { _, isChecked ->
                hasCheckedTos = isChecked
                // The same AND as in the text watchers, so unchecking disables the button even
                // when both fields are filled.
                submitButton.isEnabled = hasCheckedTos && hasInputText
            }
        }

        tosPageLinkText = view.findViewById<TextView>(R.id.checked_tos_page_title).apply {
            setOnClickListener {
                InvoiceUtil.launchTosViewingWebPage(context)
            }
        }

        // Each watcher checks both fields, so editing either field re-evaluates the pair.
        inputPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimming means whitespace-only input counts as empty: phone "0912" with code "
                // " gives false and keeps the button disabled.
                hasInputText = inputPhoneNumber.text.toString().trim().isNotEmpty()
                        && inputCode.text.toString().trim().isNotEmpty()
                submitButton.isEnabled = hasInputText && hasCheckedTos
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        inputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                hasInputText = inputPhoneNumber.text.toString().trim().isNotEmpty()
                        && inputCode.text.toString().trim().isNotEmpty()
                submitButton.isEnabled = hasInputText && hasCheckedTos
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        submitButton.setOnClickListener { onSubmitClicked() }

        view.findViewById<View>(R.id.forgetCodeLink).setOnClickListener {
            (activity as BindInvoiceCarrierActivity).onForgetCodeLinkClicked()
        }

        initSoftInput()
    }

    /**
     * The host calls this after a failed bind to re-enable the button that onSubmitClicked
     * disabled; the guard matters because the callback can arrive while the view is absent.
     */
    override fun onSubmittedFailed() {
        // May be called before the view has been created
        if (::submitButton.isInitialized) {
            submitButton.isEnabled = true
        }
    }

    private fun initSoftInput() {
        // Waits 200 ms before opening the keyboard, and skips it if the fragment has no context by
        // then.
        inputPhoneNumber.postDelayed({
            context?.showSoftInput(inputPhoneNumber)
        }, 200)

        inputCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Posting defers the submit until after the current IME event. The check means
                // pressing send with an empty field or an unchecked box does nothing, yet the
                // action is still consumed by returning true.
                inputCode.post {
                    if (submitButton.isEnabled && hasInputText) onSubmitClicked()
                }
                true
            } else {
                false
            }
        }
    }

    private fun onSubmitClicked() {
        // Disabling first blocks repeated submits until onSubmittedFailed re-enables the button.
        submitButton.isEnabled = false
        val activity = activity as BindInvoiceCarrierActivity
        activity.closeSoftInput()
        activity.onBindingPageSubmitClicked(
            inputPhoneNumber.text.toString().trim(),
            inputCode.text.toString().trim()
        )
    }
}
