/*
 * Shows a problem report drawer that opens expanded, with one radio button for each string in
 * problem_report_drawer_options. The submit button is enabled once a button is checked. Submit
 * sends the checked button's text to the listener and dismisses. The uuid must be passed through
 * newInstance arguments, and the binding lives only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import com.google.android.material.radiobutton.MaterialRadioButton
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.stringArray
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentProblemReportDrawerBinding

class ProblemReportDrawer : ABUDrawer() {

    private var _binding: FragmentProblemReportDrawerBinding? = null
    private val binding get() = _binding!!

    private lateinit var uuid: String

    /**
     * Receives the text of the chosen problem report option.
     */
    interface ProblemReportClickListener {
        fun onProblemReportClicked(optionName: String)
    }

    var problemReportClickListener: ProblemReportClickListener? = null

    /**
     * Makes the drawer open in its expanded state.
     */
    override fun expandedByDefault(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when the drawer was created without newInstance.
        uuid = requireArguments().getString(ARG_UUID) ?: throw RuntimeException("Missing uuid!")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProblemReportDrawerBinding.inflate(inflater, container, false)
        binding.problemReportDrawerClose.setOnClickListener(::handleCloseClick)
        binding.reportDrawerOptionSubmit.setOnClickListener(::handleSubmitClick)
        initProblemReportOptions()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initProblemReportOptions() {
        // When the fragment is not attached, no radio buttons are built.
        val context = context ?: return
        val problemOptions = stringArray(R.array.problem_report_drawer_options)
        val radioGroup = binding.problemReportDrawerOptions
        problemOptions.forEach {
            // The ContextThemeWrapper applies the ReportRadioButton style to each button built in
            // code.
            MaterialRadioButton(ContextThemeWrapper(context, R.style.ReportRadioButton)).apply {
                text = it
                radioGroup.addView(this)
            }
        }

        if (radioGroup.checkedRadioButtonId != RadioGroup.NO_ID) {
            binding.reportDrawerOptionSubmit.isEnabled = true
        }
        // Enables submit on any check change and never disables it again.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            binding.reportDrawerOptionSubmit.isEnabled = true
        }
    }

    private fun handleSubmitClick(view: View) {
        val selectedOptionId = binding.problemReportDrawerOptions.checkedRadioButtonId
        // -1 is RadioGroup.NO_ID. With nothing checked, the drawer stays open and the listener is
        // not called.
        if (selectedOptionId == -1) return

        // The id from the group is used to find the checked button, whose label becomes the
        // reported option.
        val selectedOption = binding.problemReportDrawerOptions
            .findViewById<RadioButton>(selectedOptionId)
            ?.text

        // The listener receives the displayed label text, not an index or id.
        problemReportClickListener?.onProblemReportClicked(selectedOption.toString())
        dismiss()
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    companion object {
        const val TAG = "ProblemReportDrawer"

        private const val ARG_UUID = "arg_uuid"

        fun newInstance(uuid: String): ProblemReportDrawer {
            return ProblemReportDrawer().apply {
                arguments = bundleOf(
                    ARG_UUID to uuid
                )
            }
        }
    }
}
