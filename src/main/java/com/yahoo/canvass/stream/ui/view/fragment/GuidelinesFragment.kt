/*
 * Builds two bulleted lists from string resources, best practices and violations, and puts them
 * into two text views. Each entry is appended to a SpannableStringBuilder after a newline. A
 * BulletSpan runs from the entry's first character to the builder's current end. The third and
 * fourth violation entries are also bolded from their first period to their end.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yahoo.canvass.R

class GuidelinesFragment : BaseFragment() {

    private lateinit var guidelinePracticesText: TextView

    private lateinit var guidelineViolationsText: TextView

    companion object {
        fun newInstance() = GuidelinesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.canvass_fragment_guidelines, container, false)
        guidelinePracticesText = view.findViewById(R.id.guideline_practices_text)
        guidelineViolationsText = view.findViewById(R.id.guideline_violations_text)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBarColor()
        customizeToolbar(getString(R.string.canvass_guideline_title))

        val builderBestPractices = SpannableStringBuilder(getString(R.string.canvass_best_practices_text_line_1))
        // Gap in pixels between each bullet and its text.
        val bump = resources.getDimensionPixelSize(R.dimen.canvass_comments_margin)

        builderBestPractices.setSpan(BulletSpan(bump), 0, builderBestPractices.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The start index skips the newline, so each bullet span begins on the entry's own first
        // character. Example: the first line has 30 chars, so index becomes 31, just past the "\n"
        // at 30.
        var index = builderBestPractices.length
        builderBestPractices.append("\n")
        index += 1
        builderBestPractices.append(getString(R.string.canvass_best_practices_text_line_2))
        builderBestPractices.setSpan(BulletSpan(bump), index, builderBestPractices.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        guidelinePracticesText.setText(builderBestPractices, TextView.BufferType.SPANNABLE)

        val builderViolations = SpannableStringBuilder(getString(R.string.canvass_violation_1))
        builderViolations.setSpan(BulletSpan(bump), 0, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        index = builderViolations.length
        builderViolations.append("\n")
        index += 1
        builderViolations.append(getString(R.string.canvass_violation_2))
        builderViolations.setSpan(BulletSpan(bump), index, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        index = builderViolations.length
        builderViolations.append("\n")
        index += 1
        var text = getString(R.string.canvass_violation_3)
        // Computed before the append, so builder length plus the period's offset in text gives the
        // period's absolute position. Example: length 80 and text "Spam. …" with the period at 4
        // gives 84. With no period, indexOf gives -1 and bold starts at the preceding newline,
        // covering the whole entry.
        var boldText = builderViolations.length + text.indexOf(".")
        builderViolations.append(text)
        builderViolations.setSpan(BulletSpan(bump), index, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builderViolations.setSpan(StyleSpan(Typeface.BOLD), boldText, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        index = builderViolations.length
        builderViolations.append("\n")
        index += 1
        text = getString(R.string.canvass_violation_4)
        // The same rule applies here: bold starts at this entry's first period, measured from the
        // builder length before the append.
        boldText = builderViolations.length + text.indexOf(".")
        builderViolations.append(text)
        builderViolations.setSpan(BulletSpan(bump), index, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builderViolations.setSpan(StyleSpan(Typeface.BOLD), boldText, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        index = builderViolations.length
        builderViolations.append("\n")
        index += 1
        builderViolations.append(getString(R.string.canvass_violation_5))
        builderViolations.setSpan(BulletSpan(bump), index, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        index = builderViolations.length
        builderViolations.append("\n")
        index += 1
        builderViolations.append(getString(R.string.canvass_violation_6))
        builderViolations.setSpan(BulletSpan(bump), index, builderViolations.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        guidelineViolationsText.text = builderViolations
    }
}
