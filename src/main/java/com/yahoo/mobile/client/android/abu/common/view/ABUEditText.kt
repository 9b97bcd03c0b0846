/*
 * Builds a composite input field that inflates its own layout and switches between two looks as
 * focus changes. When unfocused it shows an underline and, if the field is empty, an inline hint.
 * When focused it hides those, shows the focus decoration group and sets a grey background. Hint,
 * inputType, imeOptions and lines from XML are copied onto the inner EditText during init, and a
 * click anywhere on the container moves focus into it. Callers reach the inner field through
 * getEditText.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.R

@StabilityInferred(parameters = 0)
class ABUEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val input: EditText
    private val groupOfFocusDecoration: Group
    private val hintOfNonFocus: View
    private val underlineOfNonFocus: View

    init {
        // The layout must be inflated before the findViewById calls below, because the child views
        // exist only after inflation.
        inflate(context, R.layout.common_view_abu_edittext, this)
        groupOfFocusDecoration = findViewById(R.id.groupOfFocusDecoration)
        input = findViewById(R.id.input)
        hintOfNonFocus = findViewById(R.id.hintOfNonFocus)
        underlineOfNonFocus = findViewById(R.id.underlineOfNonFocus)

        if (attrs != null)
            initAttrs(attrs)
        initBehaviors()
    }

    private fun initAttrs(attrs: AttributeSet) {
        // Each attribute is applied only when set: inputType 0, imeOptions IME_ACTION_NONE and
        // lines -1 count as unset, so the layout's own values stay in place.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ABUEditText, 0, 0)
        // Hint
        typedArray.getString(R.styleable.ABUEditText_android_hint)?.let { hint ->
            findViewById<TextView>(R.id.hintOfNonFocus).text = hint
            // The same hint text goes to both the unfocused and the focused hint views, so the
            // wording does not change when focus moves.
            findViewById<TextView>(R.id.hintOfFocus).text = hint
        }
        // InputType
        typedArray.getInt(R.styleable.ABUEditText_android_inputType, 0)
                .takeIf { it != 0 }
                ?.let { inputType ->
                    input.inputType = inputType
                }
        // ImeOptions
        typedArray.getInt(R.styleable.ABUEditText_android_imeOptions, EditorInfo.IME_ACTION_NONE)
                .takeIf { it != EditorInfo.IME_ACTION_NONE }
                ?.let { imeOption ->
                    input.imeOptions = imeOption
                }
        // Lines
        typedArray.getInt(R.styleable.ABUEditText_android_lines, -1)
                .takeIf { it != -1 }
                ?.let { line ->
                    input.setLines(line)
                }
        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }

    private fun initBehaviors() {
        input.setOnFocusChangeListener { _, hasFocus ->
            when (hasFocus) {
                true -> {
                    underlineOfNonFocus.visibility = View.GONE
                    hintOfNonFocus.visibility = View.GONE
                    groupOfFocusDecoration.visibility = View.VISIBLE
                    this.setBackgroundColor(ContextCompat.getColor(context, R.color.common_callout_area_grey_color))
                }
                false -> {
                    underlineOfNonFocus.visibility = View.VISIBLE

                    // When focus is lost the hint comes back only for an empty field, so it does
                    // not overlap text the user has typed.
                    if (input.text.isEmpty()) {
                        hintOfNonFocus.visibility = View.VISIBLE
                    } else {
                        hintOfNonFocus.visibility = View.GONE
                    }

                    groupOfFocusDecoration.visibility = View.GONE
                    // Clears the grey background set in the focused branch.
                    this.background = null
                }
            }
        }
        // A tap on the padding or decoration around the field sends focus into the inner EditText,
        // which then runs the focus listener above.
        this.setOnClickListener {
            requestInputFocus()
        }
    }

    private fun requestInputFocus() {
        input.requestFocus()
    }

    fun getEditText() = input
}
