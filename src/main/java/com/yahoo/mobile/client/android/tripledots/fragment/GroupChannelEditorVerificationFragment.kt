/*
 * Dialog for choosing how a group channel verifies new members: no check, a password, or a
 * question. It edits the rule held by a GroupChannelEditorViewModel that it shares with its parent
 * fragment. onViewCreated reads the current rule to preset the radio buttons and text fields, then
 * attaches listeners that keep the input fields, tips and errors in step with the user's choice.
 * Both the back key and the back icon first call consumedBackEvent, which keeps the dialog open
 * while the chosen option's input is invalid. onDismiss writes the checked option and its text
 * back to the view model.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.content.DialogInterface
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentGroupChannelEditorVerificationBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.GroupChannelEditorViewModel
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.setCaptionPadding

internal class GroupChannelEditorVerificationFragment : DialogFragment(
    R.layout.tds_fragment_group_channel_editor_verification
) {
    /**
     * The owner is the parent fragment, so this dialog gets the same view model instance as the
     * parent and sees the rule the parent holds; requireParentFragment throws if this dialog is
     * not hosted as a child fragment.
     */
    private val viewModel by viewModels<GroupChannelEditorViewModel>(ownerProducer = {
        requireParentFragment()
    })

    private val binding by viewBinding(TdsFragmentGroupChannelEditorVerificationBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog's title area and applies the given dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Options are tested in the order None, Password, Question, and only the first checked one
        // is written. If no radio is checked, for example when the initial rule was null and the
        // user picked nothing, the view model is left unchanged.
        when {
            binding.tdsRadioGroupChannelEditorVerifyNone.isChecked -> {
                viewModel.updateVerifyRule(GroupChannelVerificationRule.None)
            }
            binding.tdsRadioGroupChannelEditorVerifyPassword.isChecked -> {
                viewModel.updateVerifyRule(
                    GroupChannelVerificationRule.Password(
                        binding.tdsEditGroupChannelEditorVerifyPassword.text.toString()
                    )
                )
            }
            binding.tdsRadioGroupChannelEditorVerifyQuestion.isChecked -> {
                viewModel.updateVerifyRule(
                    GroupChannelVerificationRule.Question(
                        binding.tdsEditGroupChannelEditorVerifyQuestion.text.toString()
                    )
                )
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflates the dialog's views with the TDS-styled context, so the layout picks up that
        // theme rather than the host's.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog can be null when the fragment is not shown as a dialog. The listener does not
        // check the key action, so consumedBackEvent runs for both the down and up events of a
        // back press; returning true swallows the key.
        dialog?.let { dialog ->
            dialog.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK && consumedBackEvent()) {
                    // Consumed the back events.
                    true
                } else {
                    false
                }
            }
        }
        // The back icon follows the same rule as the back key. It only dismisses once the input is
        // acceptable, and dismissing triggers onDismiss, which saves the rule.
        binding.tdsIvGroupChannelEditorCategoryBack.throttle.setOnClickListener {
            if (consumedBackEvent()) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }
        binding.tdsInputLayoutGroupChannelEditorVerifyPassword.setCaptionPadding()
        binding.tdsInputLayoutGroupChannelEditorVerifyQuestion.setCaptionPadding()

        // These radios and texts are set before any listener is attached below, so presetting
        // neither runs the mutual-uncheck logic nor shows validation errors. That is why
        // updateInputLayoutVisible is called explicitly afterwards.
        when (val rule = viewModel.verificationRule.value) {
            GroupChannelVerificationRule.None -> {
                binding.tdsRadioGroupChannelEditorVerifyNone.isChecked = true
            }
            is GroupChannelVerificationRule.Password -> {
                binding.tdsRadioGroupChannelEditorVerifyPassword.isChecked = true
                binding.tdsEditGroupChannelEditorVerifyPassword.setText(rule.password)
            }
            is GroupChannelVerificationRule.Question -> {
                binding.tdsRadioGroupChannelEditorVerifyQuestion.isChecked = true
                binding.tdsEditGroupChannelEditorVerifyQuestion.setText(rule.question)
            }
            // With no rule yet, all three radios stay unchecked and both input layouts are hidden.
            null -> Unit
        }

        updateInputLayoutVisible()

        binding.tdsEditGroupChannelEditorVerifyPassword.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Live check covers only the character set, not the length. For example, "ab1"
                    // clears the error and shows the tip, while "ab-1" shows the format error and
                    // hides the tip. Empty text counts as fine here; the too-short case is
                    // reported only in consumedBackEvent.
                    if (s.isNullOrEmpty() || checkPasswordIsValid(s)) {
                        binding.tdsInputLayoutGroupChannelEditorVerifyPassword.error = null
                        binding.tdsTvGroupChannelEditorVerifyPasswordTip.isVisible = true
                    } else {
                        binding.tdsInputLayoutGroupChannelEditorVerifyPassword.error = string(R.string.tds_group_channel_editor_verification_password_error)
                        binding.tdsTvGroupChannelEditorVerifyPasswordTip.isGone = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
        binding.tdsEditGroupChannelEditorVerifyQuestion.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // This only ever clears the question error once some text exists. The
                    // empty-question error itself is set only in consumedBackEvent.
                    if (!s.isNullOrEmpty()) {
                        binding.tdsInputLayoutGroupChannelEditorVerifyQuestion.error = null
                        binding.tdsTvGroupChannelEditorVerifyQuestionTip.isVisible = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
        // Each radio unchecks the other two when it becomes checked, which makes them behave as
        // one exclusive group. Unchecking fires those radios' listeners with isChecked false,
        // which do nothing, so the calls do not loop.
        binding.tdsRadioGroupChannelEditorVerifyNone.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.tdsRadioGroupChannelEditorVerifyPassword.isChecked = false
                binding.tdsRadioGroupChannelEditorVerifyQuestion.isChecked = false
                updateInputLayoutVisible()
            }
        }
        binding.tdsRadioGroupChannelEditorVerifyPassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.tdsRadioGroupChannelEditorVerifyNone.isChecked = false
                binding.tdsRadioGroupChannelEditorVerifyQuestion.isChecked = false
                updateInputLayoutVisible()
            }
        }
        binding.tdsRadioGroupChannelEditorVerifyQuestion.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.tdsRadioGroupChannelEditorVerifyNone.isChecked = false
                binding.tdsRadioGroupChannelEditorVerifyPassword.isChecked = false
                updateInputLayoutVisible()
            }
        }
    }

    /**
     * @return true if the back event is consumed.
     */
    private fun consumedBackEvent(): Boolean {
        // Returns true, keeping the dialog open, when the checked option's input is unacceptable.
        // In that case it sets the matching error and hides the tip. With None checked, or nothing
        // checked, leaving is always allowed.
        return when {
            binding.tdsRadioGroupChannelEditorVerifyPassword.isChecked -> {
                binding.tdsEditGroupChannelEditorVerifyPassword.text.toString().let { password ->
                    when {
                        // Empty or too short password
                        password.isEmpty() || password.length < 4 -> {
                            binding.tdsInputLayoutGroupChannelEditorVerifyPassword.error = string(R.string.tds_group_channel_editor_verification_password_hint)
                            binding.tdsTvGroupChannelEditorVerifyPasswordTip.isGone = true
                            true
                        }
                        // Invalid format
                        !checkPasswordIsValid(password) -> {
                            binding.tdsInputLayoutGroupChannelEditorVerifyPassword.error = string(R.string.tds_group_channel_editor_verification_password_error)
                            binding.tdsTvGroupChannelEditorVerifyPasswordTip.isGone = true
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
            }
            binding.tdsRadioGroupChannelEditorVerifyQuestion.isChecked -> {
                when {
                    // Any non-empty question is accepted, even one made only of spaces.
                    binding.tdsEditGroupChannelEditorVerifyQuestion.text.isNullOrEmpty() -> {
                        binding.tdsInputLayoutGroupChannelEditorVerifyQuestion.error = string(R.string.tds_group_channel_editor_verification_question_hint)
                        binding.tdsTvGroupChannelEditorVerifyQuestionTip.isGone = true
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            else -> {
                false
            }
        }
    }

    /**
     * Shows the input and tip only for the checked option; with None checked, both layouts are
     * hidden. Only the password error is reset on each switch, so a question error stays until the
     * question text becomes non-empty.
     */
    private fun updateInputLayoutVisible() {
        binding.tdsInputLayoutGroupChannelEditorVerifyPassword.isVisible = binding.tdsRadioGroupChannelEditorVerifyPassword.isChecked
        binding.tdsTvGroupChannelEditorVerifyPasswordTip.isVisible = binding.tdsRadioGroupChannelEditorVerifyPassword.isChecked
        binding.tdsInputLayoutGroupChannelEditorVerifyQuestion.isVisible = binding.tdsRadioGroupChannelEditorVerifyQuestion.isChecked
        binding.tdsTvGroupChannelEditorVerifyQuestionTip.isVisible = binding.tdsRadioGroupChannelEditorVerifyQuestion.isChecked
        binding.tdsInputLayoutGroupChannelEditorVerifyPassword.error = null
    }

    private fun checkPasswordIsValid(password: CharSequence): Boolean {
        // Builds a new Regex on every call. matches requires the whole input to fit the pattern,
        // not just a substring.
        return Regex(PASSWORD_REGEX_PATTERN).matches(password)
    }

    companion object {
        /**
         * Allows ASCII letters and digits only. Because of the star quantifier, the empty string
         * also matches, so a minimum length has to be enforced separately.
         */
        const val PASSWORD_REGEX_PATTERN = "^[a-zA-Z0-9]*$"
    }
}
