/*
 * Shows an icon beside a single-line tag editor whose text is held to MAX_INPUT_LENGTH characters
 * and passed on to a caller's listener. The input filter lets through one character past the
 * limit, so tagWatcher can see the overflow, show an error toast, mark the underline and restore
 * the text saved just before the change. setup() must run before updateUI() or any watched edit,
 * since it fills the lateinit fields the watcher reads and attaches the watcher. updateUI() can
 * replace the text with or without notifying the listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemUserAttrBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import java.lang.ref.WeakReference

class TagEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        private const val MAX_INPUT_LENGTH = 10
    }

    interface InputTextChangedListener {
        fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
    }

    private var isInitialized = false
    private lateinit var fragmentRef: WeakReference<Fragment>
    private lateinit var inputTextChangedListener: InputTextChangedListener

    private val tagWatcher = object : TextWatcher {

        // Snapshot of the text before each edit, used to undo an edit that went over the limit.
        private var currentText: String = ""

        override fun afterTextChanged(s: Editable) {
            val editText = binding.tdsItemUserAttrInput
            // Revert to the previous text when the limit is exceeded
            if (s.length > MAX_INPUT_LENGTH) {
                // setText would call this watcher again, so it is detached while the text is
                // restored and attached again after.
                editText.removeTextChangedListener(this)
                editText.setText(currentText, TextView.BufferType.EDITABLE)
                editText.setSelection(currentText.length)
                editText.addTextChangedListener(this)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            this.currentText = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val underLine = binding.tdsItemUserAttrUnderline

            // Typing an 11th character gives length 11 > 10: the toast shows, the underline is
            // selected and the listener is not told; afterTextChanged then restores the
            // 10-character text with the watcher detached.
            if (s.length > MAX_INPUT_LENGTH) {
                TDSEnvironment.showToast(TDSToastType.ERROR, string(R.string.tds_user_attr_tag_limit),
                    fragmentRef.get()?.view as ViewGroup
                )
                underLine.isSelected = true
            } else {
                inputTextChangedListener.onTextChanged(s, start, before, count)
                underLine.isSelected = false
            }
        }
    }

    private val binding: TdsItemUserAttrBinding = TdsItemUserAttrBinding.inflate(
        LayoutInflater.from(context), this
    )

    fun setup(
        @DrawableRes iconResId: Int,
        defaultText: String,
        listener: InputTextChangedListener,
        fragmentRef: WeakReference<Fragment>
    ) {
        val editText = binding.tdsItemUserAttrInput
        // Lets updateUI() check that the lateinit fields are filled.
        isInitialized = true
        binding.tdsItemUserAttrIcon.setImageResource(iconResId)
        this.fragmentRef = fragmentRef
        inputTextChangedListener = listener
        editText.setText(defaultText)
        // Attached after the default text is set, so the default text does not reach the listener.
        editText.addTextChangedListener(tagWatcher)
    }

    init {
        val editText = binding.tdsItemUserAttrInput
        binding.tdsItemUserAttrClear.setOnClickListener {
            // Once setup() has run, clearing goes through the watcher and the listener gets the
            // empty text.
            editText.setText("")
        }

        // The clear button is shown and the underline activated only while the field has focus.
        editText.setOnFocusChangeListener { _, hasFocus ->
            binding.tdsItemUserAttrUnderline.isActivated = hasFocus
            binding.tdsItemUserAttrClear.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
        // The cap is one more than the limit so an over-long edit reaches the watcher instead of
        // being dropped silently.
        editText.filters = arrayOf(InputFilter.LengthFilter(MAX_INPUT_LENGTH + 1))
    }

    fun updateUI(attr: TDSUserAttributes, triggerTextChanged: Boolean = false) {
        if (!isInitialized) {
            throw IllegalStateException("should call TagEditView.setup() at first")
        }
        val editText = binding.tdsItemUserAttrInput
        // With triggerTextChanged false, the new subject neither notifies the listener nor
        // triggers the limit check.
        if (triggerTextChanged.not()) {
            editText.removeTextChangedListener(tagWatcher)
        }
        editText.setText(attr.subject)
        if (triggerTextChanged.not()) {
            editText.addTextChangedListener(tagWatcher)
        }
    }
}
