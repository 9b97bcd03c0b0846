/*
 * Runs the first registration page, which collects an email and a phone number and hands them to
 * the hosting RegisterInvoiceCarrierActivity. Text changes and the terms checkbox each update a
 * flag, and the submit button is enabled only when both flags are true. Submitting from the button
 * or from the keyboard's send action disables the button. The activity turns it back on through
 * onSubmittedFailed or onNextPageComesUp. All view fields are bound in onViewCreated, so the
 * listeners and setters only work after it has run.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.utils.closeSoftInput
import com.yahoo.mobile.client.android.abu.common.utils.showSoftInput
import com.yahoo.mobile.client.android.abu.common.view.ABUEditText
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.tos.InvoiceUtil

@StabilityInferred(parameters = 0)
class InvoiceRegisterPageFragment: Fragment(), SubmitFailedListener {

    private lateinit var inputEmail: EditText
    private lateinit var inputPhoneNumber: EditText
    private lateinit var submitButton: View
    /**
     * Starts false, and hasCheckedTos starts true, but the button's enabled state is only
     * recomputed on the first text edit or checkbox toggle; until then it keeps whatever the
     * layout set.
     */
    private var hasInputText = false
    private lateinit var tosCheckBox: CheckBox
    private lateinit var tosPageLinkText: TextView
    private var hasCheckedTos = true

    companion object {
        fun getInstance() = InvoiceRegisterPageFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_invoice_register_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inputEmail = view.findViewById<ABUEditText>(R.id.inputEmail).getEditText()
        inputPhoneNumber = view.findViewById<ABUEditText>(R.id.inputPhoneNumber).getEditText()

        submitButton = view.findViewById<View>(R.id.submitButton)

        /**
         * 我們現在是強迫你打勾才能往下走，如果沒勾啥也不能，更不用多寫程式...= =
         */
        tosCheckBox = (view.findViewById<View>(R.id.tos_agreed_check_box) as CheckBox).apply {
            // Each toggle recomputes the button state from the new box value together with the
            // current text flag.
            setOnCheckedChangeListener { _, isChecked ->
                setHasCheckedTos(isChecked)
            }
        }

        tosPageLinkText = (view.findViewById<View>(R.id.checked_tos_page_title) as TextView).apply {
            setOnClickListener { view ->
                openTosPage(this, view)
            }
        }

        // One watcher instance is shared by both fields, and it rereads both on every edit, so
        // changing either field gives the same result: email "a" with an empty phone gives false.
        object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                setHasInputText(inputEmail.text.isNotEmpty() && inputPhoneNumber.text.isNotEmpty())
            }
        }.let {
            inputEmail.addTextChangedListener(it)
            inputPhoneNumber.addTextChangedListener(it)
        }

        submitButton.setOnClickListener(::onSubmitButtonClick)

        initSoftInput()
    }

    private fun initSoftInput() {
        // The 200 ms delay runs the focus and keyboard request after the view has had a chance to
        // attach and lay out.
        inputEmail.postDelayed({ focusEmailInput(this@InvoiceRegisterPageFragment) }, 200L)

        inputPhoneNumber.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Posting defers the submit, and the check repeats the button's gate, so the send
                // key does nothing while the box is unticked or a submit is already in flight.
                // Returning true marks the send action as handled.
                inputPhoneNumber.post { if (submitButton.isEnabled && hasInputText) submitFromKeyboard(this@InvoiceRegisterPageFragment) }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setHasInputText(hasInputText: Boolean) {
        this.hasInputText = hasInputText
        submitButton.isEnabled = hasInputText && hasCheckedTos
    }

    private fun setHasCheckedTos(hasCheckedTos: Boolean) {
        this.hasCheckedTos = hasCheckedTos
        submitButton.isEnabled = hasCheckedTos && hasInputText
    }

    private fun onSubmitClicked() {
        // Stays disabled until the activity reports a failure or the next page, which blocks
        // repeated submits.
        submitButton.isEnabled = false

        (activity as RegisterInvoiceCarrierActivity).apply {
            closeSoftInput()
            onRegisterPageSubmitClicked(inputEmail.text.toString(), inputPhoneNumber.text.toString())
        }
    }

    override fun onSubmittedFailed() {
        // The guard lets a failure callback arrive before onViewCreated without touching an
        // unbound lateinit.
        if (::submitButton.isInitialized) {
            submitButton.isEnabled = true
        }
    }

    fun onNextPageComesUp() {
        // Re-enables the button without consulting hasInputText or hasCheckedTos, and it needs
        // submitButton to be bound already.
        submitButton.isEnabled = true
    }

    private fun focusEmailInput(instance: InvoiceRegisterPageFragment) = instance.inputEmail.run {
        requestFocus()
        showSoftInput()
    }

    private fun submitFromKeyboard(instance: InvoiceRegisterPageFragment) = instance.onSubmitClicked()

    private fun onSubmitButtonClick(view: View) {
        onSubmitClicked()
    }
}

/**
 * Only the text view's context is used to launch the terms page.
 */
private fun InvoiceRegisterPageFragment.openTosPage(textView: TextView, view: View) {
    val context = textView.context
    InvoiceUtil.launchTosViewingWebPage(context)
}
