/*
 * Shows a drawer of content feedback options, each inflated as a row into the options container
 * from the Option enum. Tapping a row notifies the listener, dismisses this drawer and opens a
 * ProblemReportDrawer through the parent fragment's child fragment manager, passing on the same
 * uuid and listener. The uuid must come in through newInstance arguments, since onCreate reads it
 * and throws without it. The view binding exists only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ContentFeedbackDrawerOptionBinding
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentContentFeedbackDrawerBinding

class ContentFeedbackDrawer : ABUDrawer() {

    private var _binding: FragmentContentFeedbackDrawerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate from the arguments and used only to build the chained report drawer.
     */
    private lateinit var uuid: String

    /**
     * Receives clicks on the feedback options and on the chained problem report.
     */
    interface ContentFeedbackClickListener : ProblemReportDrawer.ProblemReportClickListener {
        fun onContentFeedbackClicked(option: Option)
    }

    /**
     * The same object is handed to the report drawer as its ProblemReportClickListener. If it is
     * null, taps still dismiss this drawer and open the report drawer.
     */
    var contentFeedbackClickListener: ContentFeedbackClickListener? = null

    /**
     * optionName is resolved through string() when the enum is first used. A null desc hides the
     * row's description view.
     */
    enum class Option(@DrawableRes val iconResId: Int, val optionName: String, val desc: String? = null) {
        PROBLEM_REPORT(R.drawable.fuji_announcement, string(R.string.content_feedback_drawer_option_problem_report_title))
    }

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
        _binding = FragmentContentFeedbackDrawerBinding.inflate(inflater, container, false)
        // Must run after _binding is set, because each option row is inflated against the options
        // container.
        initOptions(inflater)
        binding.contentFeedbackDrawerClose.setOnClickListener(::handleCloseClick)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initOptions(inflater: LayoutInflater) {
        setupOption(createOptionBinding(inflater), Option.PROBLEM_REPORT)
    }

    private fun setupOption(optionBinding: ContentFeedbackDrawerOptionBinding, option: Option) {
        optionBinding.apply {
            contentFeedbackDrawerOptionIcon.setImageResource(option.iconResId)
            contentFeedbackDrawerOptionTitle.text = option.optionName
            val desc = option.desc
            // PROBLEM_REPORT has no desc, so its description view is hidden.
            if (!desc.isNullOrBlank()) {
                contentFeedbackDrawerOptionDesc.text = option.desc
                contentFeedbackDrawerOptionDesc.isVisible = true
            } else {
                contentFeedbackDrawerOptionDesc.isVisible = false
            }

            root.setOnClickListener { handleOptionClick(option, it) }
            binding.contentFeedbackDrawerOptionsContainer.addView(optionBinding.root)
        }
    }

    /**
     * Passing the container gives the row its layout params, and attachToRoot is false because
     * setupOption adds the row itself.
     */
    private fun createOptionBinding(inflater: LayoutInflater) =
        ContentFeedbackDrawerOptionBinding.inflate(
            inflater, binding.contentFeedbackDrawerOptionsContainer, false
        )

    private fun handleOptionClick(option: Option, view: View) {
        contentFeedbackClickListener?.onContentFeedbackClicked(option)
        // The listener is called before dismiss, so it sees the chosen option even though this
        // drawer then goes away.
        dismiss()

        // Chain the drawer to current option panel
        showReportDrawer()
    }

    private fun showReportDrawer() {
        // Uses the parent's manager rather than this drawer's own. With no parent fragment, no
        // report drawer is shown.
        parentFragment?.childFragmentManager?.apply {
            ProblemReportDrawer.newInstance(uuid)
                .apply {
                    problemReportClickListener = contentFeedbackClickListener
                }
                .also { it.show(this, it.hashCode().toString()) }
        }
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    companion object {
        const val TAG = "ContentFeedbackDrawer"

        private const val ARG_UUID = "arg_uuid"

        fun newInstance(uuid: String): ContentFeedbackDrawer {
            return ContentFeedbackDrawer().apply {
                arguments = bundleOf(
                    ARG_UUID to uuid
                )
            }
        }
    }
}
