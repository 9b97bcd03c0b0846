/*
 * A search bar that inflates a TDS-styled layout and lets the host set the input's hint. Clicks on
 * the input are forwarded to the bar itself, so a click listener set on the bar handles them.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.tripledots.databinding.TdsSearchViewBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle

class TDSSearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context.withTdsStyle(), attrs, defStyleAttr) {

    private val binding: TdsSearchViewBinding

    init {
        val inflater = LayoutInflater.from(getContext())
        binding = TdsSearchViewBinding.inflate(inflater, this)

        binding.tdsSearchInput.setOnClickListener {
            forwardClick(it)
        }
    }

    fun setHint(hint: String) {
        binding.tdsSearchInput.hint = hint
    }

    // Forward clicks on the search input to this view
    private fun forwardClick(view:View) {
        // performClick runs this bar's own click listener and its click sound and accessibility
        // event, whichever child was tapped.
        performClick()
    }
}
