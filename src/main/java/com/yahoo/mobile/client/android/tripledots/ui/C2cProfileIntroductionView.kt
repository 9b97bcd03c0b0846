/*
 * A ConstraintLayout that shows a self-introduction in one of two ways: as an editable field
 * capped at MAX_LENGTH characters with a live count, or as read-only text that is cut short with a
 * clickable "more" link when it overflows. setEditMode chooses which child is visible, and text
 * and setText act on that child, so setEditMode should be called before setText. Window insets set
 * the container background and, when the keyboard hides while the editor has focus, pass the
 * edited text to the TextChangedCallback. Taps on the view or the edit icon open the keyboard.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewC2cProfileIntroductionBinding
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils

class C2cProfileIntroductionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding =
        TdsViewC2cProfileIntroductionBinding.inflate(LayoutInflater.from(getContext()), this)
    /**
     * Mirrors the edit mode so the focus listener shows the edit icon again on focus loss only
     * while editing.
     */
    private var editIconShow = false
    private var isEditMode: Boolean = false

    private val contentChangedWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every change, typed or pasted, so the counter follows each edit.
            updateContentTextCount(s.toString())
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    /**
     * Registered by setText in read mode; it runs after the next layout, when line and ellipsis
     * data exist.
     */
    private val selfIntroductionTextLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view = binding.tdsSelfIntroductionText
                val vto = view.viewTreeObserver
                // Removed first because the setText below triggers another layout, which would
                // otherwise run this again.
                vto.removeOnGlobalLayoutListener(this)
                val maxLines: Int = view.maxLines - 1
                val hiddenCharCount = view.layout.getEllipsisCount(maxLines)
                if (hiddenCharCount > 0) { // the last piece of line is ellipsized
                    val moreText =
                        string(R.string.tds_c2c_profile_self_introduction_more)

                    // Visible end of the last line, moved back to make room for the link. Example:
                    // line ends at 120, 20 chars hidden, a 4-char link gives 96, so 96 + 4 = 100
                    // characters stay visible as before.
                    val endIndex =
                        view.layout.getLineEnd(maxLines) - hiddenCharCount - moreText.length
                    val text =
                        StringBuilder(view.text.subSequence(0, endIndex).toString()).append(
                            moreText
                        ).toString()

                    val spannableStr = SpannableString(text)
                    // The span covers only the appended link text, so only that part is clickable.
                    spannableStr.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                eventListener?.onMoreClicked()
                            }
                        },
                        endIndex,
                        endIndex + moreText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Without LinkMovementMethod the ClickableSpan would not get taps.
                    view.movementMethod = LinkMovementMethod.getInstance()
                    view.setText(spannableStr, TextView.BufferType.SPANNABLE)
                }
            }
        }

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                binding.tdsContainer.setBackgroundResource(R.drawable.tds_bg_c2c_profile_bubble_highlight)
            } else {
                // Reports only when this editor was the one being edited. clearFocus then fires
                // the focus listener, which hides the counter.
                if (binding.tdsSelfIntroductionEdit.isFocused) {
                    onTextChangedCallback?.onTextChanged(
                        binding.tdsSelfIntroductionEdit.text.toString()
                    )
                }
                binding.tdsSelfIntroductionEdit.clearFocus()
                binding.tdsContainer.setBackgroundResource(R.drawable.tds_bg_c2c_profile_bubble_normal)
            }
            // Returned unchanged, so the insets are not consumed here.
            insets
        }
        binding.tdsSelfIntroductionEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            binding.tdsEditIconGroup.isVisible = !hasFocus && editIconShow
            binding.tdsSelfIntroductionTextCount.isVisible = hasFocus
        }
        binding.tdsSelfIntroductionEditIconBackground.setOnClickListener {
            KeyboardUtils.showSoftInput(binding.tdsSelfIntroductionEdit)
        }
        // A tap anywhere on the view starts editing, not only a tap on the icon.
        setOnClickListener {
            KeyboardUtils.showSoftInput(binding.tdsSelfIntroductionEdit)
        }
        binding.tdsSelfIntroductionEdit.addTextChangedListener(contentChangedWatcher)
        // Initial count uses the same profile count string as later updates.
        binding.tdsSelfIntroductionTextCount.text = string(
            R.string.tds_c2c_profile_self_introduction_count,
            binding.tdsSelfIntroductionEdit.text.length,
            MAX_LENGTH
        )
        // Input past MAX_LENGTH (50) characters is rejected.
        binding.tdsSelfIntroductionEdit.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        binding.tdsSelfIntroductionEdit.setHintTextColor(
            binding.tdsSelfIntroductionEdit.hintTextColors.withAlpha((255 * 0.8).toInt())
        )
        binding.tdsSelfIntroductionTextCount.setTextColor(
            binding.tdsSelfIntroductionTextCount.textColors.withAlpha((255 * 0.8).toInt())
        )
        // Lets the text wrap onto new lines instead of scrolling sideways.
        binding.tdsSelfIntroductionEdit.setHorizontallyScrolling(false)
    }

    private fun updateContentTextCount(text: String) {
        binding.tdsSelfIntroductionTextCount.text = string(
            R.string.tds_c2c_profile_self_introduction_count, text.length, MAX_LENGTH
        )
    }

    private var onTextChangedCallback: TextChangedCallback? = null

    private var eventListener: EventListener? = null

    /**
     * End of the selection, which is the caret position when nothing is selected.
     */
    val cursorPosition: Int
        get() = binding.tdsSelfIntroductionEdit.selectionEnd

    val text: String
        get() = if (isEditMode)  {
            binding.tdsSelfIntroductionEdit.text.toString()
        } else {
            // In read mode this can include the appended link text after truncation.
            binding.tdsSelfIntroductionText.text.toString()
        }

    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        editIconShow = isEditMode
        binding.tdsSelfIntroductionEdit.isEnabled = isEditMode
        binding.tdsEditIconGroup.isVisible = isEditMode
        binding.tdsSelfIntroductionEdit.isVisible = isEditMode
        binding.tdsSelfIntroductionText.isVisible = !isEditMode
    }

    /**
     * setEditMode also sets the editor's enabled state, so whichever call runs last decides it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.tdsSelfIntroductionEdit.isEnabled = enabled
    }

    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    fun setSelectionPosition(position: Int) {
        binding.tdsSelfIntroductionEdit.setSelection(position)
    }

    fun setText(text: String) {
        if (isEditMode) {
            binding.tdsSelfIntroductionEdit.setText(text, TextView.BufferType.EDITABLE)
            updateContentTextCount(text)
        } else {
            binding.tdsSelfIntroductionText.setText(text)
            val vto = binding.tdsSelfIntroductionText.viewTreeObserver
            // Removing before adding keeps repeated setText calls from registering the same
            // listener twice.
            vto.removeOnGlobalLayoutListener(selfIntroductionTextLayoutListener)
            vto.addOnGlobalLayoutListener(selfIntroductionTextLayoutListener)
        }
    }

    fun setTextChangedCallback(callback: TextChangedCallback) {
        onTextChangedCallback = callback
    }

    interface TextChangedCallback {
        fun onTextChanged(text: String)
        /**
         * Declared for callers to implement; this view only calls onTextChanged.
         */
        fun onTextRestored()
    }

    interface EventListener {
        fun onMoreClicked()
    }

}

/**
 * Upper limit for both the input filter and the displayed count.
 */
private const val MAX_LENGTH = 50
