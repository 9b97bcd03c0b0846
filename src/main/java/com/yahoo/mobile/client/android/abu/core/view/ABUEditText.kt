/*
 * A compound text field that inflates a layout holding an inner EditText, hint labels and an
 * underline, copies hint, input type, IME options and line count from XML onto that field, then
 * swaps decorations as focus changes. Gaining focus shows the focus decoration group and a grey
 * background; losing focus restores the underline and shows the unfocused hint only while the text
 * is empty. Inflation must come before the view lookups, and attributes are applied before the
 * focus listener is attached.
 */
package com.yahoo.mobile.client.android.abu.core.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.core.R

class ABUEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Group holding the decorations shown only while the inner field has focus.
     */
    private val groupOfFocusDecoration: Group
    private val input: EditText
    private val hintOfNonFocus: View
    private val underlineOfNonFocus: View

    init {
        // Must run before the lookups below, which find children added by this inflation.
        inflate(context, R.layout.view_abu_edittext, this)

        groupOfFocusDecoration = findViewById(R.id.groupOfFocusDecoration)
        input = findViewById(R.id.input)
        hintOfNonFocus = findViewById(R.id.hintOfNonFocus)
        underlineOfNonFocus = findViewById(R.id.underlineOfNonFocus)

        if (attrs != null) {
            initAttrs(attrs)
        }

        initBehaviors()
    }

    /**
     * Returns the inner field itself, so callers read text and attach listeners on it directly.
     */
    val editText: EditText
        get() = input

    /**
     * Each numeric attribute falls back to a sentinel (TYPE_NULL, IME_ACTION_NONE, -1) and is
     * applied only if different, so an absent attribute keeps the layout's value.
     */
    private fun initAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ABUEditText
        )

        // Hint
        typedArray.getString(R.styleable.ABUEditText_android_hint)?.also { hint ->
            findViewById<TextView>(R.id.hintOfNonFocus).text = hint
            // Both labels get the same hint, so either focus state shows the same text.
            findViewById<TextView>(R.id.hintOfFocus).text = hint
        }

        // input type
        typedArray.getInt(R.styleable.ABUEditText_android_inputType, InputType.TYPE_NULL)
            .takeUnless { it == InputType.TYPE_NULL }
            ?.also { inputType ->
                input.inputType = inputType
            }

        // Ime options
        typedArray.getInt(
            R.styleable.ABUEditText_android_imeOptions,
            EditorInfo.IME_ACTION_NONE
        ).takeUnless { it == EditorInfo.IME_ACTION_NONE }
            ?.also { imeOptions ->
                input.imeOptions = imeOptions
            }

        // Lines
        typedArray.getInt(
            R.styleable.ABUEditText_android_lines,
            -1
        ).takeUnless { lines -> lines == -1 }
            ?.also { lines ->
                input.setLines(lines)
            }

        typedArray.recycle()
    }

    private fun initBehaviors() {
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                underlineOfNonFocus.visibility = View.GONE
                hintOfNonFocus.visibility = View.GONE
                groupOfFocusDecoration.visibility = View.VISIBLE
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.callout_area_grey_color
                    )
                )
            } else {
                underlineOfNonFocus.visibility = View.VISIBLE
                // Text "abc" left behind keeps the hint hidden so it doesn't overlap the typed
                // text.
                if (input.text.isEmpty()) {
                    hintOfNonFocus.visibility = View.VISIBLE
                } else {
                    hintOfNonFocus.visibility = View.GONE
                }
                groupOfFocusDecoration.visibility = View.GONE
                // Clears the grey background set on focus.
                background = null
            }
        }
        // Taps on the container's labels or padding move focus to the field, which fires the
        // listener above.
        setOnClickListener {
            input.requestFocus()
        }
    }
}
