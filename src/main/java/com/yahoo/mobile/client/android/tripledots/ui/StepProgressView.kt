/*
 * Shows a two-step progress bar made of two circles and one connecting line, tinted with theme
 * colors. setStep first resets every piece to the empty color through init(), then fills the
 * pieces for the chosen step. STEP1 fills only the first circle, and STEP2 fills both circles and
 * the line. The views are added to the lists in the init block, and setStep relies on their index
 * positions.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewStepProgressBinding
import com.yahoo.mobile.client.android.tripledots.utils.setTint

class StepProgressView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val binding = TdsViewStepProgressBinding.inflate(LayoutInflater.from(context), this)

    private val circleList = ArrayList<ImageView>()
    private val lineList = ArrayList<ImageView>()

    init {
        // setStep addresses circleList[0], circleList[1] and lineList[0], so the order of these
        // additions matters.
        circleList.add(binding.tdsIvFirstCircle)
        circleList.add(binding.tdsIvSecondCircle)
        lineList.add(binding.tdsIvFirstLine)
    }

    /**
     * Both colors are read once at construction, so a theme change made later is not picked up.
     */
    @ColorInt
    @SuppressWarnings("PrivateResource")
    private val progressColor = context.styledAttrs.getColor(R.attr.tdsIconProperty)

    @SuppressWarnings("PrivateResource")
    @ColorInt
    private val progressEmptyColor = context.styledAttrs.getColor(R.attr.tdsIconTertiary)

    /**
     * This private method is separate from the init block. It clears tint left over from an
     * earlier setStep call.
     */
    private fun init() {
        for (circle in circleList) {
            circle.setTint(progressEmptyColor)
        }
        for (line in lineList) {
            line.setTint(progressEmptyColor)
        }
    }

    /**
     * For example, calling STEP2 and then STEP1 resets everything and refills only the first
     * circle, which returns the line and the second circle to the empty color.
     */
    fun setStep(step: Step) {
        init()
        when (step) {
            Step.STEP1 -> {
                circleList[0].setTint(progressColor)
            }
            Step.STEP2 -> {
                circleList[0].setTint(progressColor)
                circleList[1].setTint(progressColor)
                lineList[0].setTint(progressColor)
            }
        }
    }

    enum class Step {
        STEP1,
        STEP2
    }
}
