/*
 * Shows a bottom sheet where the user picks a lottery cancel reason from radio buttons, or types
 * their own reason when the last option is chosen. The reasons array comes in through the
 * arguments. Each radio button's id is set to its array index, so the checked id is used directly
 * as an index. The confirm button's activated state decides whether a click is accepted: choosing
 * any option except the last sets it to true, while editing the text sets it from the input's
 * legality. The focus, text and checked-change listeners call each other and keep the tints and
 * the counter in step.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentLotteryCancelReasonPickerBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils

class LotteryCancelReasonPickerFragment : BottomSheetDialogFragment() {

    companion object {

        private const val TAG = "LotteryCancelReasonPickerFragment"

        private const val MAX_INPUT_SIZE = 20

        /**
         * The key written here must match the key read in onViewCreated, or the picker opens with
         * no reasons.
         */
        @JvmStatic
        fun newInstance(cancelReasons: Array<String>): LotteryCancelReasonPickerFragment {
            return LotteryCancelReasonPickerFragment().apply {
                arguments = Bundle().apply {
                    putStringArray("arg_cancel_reasons", cancelReasons)
                }
            }
        }
    }

    /**
     * The binding is created from the inflated view, so it can only be used from onViewCreated
     * onward.
     */
    private val binding: TdsFragmentLotteryCancelReasonPickerBinding by viewBinding(
        TdsFragmentLotteryCancelReasonPickerBinding::bind
    )

    /**
     * This is resolved lazily from the themed context, so it is read the first time the underline
     * is tinted while focused, not at construction.
     */
    private val tabBackgroundColor: Int by lazy {
        requireThemedContext().getStyledAttrs().getColor(R.attr.tdsTabBackgroundColor)
    }

    /**
     * This receives the chosen reason text. While it is null, confirm clicks neither report
     * anything nor dismiss the sheet.
     */
    var doOnConfirm: ((String) -> Unit)? = null
    var doOnDismiss: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here in onCreate, before the dialog is built, for the bottom sheet
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_lottery_cancel_reason_picker, container, false)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater with the TDS-styled context makes the views inflated by this
        // fragment, including the radio items, pick up the TDS theme attributes.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This also runs after a confirm, because the confirm path ends by calling dismiss().
        doOnDismiss?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cancelReasons = arguments?.getStringArray("arg_cancel_reasons") ?: arrayOf()

        setupCloseIcon()
        // The radio buttons are built first, so that the later listeners can check them by index.
        setupRadioGroup(cancelReasons)
        setupInputField(cancelReasons)
        setupButtonConfirm(cancelReasons)
    }

    private fun setupButtonConfirm(cancelReasons: Array<String>) {
        binding.tdsBtnFragmentLotteryCancelReasonPicker.setOnClickListener {
            if (binding.tdsBtnFragmentLotteryCancelReasonPicker.isActivated) {
                doOnConfirm ?: return@setOnClickListener
                val radioButtonId = binding.tdsRadioGroupFragmentLotteryCancelReasonPicker.checkedRadioButtonId
                // If the last option is checked, the free text is reported instead of the option's
                // label. For example, with three reasons, id 2 sends the typed text and id 0 sends
                // cancelReasons[0].
                doOnConfirm?.invoke(
                    if (radioButtonId == cancelReasons.lastIndex) {
                        binding.tdsEtFragmentLotteryCancelReasonPicker.text.toString()
                    } else {
                        cancelReasons[radioButtonId]
                    }
                )
                dismiss()
            }
        }
    }

    private fun setupCloseIcon() {
        binding.tdsIvFragmentLotteryCancelReasonPickerClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setupInputField(cancelReasons: Array<String>) {
        // Starts the counter at 0 with the unfocused grey colour, before any text change has
        // fired.
        setTextCount(0)
        tintTextCount()

        binding.tdsEtFragmentLotteryCancelReasonPicker.setOnFocusChangeListener { _, hasFocus ->
            cancelReasons.lastIndex.let {
                if (hasFocus) {
                    // Focusing the field selects the last option, which in turn fires the
                    // checked-change listener that shows the keyboard.
                    binding.tdsRadioGroupFragmentLotteryCancelReasonPicker.check(it)
                    binding.tdsBtnFragmentLotteryCancelReasonPicker
                        .isActivated =
                        isInputTextLegal(binding.tdsEtFragmentLotteryCancelReasonPicker.text)
                }
            }
            // This also runs when focus is lost, which returns the underline and counter to grey.
            tintEditTextUnderLine()
            tintTextCount()
        }

        binding.tdsEtFragmentLotteryCancelReasonPicker.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Do nothing.
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Do nothing.
                }

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable leaves the button, tints and counter unchanged.
                    s ?: return
                    binding.tdsBtnFragmentLotteryCancelReasonPicker
                        .isActivated = isInputTextLegal(s)
                    tintEditTextUnderLine()
                    setTextCount(s.length)
                    tintTextCount()
                }
            }
        )
    }

    private fun setTextCount(count: Int) {
        binding.tdsTvFragmentLotteryCancelReasonPickerCount.text =
            string(R.string.tds_lottery_cancel_input_field_count, count)
    }

    /**
     * Whitespace-only text fails the check. For example, 20 characters pass and 21 fail, since
     * MAX_INPUT_SIZE is 20.
     */
    private fun isInputTextLegal(text: Editable) = text.isNotBlank() && text.length in 1..MAX_INPUT_SIZE

    private fun setupRadioGroup(cancelReasons: Array<String>) {
        cancelReasons.forEachIndexed { index, reason ->
            layoutInflater.inflate(
                R.layout.tds_item_lottery_cancel_reason,
                binding.tdsRadioGroupFragmentLotteryCancelReasonPicker,
                false
            ).also {
                it as RadioButton
                // The id equals the index in cancelReasons, and setupButtonConfirm relies on this
                // mapping.
                it.id = index
                it.text = reason
            }.also {
                binding.tdsRadioGroupFragmentLotteryCancelReasonPicker.addView(it)
            }
        }

        binding.tdsRadioGroupFragmentLotteryCancelReasonPicker.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == cancelReasons.lastIndex) {
                // show keyboard
                KeyboardUtils.showSoftInput(binding.tdsEtFragmentLotteryCancelReasonPicker)
            } else {
                // hide keyboard
                binding.tdsEtFragmentLotteryCancelReasonPicker.clearFocus()
                KeyboardUtils.hideSoftInput(binding.tdsEtFragmentLotteryCancelReasonPicker)
                // Any fixed reason can be confirmed right away, whatever the text field holds.
                binding.tdsBtnFragmentLotteryCancelReasonPicker.isActivated = true
            }
        }
    }

    private fun tintEditTextUnderLine() {
        // While focused, the underline uses the theme tab colour up to 20 characters and red
        // beyond. When not focused, it is always grey.
        val color = if (binding.tdsEtFragmentLotteryCancelReasonPicker.isFocused) {
            binding.tdsEtFragmentLotteryCancelReasonPicker.text.length.let {
                when {
                    it <= MAX_INPUT_SIZE -> tabBackgroundColor
                    it > MAX_INPUT_SIZE -> color(R.color.tds_palette_price_red)
                    else -> color(R.color.tds_palette_grey_light)
                }
            }
        } else {
            color(R.color.tds_palette_grey_light)
        }
        binding.tdsEtFragmentLotteryCancelReasonPicker.background.setTint(color)
    }

    private fun tintTextCount() {
        val color = if (binding.tdsEtFragmentLotteryCancelReasonPicker.isFocused) {
            // The counter turns red only while the field is focused and the text is longer than 20
            // characters. Otherwise it stays grey.
            if (binding.tdsEtFragmentLotteryCancelReasonPicker.text.length > MAX_INPUT_SIZE) {
                color(R.color.tds_palette_price_red)
            } else {
                color(R.color.tds_palette_grey_light)
            }
        } else {
            color(R.color.tds_palette_grey_light)
        }
        binding.tdsTvFragmentLotteryCancelReasonPickerCount.setTextColor(color)
    }
}
