/*
 * Runs the code-verification page: the submit button is enabled whenever the code field is
 * non-empty. Submitting passes the trimmed code to the hosting RegisterInvoiceCarrierActivity, and
 * the resend link forwards to that activity. As on the register page, submit disables the button
 * until onSubmittedFailed re-enables it, and every view is bound in onViewCreated.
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
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.utils.closeSoftInput
import com.yahoo.mobile.client.android.abu.common.utils.showSoftInput
import com.yahoo.mobile.client.android.abu.common.view.ABUEditText
import com.yahoo.mobile.client.android.abu.everyday.R

@StabilityInferred(parameters = 0)
class InvoiceVerifyPageFragment: Fragment(), SubmitFailedListener {

    private lateinit var inputCode: EditText
    private lateinit var submitButton: View
    private var hasInputText = false

    companion object {
        fun getInstance() =  InvoiceVerifyPageFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_invoice_verify_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inputCode = view.findViewById<ABUEditText>(R.id.inputCode).getEditText()
        submitButton = view.findViewById<View>(R.id.submitButton)

        inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only emptiness is tested here, so "  " enables the button, yet onSubmitClicked
                // trims it and submits "".
                setHasInputText(s.isNotEmpty())
            }
        })

        submitButton.setOnClickListener(::onSubmitButtonClick)

        view.findViewById<View>(R.id.resendCodeLink)
            .setOnClickListener { onResendCodeClick() }

        initSoftInput()
    }

    private fun initSoftInput() {
        // Delays the focus and keyboard request by 200 ms so they run after the view has had time
        // to settle.
        inputCode.postDelayed({ focusCodeInput(this@InvoiceVerifyPageFragment) }, 200L)
        inputCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Posting defers the keyboard submit, and the check repeats the button's gate, so
                // the send key does nothing while a submit is pending.
                inputCode.post { if (submitButton.isEnabled && hasInputText) submitFromKeyboard(this@InvoiceVerifyPageFragment) }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setHasInputText(hasInputText: Boolean) {
        this.hasInputText = hasInputText
        // This page has no checkbox, so the text flag alone decides whether the button is enabled.
        submitButton.isEnabled = hasInputText
    }

    private fun onSubmitClicked() {
        // Disabling here blocks a second submit until the activity reports a failure.
        submitButton.isEnabled = false

        (activity as RegisterInvoiceCarrierActivity).apply {
            closeSoftInput()
            // Leading and trailing whitespace is removed before the code reaches the activity.
            onVerifyPageSubmitClicked(inputCode.text.toString().trim())
        }
    }

    override fun onSubmittedFailed() {
        // The guard lets a failure arrive before the view exists without touching an unbound
        // lateinit.
        if (::submitButton.isInitialized) {
            submitButton.isEnabled = true
        }
    }

    /**
     * The cast throws ClassCastException under any other host activity.
     */
    private fun onResendCodeClick() = (activity as RegisterInvoiceCarrierActivity).onResendCodeLinkClicked()

    private fun onSubmitButtonClick(view: View) {
        onSubmitClicked()
    }

    private fun submitFromKeyboard(instance: InvoiceVerifyPageFragment) = instance.onSubmitClicked()

    private fun focusCodeInput(instance: InvoiceVerifyPageFragment) = instance.inputCode.run {
        requestFocus()
        showSoftInput()
    }
}
