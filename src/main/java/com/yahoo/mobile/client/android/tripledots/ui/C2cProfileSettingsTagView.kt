/*
 * A tag-editing row: a text field plus a length counter, a remove button and a divider, all
 * inflated into this layout. While the field has focus, the row is in edit mode and shows the
 * counter. Without focus, it shows the remove button and divider instead. The counter is rebuilt
 * on each text change against the field's length filter. Callers read and write the text, move
 * focus, and attach a remove callback that receives the whole tag view.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewC2cProfileSettingsTagBinding
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils

class C2cProfileSettingsTagView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout's children directly under this
     * ConstraintLayout.
     */
    private val binding = TdsViewC2cProfileSettingsTagBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
    )

    /**
     * The binding property is declared above this block, so it is already inflated when these
     * setup steps run.
     */
    init {
        initTagBackgroundColor()
        initEditAction()
    }

    private fun initTagBackgroundColor() {
        val containerBackground = drawable(R.drawable.tds_bg_c2c_tag) as GradientDrawable
        // Drawables loaded from one resource share state, so mutating first keeps the colour
        // change on this instance only.
        containerBackground.mutate()
        // 0.5 × 255 = 127.5, truncated to 127, gives the theme's bottom-bar icon-on colour at
        // about half opacity.
        val tagActiveColor = ColorUtils.setAlphaComponent(color(context.getStyledAttrs().getColorRes(R.attr.tdsBottomBarIconOnState)), 0.5.times(255).toInt())
        containerBackground.setColor(tagActiveColor)
        binding.tdsTagContainer.background = containerBackground
    }

    private fun initEditAction() {
        // Focus switches the row between edit mode (counter only) and display mode (remove button
        // and divider).
        binding.tdsTagName.setOnFocusChangeListener { _, hasFocus ->
            binding.tdsTagLength.visibility = if (hasFocus) View.VISIBLE else View.GONE
            binding.tdsTagRemove.visibility = if (!hasFocus) View.VISIBLE else View.GONE
            binding.tdsTagDivider.visibility = if (!hasFocus) View.VISIBLE else View.GONE
        }

        binding.tdsTagName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable yields null here, and the elvis below turns that into 0.
                val inputLength = if(s?.isEmpty() == true) 0 else s?.length
                // The maximum comes from the first length filter on the field, if any
                val charMaxLength = binding.tdsTagName.filters.find { it is InputFilter.LengthFilter }?.let { it as? InputFilter.LengthFilter }?.max
                // For example, three characters with a 10-character filter pass 3 and 10 to the
                // format string; with no length filter, the maximum shows as 0.
                binding.tdsTagLength.text = string(R.string.tds_c2c_profile_settings_tag_count, inputLength
                        ?: 0, charMaxLength ?: 0)
            }
        })

        // Returning true consumes the Done action after hiding the keyboard; other actions return
        // false so default handling still runs.
        binding.tdsTagName.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    KeyboardUtils.hideSoftInput(v)
                    true
                }
                else -> {
                    false
                }
            }
        }

        binding.tdsTagName.getThrottle().setOnClickListener {
            KeyboardUtils.showSoftInput(binding.tdsTagName)
        }
    }

    fun showSoftInput() {
        KeyboardUtils.showSoftInput(binding.tdsTagName)
    }

    /**
     * Clearing focus fires the focus listener above, which hides the counter and brings back the
     * remove button.
     */
    fun clearEditFocus() {
        if (binding.tdsTagName.hasFocus()) {
            binding.tdsTagName.clearFocus()
        }
    }

    /**
     * This shows the controls without touching focus, so a later focus gain hides them again.
     */
    fun showRemoveButton() {
        binding.tdsTagRemove.visibility = View.VISIBLE
        binding.tdsTagDivider.visibility = View.VISIBLE
    }

    fun getText() = binding.tdsTagName.text.toString()

    fun setOnRemoveClickListener(onClickListener: (View) -> Unit) {
        // The callback receives this tag view rather than the tapped button, so the caller can
        // remove the whole tag.
        binding.tdsTagRemove.getThrottle().setOnClickListener { onClickListener.invoke(this) }
    }

    fun setText(text: String?) {
        binding.tdsTagName.setText(text)
    }

}
